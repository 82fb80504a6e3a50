/*
 * Walks the app's screen chain one activity at a time: each activity is built from the intent the
 * previous one started, the main looper is run until that activity starts another or about five
 * seconds pass, and its window is then drawn to a numbered PNG. The walk shares nothing between
 * screens but the Robolectric application and the one deals server.
 */
package in.nortavan.lobangking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.DealsServer;

/**
 * The start of the app on its host, not part of the test run: Robolectric creates the application from the
 * manifest, launches the launcher activity, follows each screen that the app opens by itself, and saves a
 * screenshot of each screen it reaches under target/screens. Run it with {@code mvn test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        DealsServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The walk stops at ten screens, so two activities that keep starting each other still end
        // the run, and it stops early once no further intent is started.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Up to 50 rounds of 100 ms give each screen about five seconds. The sleep leaves time
            // for work on other threads, such as calls to the deals server, to post back to the
            // main looper before the next idle. peek leaves the started intent in place, so
            // getNextStartedActivity below still returns it.
            for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            File file = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            // getLatestDialog is the newest dialog of the whole run, which may belong to an
            // earlier screen, so save draws it only while it is still showing.
            save(activity.getWindow().getDecorView(), ShadowDialog.getLatestDialog(), file);
            System.out.println("Screen " + screen + ": " + type.getSimpleName() + " -> " + file);
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent with no component names no activity class to build, so the walk ends
            // there.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Opens outside the app: " + intent);
                intent = null;
            }
        }
    }

    /** Draws the screen, with the dialog on it if one shows, into a PNG file. */
    private static void save(View screen, Dialog dialog, File file) throws Exception {
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen: a 1080 px wide screen with a 900 px wide dialog
            // shifts it by 90 px.
            canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
