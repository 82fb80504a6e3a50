/*
 * Gives every app test a Robolectric host, a freshly reset DealsServer and a live count of the
 * app's Volley requests that are still in flight. startServer runs before each test and fills
 * pending, which waitFor reads, so no waiting works until it has run. Tests build activities with
 * launch and follow the intents those activities record with nextStarted. signIn goes through the
 * real sign-in screens, so a session exists the way a user would create it.
 */
package in.nortavan.lobangking;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.DealsServer;
import com.android.volley.RequestQueue;
import in.nortavan.lobangking.activities.SignInOptionActivity;
import in.nortavan.lobangking.activities.SignIn_UpActivity;
import in.nortavan.rest.NortavanVolley;

/**
 * Base of the app's tests: the app on its host (Robolectric) against the backend stand-in, which is
 * re-seeded before each test, and a wait that runs the main thread while the app's calls are answered.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

    /** The host, with the backend stand-in loaded once for the whole run, outside the app's sandbox. */
    public static class Runner extends RobolectricTestRunner {

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Leaving the backend package out of instrumentation keeps its classes and static
            // state loaded by the plain class loader, not reloaded inside each test's sandbox.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("backend").build();
        }
    }

    /** The test's Volley requests not answered yet: a wait lasts until they are. */
    private static AtomicInteger pending;

    protected DealsServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        server = DealsServer.start();
        // reset comes right after start, so each test begins from the same data whatever the
        // previous test changed on the server.
        server.reset();
        // The listener below captures this local, so it keeps counting for this test even after a
        // later test replaces the static pending.
        AtomicInteger count = pending = new AtomicInteger();
        // The field is read by reflection because it is private; get(null) works only because the
        // field is static.
        Field queue = NortavanVolley.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(null)).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                count.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                count.decrementAndGet();
            }
        });
    }

    /** Runs the main thread until the app's requests are answered and the condition holds, or fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // This is a wall-clock deadline of 10 000 ms, checked after every pass, so a condition
        // that never holds fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs every task already posted to the main looper, which is where Volley
            // delivers responses and the app updates its views.
            shadowOf(Looper.getMainLooper()).idle();
            // Both must hold together: a condition met while a request is still out could change
            // again when that answer arrives.
            if (pending.get() == 0 && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the app did not get there in time");
            }
            try {
                // The short sleep gives Volley's worker threads time to progress between passes
                // over the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts an activity with the intent, as Android would, and returns it once resumed. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup drives create, start, post-create, resume and visible, so views are inflated and
        // attached when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another, and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek waits without consuming the intent; get then removes it, so the next call sees the
        // one after it.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in as a user does: sign-in options, handphone sign-in, number and password. */
    protected static void signIn(String phone, String password) {
        Activity options = launch(SignInOptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInOptionActivity.class));
        options.findViewById(R.id.mobileButton).performClick();
        // The options screen does not start the sign-in screen itself in the host, so it is built
        // here from the intent it recorded.
        Activity signIn = launch(SignIn_UpActivity.class, nextStarted(options));
        ((EditText) signIn.findViewById(R.id.userNameET)).setText(phone);
        ((EditText) signIn.findViewById(R.id.passWordET)).setText(password);
        signIn.findViewById(R.id.loginButton).performClick();
        // The sign-in screen finishes itself once sign-in succeeds, and waitFor also holds until
        // the sign-in request has been answered.
        waitFor(signIn::isFinishing);
    }
}
