/*
 * Drives the splash-to-home start-up against the shared deals server through AppTest's launch,
 * nextStarted and waitFor helpers. The tests cover three cases: the normal start, a start without
 * a network, and a mandatory update that keeps the splash screen open.
 */
package in.nortavan.lobangking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import in.nortavan.lobangking.activities.LbkHomeActivity;
import in.nortavan.lobangking.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: the launcher's splash screen checks for an update, then the home screen shows the server's categories. */
public class StartTest extends AppTest {

    /**
     * Checking the manifest's launcher first means that a changed launcher activity fails here
     * with a clear message rather than as a wrong screen further on.
     */
    private Activity launchLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return launch(SplashActivity.class, intent);
    }

    @Test
    public void launcherReachesHomeWithServerCategories() {
        Intent home = nextStarted(launchLauncher());
        assertEquals(LbkHomeActivity.class.getName(), home.getComponent().getClassName());
        LbkHomeActivity activity = launch(LbkHomeActivity.class, home);
        GridView grid = activity.findViewById(R.id.gridViewCategory);
        // The check below reads the cell at position numColumns, so the wait lasts until the
        // adapter holds more items than one full row.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > grid.getNumColumns());
        // The first category fills the "all categories" tile; the others fill the grid, after the header's row.
        assertEquals("Food & Drinks", ((TextView) grid.getAdapter().getView(grid.getNumColumns(), null, grid)
                .findViewById(R.id.categoryTitle)).getText().toString());
    }

    @Test
    public void withoutNetworkTheLauncherGoesStraightHome() {
        // Clearing the active network makes the splash skip the update check.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Intent home = nextStarted(launchLauncher());
        assertEquals(LbkHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void newerMandatoryReleaseShowsUpdateDialogAndStays() {
        // The release is marked mandatory, and its version code of 99 is taken as newer than the
        // app's.
        server.setRelease("99", true);
        Activity splash = launchLauncher();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Both checks must hold: the splash is not finishing, and it has started no activity, so
        // the user stays on the update dialog.
        assertFalse(splash.isFinishing());
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
    }
}
