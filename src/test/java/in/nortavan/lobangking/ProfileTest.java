/*
 * Robolectric tests that drive the Me and favourites tabs from end to end against the shared test
 * server. Each test signs in first, then uses tab() to open a footer tab: tab() launches the home
 * screen, clicks the footer and launches the intent that click started. The tests then read views
 * through text() and check the server's tables. Helpers stand in for what other apps would do:
 * takePhoto and pickPhoto play the camera and gallery, dialog() waits for a popup, served fetches
 * uploaded bytes, and storedUser reads a saved user row. Location permission is granted before
 * every test, because the home screens ask for it on launch.
 */
package in.nortavan.lobangking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageButton;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.nortavan.lobangking.activities.EditProfileActivity;
import in.nortavan.lobangking.activities.FullImageActivity;
import in.nortavan.lobangking.activities.LbkHomeActivity;
import in.nortavan.lobangking.activities.LbkInnerHomeActivity;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.activities.PointInfoActivity;
import in.nortavan.lobangking.activities.SettingActivity;
import in.nortavan.lobangking.asynctasks.MakeFavouriteAsynctask;
import in.nortavan.lobangking.fragments.FavouriteFragment;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab: profile, points and rank, pictures; settings and profile edits. */
public class ProfileTest extends AppTest {

    /**
     * Runs before each test, so every home screen launched later finds location already granted.
     * Kept static so it can also be called without an instance.
     */
    @Before
    public void allowLocation() {
        locationAllowed();
    }

    /** A device on which the user has let the app use the location (the home screens ask for it). */
    static void locationAllowed() {
        // Grants both the fine and coarse permissions on the shadow application, and the grant
        // lasts for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The Robolectric application, used as the Context for every Intent built here.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens a footer tab from the home screen. */
    static LbkInnerHomeActivity tab(int footerId) {
        // Launches a fresh home screen on each call, so the footer click always starts from the
        // same state whatever earlier steps opened.
        LbkHomeActivity home = launch(LbkHomeActivity.class, new Intent(app(), LbkHomeActivity.class));
        home.findViewById(footerId).performClick();
        // The click only records an intent, so the inner screen runs only once that intent is
        // launched. The returned screen therefore carries whatever extras the footer set.
        return launch(LbkInnerHomeActivity.class, nextStarted(home));
    }

    /** The text of a view in a screen, dialog or row. */
    static String text(Object in, int id) {
        // Picks findViewById by receiver type; anything that is neither an Activity nor a Dialog
        // must be a View, or the cast throws.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        // The id must name a TextView or a subclass such as EditText, and an id missing from the
        // layout gives a NullPointerException here.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void profileTabShowsPointsRankLevelsPictureAndShare() {
        signIn("91234567", "alice1234");
        LbkInnerHomeActivity me = tab(R.id.profileLayout);
        // The koped count reaching "3" signals that the profile answer has arrived and been bound,
        // and the assertions below read that same binding.
        waitFor(() -> text(me, R.id.kopedCountText).equals("3"));
        assertEquals("Alice Tan", text(me, R.id.userFullName));
        assertEquals("250", text(me, R.id.currentPoints));
        assertEquals("$12.60", text(me, R.id.currentSavings));
        assertEquals("Queen", text(me, R.id.currentPositionText));
        // The three values agree: a bar max of 500 and progress of 250 leave 500 - 250 = 250, the
        // figure shown as more points.
        assertEquals("250", text(me, R.id.morePointText));
        ProgressBar bar = me.findViewById(R.id.progressBar);
        assertEquals(500, bar.getMax());
        assertEquals(250, bar.getProgress());
        assertEquals(View.VISIBLE, me.findViewById(R.id.dynamicArcView).getVisibility());

        // The info icon lives inside the fragment in the container, so it is looked up there
        // rather than on the whole screen.
        me.findViewById(R.id.container).findViewById(R.id.infoImage).performClick();
        PointInfoActivity levels = launch(PointInfoActivity.class, nextStarted(me));
        LinearLayout rows = levels.findViewById(R.id.relatedInfoLL);
        assertEquals(4, rows.getChildCount());
        // King is the top level, the last row.
        View king = rows.getChildAt(3);
        assertEquals("King", text(king, R.id.levelText));
        assertEquals("1,000 points", text(king, R.id.levelPointText));
        assertEquals("Additional 20 points for every lobang purchased!", text(king, R.id.additionalPointText));

        me.findViewById(R.id.profileIV).performClick();
        Intent full = nextStarted(me);
        // The full-image screen gets the picture's address as FILE_URL followed by the profile
        // image id, 251 for this user.
        assertEquals(Constants.FILE_URL + 251, full.getStringExtra("DATA_TO_MOVE"));
        launch(FullImageActivity.class, full);

        me.findViewById(R.id.jioFriendsLL).performClick();
        // Sharing starts a chooser, so the send intent sits inside it as EXTRA_INTENT.
        Intent share = nextStarted(me).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the start is checked, so text after the store link does not matter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(Constants.SHARE_APP_TEXT + "\n"
                + "http://play.google.com/store/apps/details?id=com.aidentity.lobangking"));
    }

    @Test
    public void pointsThatArriveAfterTheUserLeftTheTabAreDropped() {
        signIn("91234567", "alice1234");
        LbkHomeActivity home = launch(LbkHomeActivity.class, new Intent(app(), LbkHomeActivity.class));
        home.findViewById(R.id.profileLayout).performClick();
        Intent toMe = nextStarted(home);
        LbkInnerHomeActivity me;
        // The server answers the points only once the user has gone on to the favourites tab.
        synchronized (server) {
            me = launch(LbkInnerHomeActivity.class, toMe);
            BrowseTest.tab(me, R.id.favouriteLayout);
        }
        // The late points reply must not replace the favourites fragment, which is still the one
        // shown.
        waitFor(() -> BrowseTest.shown(me) instanceof FavouriteFragment);
    }

    /** The latest dialog, once it shows. */
    static Dialog dialog() {
        // Checks isShowing as well as non-null, because the latest dialog may be an earlier one
        // already dismissed. Callers may call this twice in a row and get the same dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** A photo the camera app writes into the file the app gave it, then returns. */
    static byte[] takePhoto(Activity activity, byte[] photo) throws IOException {
        Intent camera = nextStarted(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to files/images under the last segment of the output URI, where the
        // app reads the capture back.
        Files.write(new File(activity.getFilesDir(), "images/" + out.getLastPathSegment()).toPath(), photo);
        // The data is null because a capture result carries the picture in the file, not in the
        // intent.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        return photo;
    }

    /** A photo picked in the gallery app, handed back as a content URI. */
    static byte[] pickPhoto(Activity activity, byte[] photo) {
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The length in the path only keeps the URI distinct; the content comes from the stream
        // registered for it, and that stream can be read once.
        Uri picked = Uri.parse("content://gallery.example/images/" + photo.length);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        return photo;
    }

    /** The bytes the server serves for a file id, as the image loader asks for them. */
    static byte[] served(Object fileId) throws IOException {
        // Goes through a real URL connection, so the check covers what the server stores, not what
        // the app cached. Try-with-resources closes the stream.
        try (InputStream in = new URL(Constants.FILE_URL + fileId).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The stored user with this id, as JSON text. */
    String storedUser(int userId) {
        String rows = server.table("users");
        // The trailing comma in the pattern keeps id 2 from matching 21. If no user matches, at is
        // -1 and substring throws.
        int at = rows.indexOf("{\"userId\":" + userId + ",");
        // Cuts at the first closing brace, so this works only while a user row holds no nested
        // object.
        return rows.substring(at, rows.indexOf('}', at) + 1);
    }

    @Test
    public void profileAndCoverPictureFromCameraAndGalleryThenRemoved() throws IOException {
        signIn("91234567", "alice1234");
        // Only this test grants the camera permission; pictureChangeNeedsCameraPermission relies
        // on its absence.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LbkInnerHomeActivity me = tab(R.id.profileLayout);
        View profile = me.findViewById(R.id.container);
        waitFor(() -> text(me, R.id.kopedCountText).equals("3"));

        profile.findViewById(R.id.editProfilePicTV).performClick();
        assertEquals("Profile Photo", text(dialog(), R.id.dialogTitle));
        dialog().findViewById(R.id.captureText).performClick();
        byte[] taken = takePhoto(me, "camera picture".getBytes());
        // The test expects the server to number the first upload 10001 and the next 10002, and the
        // app sets the image tag to that URL once the upload is bound.
        waitFor(() -> (Constants.FILE_URL + 10001).equals(profile.findViewById(R.id.profileIV).getTag()));
        assertArrayEquals(taken, served(10001));

        profile.findViewById(R.id.editCoverIV).performClick();
        assertEquals("Cover Photo", text(dialog(), R.id.dialogTitle));
        dialog().findViewById(R.id.galleryText).performClick();
        byte[] picked = pickPhoto(me, "gallery picture".getBytes());
        waitFor(() -> (Constants.FILE_URL + 10002).equals(profile.findViewById(R.id.profileCoverIV).getTag()));
        assertArrayEquals(picked, served(10002));
        // The row is passed as the failure message, so a failing check prints what was stored.
        assertTrue(storedUser(2), storedUser(2).contains("\"imgId\":10001,"));
        assertTrue(storedUser(2), storedUser(2).contains("\"coverImageId\":10002"));

        profile.findViewById(R.id.editProfilePicTV).performClick();
        dialog().findViewById(R.id.removeText).performClick();
        // After removal the tag becomes the empty string, and below the imgId key is gone from the
        // row while the cover picture stays.
        waitFor(() -> "".equals(profile.findViewById(R.id.profileIV).getTag()));
        assertFalse(storedUser(2).contains("\"imgId\""));
        assertTrue(storedUser(2), storedUser(2).contains("\"coverImageId\":10002"));
    }

    @Test
    public void pictureChangeNeedsCameraPermission() {
        signIn("91234567", "alice1234");
        View profile = tab(R.id.profileLayout).findViewById(R.id.container);
        for (int edit : new int[] {R.id.editProfilePicTV, R.id.editCoverIV}) {
            // Clears the latest dialog so the null check below concerns only this click.
            ShadowDialog.reset();
            profile.findViewById(edit).performClick();
            assertEquals("Please allow permission .", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog() == null);
        }
    }

    /** Profile, Settings, Edit. */
    static EditProfileActivity editProfile(SettingActivity settings) {
        settings.findViewById(R.id.editLL).performClick();
        return launch(EditProfileActivity.class, nextStarted(settings));
    }

    @Test
    public void notificationSwitchKeptAndSentWithTheEditedProfile() {
        signIn("91234567", "alice1234");
        LbkInnerHomeActivity me = tab(R.id.profileLayout);
        me.findViewById(R.id.container).findViewById(R.id.settingsLL).performClick();
        Intent toSettings = nextStarted(me);
        SettingActivity settings = launch(SettingActivity.class, toSettings);
        // The toggle is then read back by launching the same intent again, which shows the state
        // came from storage and not from the old button.
        settings.findViewById(R.id.notificationBtn).performClick();
        settings = launch(SettingActivity.class, toSettings);
        ImageButton switchOff = settings.findViewById(R.id.notificationBtn);
        assertEquals(R.mipmap.no, shadowOf(switchOff.getDrawable()).getCreatedFromResId());

        EditProfileActivity edit = editProfile(settings);
        assertEquals("Alice Tan", text(edit, R.id.fullName));
        assertEquals("Female", text(edit, R.id.gender));
        assertEquals("1992-08-11", text(edit, R.id.dobText));
        ((EditText) edit.findViewById(R.id.fullName)).setText("Alice Lim & Co");
        ((EditText) edit.findViewById(R.id.password)).setText("kopi&teh#88");
        edit.findViewById(R.id.dobOne).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from zero, so month 2 is March and the text becomes 1993-03-04.
        picker.updateDate(1993, 2, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(edit, R.id.dobText).equals("1993-03-04"));
        edit.findViewById(R.id.gender).performClick();
        dialog().findViewById(R.id.maleRb).performClick();
        assertEquals("Male", text(edit, R.id.gender));
        edit.findViewById(R.id.submitButton).performClick();

        // The edit screen finishes only after a successful update, so this waits for the server's
        // answer.
        waitFor(edit::isFinishing);
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
        // Gender Male is stored as 1, and notification is false from the switch turned off earlier
        // in this test.
        assertTrue(storedUser(2), storedUser(2).contains("\"name\":\"Alice Lim & Co\",\"email\":\"alice@deals.example\",\"mobile\":\"91234567\","
                + "\"password\":\"kopi&teh#88\",\"dob\":\"1993-03-04\",\"gender\":1,\"notification\":false"));
        // The app signs its next calls with the new password.
        LbkInnerHomeActivity again = tab(R.id.profileLayout);
        waitFor(() -> text(again, R.id.kopedCountText).equals("3"));
        assertEquals("Alice Lim & Co", text(again, R.id.userFullName));
    }

    @Test
    public void editProfileNamesTheEmptyField() {
        // A different user, so nothing here depends on Alice's profile.
        signIn("81234567", "demo1234");
        LbkInnerHomeActivity me = tab(R.id.profileLayout);
        me.findViewById(R.id.container).findViewById(R.id.settingsLL).performClick();
        EditProfileActivity edit = editProfile(launch(SettingActivity.class, nextStarted(me)));
        // Snapshot of the users table, compared at the end to show that neither rejected submit
        // reached the server.
        String users = server.table("users");
        EditText name = edit.findViewById(R.id.fullName), password = edit.findViewById(R.id.password);
        name.setText("");
        edit.findViewById(R.id.submitButton).performClick();
        // The name is checked before the password, so each empty field is named on its own try.
        assertEquals("Enter your full name", ShadowToast.getTextOfLatestToast());
        name.setText("Demo");
        password.setText("");
        edit.findViewById(R.id.submitButton).performClick();
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(users, server.table("users"));
    }

    @Test
    public void favouritesTabListsSearchesOpensAndRemoves() {
        signIn("91234567", "alice1234");
        LbkHomeActivity home = launch(LbkHomeActivity.class, new Intent(app(), LbkHomeActivity.class));
        // Hearts tapped on three lobangs earlier, the last one since expired.
        ResultCallBack none = new ResultCallBack() {
            public void onResultListener(Object result) { }
            public void onResultListener(Object result, int id) { }
            public void onErrorListener(Object error) { }
        };
        // Each pair is a deal id and an outlet id. Waiting for each row before adding the next
        // fixes the order the favourites were made in.
        for (long[] deal : new long[][] {{15, 21}, {2, 11}, {13, 71}}) {
            new MakeFavouriteAsynctask(home, none, deal[0], deal[1], false).execute();
            waitFor(() -> server.table("favourites").contains("\"dealId\":" + deal[0] + ","));
        }
        home.findViewById(R.id.favouriteLayout).performClick();
        LbkInnerHomeActivity favourites = launch(LbkInnerHomeActivity.class, nextStarted(home));
        ListView list = favourites.findViewById(R.id.container).findViewById(R.id.commonListView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // HistoryTest.row gives the view of a list row by position.
        assertEquals("$20 off Wireless Earbuds", text(HistoryTest.row(list, 0), R.id.dealTitleText));

        ((EditText) favourites.findViewById(R.id.searchEditText)).setText("kaya");
        // The search narrows the list to one match, and cancelling brings back all three.
        favourites.findViewById(R.id.search_button_second).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Kaya Toast Set at $2", text(HistoryTest.row(list, 0), R.id.dealTitleText));
        favourites.findViewById(R.id.search_cancel_button_second).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);

        HistoryTest.row(list, 2).findViewById(R.id.dealItemLL).performClick();
        assertEquals("Deal has been expired.", ShadowToast.getTextOfLatestToast());
        // The expired deal shows a toast and starts no screen; peek leaves any queued intent in
        // place.
        assertTrue(shadowOf(favourites).peekNextStartedActivity() == null);
        HistoryTest.row(list, 1).findViewById(R.id.dealItemLL).performClick();
        Intent toDeal = nextStarted(favourites);
        assertEquals(NewDetailActivity.class.getName(), toDeal.getComponent().getClassName());
        // Row 1 opens the detail screen with 996 as its DATA_TYPE2 extra, the value the test
        // expects for that deal.
        assertEquals(996, toDeal.getIntExtra("DATA_TYPE2", 0));

        HistoryTest.row(list, 0).findViewById(R.id.deleteLL).performClick();
        assertEquals("Remove this lobang from your favourites?", text(dialog(), R.id.dialogMessage));
        dialog().findViewById(R.id.yesButton).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Removed from your favourites", ShadowToast.getTextOfLatestToast());
        // Deal 13 is gone from the server, so row 0 was deal 13.
        assertFalse(server.table("favourites").contains("\"dealId\":13,"));
    }

    @Test
    public void favouritesKeepEveryPageAndASearchAfterPagingStartsAtPageOne() throws Exception {
        // Hearts on all 21 lobangs, one more than a page, each at its first outlet.
        long[] outlets = {11, 11, 11, 21, 21, 31, 31, 41, 51, 51, 61, 62, 71, 71, 21, 11, 31, 61, 41, 21, 11};
        for (int deal = 1; deal <= outlets.length; deal++) {
            // Rows go straight into the server table, each using outlets[deal - 1] as its outlet;
            // for example deal 4 uses outlet 21.
            server.insert("favourites", "{\"favouriteId\": " + deal + ", \"userId\": 2, \"dealId\": " + deal
                    + ", \"outletId\": " + outlets[deal - 1] + ", \"time\": \"2024-12-01 10:00:00\"}");
        }
        signIn("91234567", "alice1234");
        LbkInnerHomeActivity favourites = tab(R.id.favouriteLayout);
        ListView list = favourites.findViewById(R.id.container).findViewById(R.id.commonListView);
        // The first page holds 20 of the 21 favourites.
        waitFor(() -> list.getAdapter().getCount() == 20);
        // Selecting the last row of the first page makes the list load the next page, bringing the
        // count to 21.
        list.setSelection(19);
        waitFor(() -> list.getAdapter().getCount() == 21);

        ((EditText) favourites.findViewById(R.id.searchEditText)).setText("kaya");
        // The single kaya match after paging shows the search starts again at page one rather than
        // at the page reached by scrolling.
        favourites.findViewById(R.id.search_button_second).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Kaya Toast Set at $2", text(HistoryTest.row(list, 0), R.id.dealTitleText));
    }
}
