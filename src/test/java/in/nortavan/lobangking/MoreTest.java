/*
 * Drives the More screen end to end under Robolectric. Each test signs in and walks home, then the
 * profile tab, then More through openMore. It then follows one row into its screen and checks
 * views, toasts, dialogs and the rows the server recorded in its tables. The helpers chain
 * together: open taps a row, started checks that the next started intent targets the expected
 * class, and launch builds that screen. Tests that need other data change server settings or
 * tables before openMore, so the change is in place before any screen loads.
 */
package in.nortavan.lobangking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.nortavan.lobangking.activities.AboutUsActivity;
import in.nortavan.lobangking.activities.IamMerchantActivity;
import in.nortavan.lobangking.activities.InstructionActivity;
import in.nortavan.lobangking.activities.LbkHomeActivity;
import in.nortavan.lobangking.activities.LbkInnerHomeActivity;
import in.nortavan.lobangking.activities.MoreActivity;
import in.nortavan.lobangking.activities.NotificationDetailActivity;
import in.nortavan.lobangking.activities.NotificationListActivity;
import in.nortavan.lobangking.activities.PositionsActivity;
import in.nortavan.lobangking.activities.TermsActivity;
import in.nortavan.lobangking.activities.WorkWithUsActivity;
import in.nortavan.lobangking.activities.WriteUsFeedbackActivity;
import in.nortavan.lobangking.dtos.Category;
import in.nortavan.lobangking.dtos.Promotion;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The More screen, reached from the profile tab: information, hotline, merchant, feedback, jobs, notifications, push. */
public class MoreTest extends AppTest {

    /** Signs in the seeded user, then goes home, profile tab, More. */
    private MoreActivity openMore() {
        Application app = RuntimeEnvironment.getApplication();
        // The tests that store rows expect a userId of 1, which is the id this account signs in
        // with.
        signIn("81234567", "demo1234");
        LbkHomeActivity home = launch(LbkHomeActivity.class, new Intent(app, LbkHomeActivity.class));
        // Home has to finish loading its category list before its tabs are used. The merchant
        // form's industry spinner later holds Category objects.
        waitFor(() -> LbkApplication.getInstance().getCategoryList() != null);
        home.findViewById(R.id.profileLayout).performClick();
        // Robolectric records an activity start instead of running it, so the recorded intent is
        // checked and then launched by hand.
        Intent inner = nextStarted(home);
        assertEquals(LbkInnerHomeActivity.class.getName(), inner.getComponent().getClassName());
        Activity profile = launch(LbkInnerHomeActivity.class, inner);
        TextView rank = profile.findViewById(R.id.currentPositionText);
        // An empty rank text means the profile data has not arrived yet, so the More row is tapped
        // only after it fills.
        waitFor(() -> rank.getText().length() > 0);
        profile.findViewById(R.id.moreLL).performClick();
        return launch(MoreActivity.class, started(profile, MoreActivity.class));
    }

    /** Waits for the activity to start one of the given type and returns that intent. */
    private static Intent started(Activity from, Class<?> type) {
        Intent intent = nextStarted(from);
        // Comparing the component's class name catches a tap that opened the wrong screen, before
        // the wrong activity is launched.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the row and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        from.findViewById(row).performClick();
        return launch(type, started(from, type));
    }

    /** The latest toast's text, plain or in the app's own toast view. */
    private static String toast() {
        // Returns null while no toast exists. That keeps waitFor polling, because
        // text.equals(null) is false.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // The app may show its own toast layout with a msgText view. getTextOfLatestToast only
        // covers toasts that use the plain text form, so the custom view is read first.
        View view = toast.getView();
        return view != null && view.findViewById(R.id.msgText) != null
                ? ((TextView) view.findViewById(R.id.msgText)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view and waits for a toast with the text. */
    private static void tapForToast(View view, String text) {
        // Without the reset, a toast with the same text from an earlier step would end the wait
        // before this click's toast appears.
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> text.equals(toast()));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Dialog shownDialog() {
        // A dismissed dialog stays the latest dialog, so the wait needs it to be showing, not just
        // created.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void versionInstructionsAboutAndTerms() {
        MoreActivity more = openMore();
        assertEquals("Version 1.0", text(more, R.id.versionTV));

        InstructionActivity instructions = open(more, R.id.instructionLL, InstructionActivity.class);
        ViewPager pager = instructions.findViewById(R.id.view_pager);
        // The pager has six pages, so index 5 is the last one.
        assertEquals(6, pager.getAdapter().getCount());
        assertTrue(instructions.findViewById(R.id.indicator).isShown());
        TextView skip = instructions.findViewById(R.id.skipInstruction);
        assertEquals("Skip", skip.getText().toString());
        // With smooth scrolling off, the jump happens at once. The skip label then switches from
        // Skip to End, and clicking it finishes the screen.
        pager.setCurrentItem(5, false);
        waitFor(() -> "End".equals(skip.getText().toString()));
        skip.performClick();
        assertTrue(instructions.isFinishing());

        AboutUsActivity about = open(more, R.id.aboutUsLL, AboutUsActivity.class);
        assertEquals("About Us", text(about, R.id.title));
        assertTrue(text(about, R.id.descriptionText).contains("the best lobangs (deals)"));
        TermsActivity terms = open(more, R.id.t_cLL, TermsActivity.class);
        assertEquals("Terms and Conditions", text(terms, R.id.title));
        // The terms screen hides the top text block that the about screen shares with it.
        assertEquals(View.GONE, terms.findViewById(R.id.topTextLL).getVisibility());
        assertTrue(text(terms, R.id.descriptionText).contains("Lemon law is not applicable"));
    }

    @Test
    public void hotlineCallsTheServersNumber() {
        MoreActivity more = openMore();
        more.findViewById(R.id.hotlineLL).performClick();
        Dialog dialog = shownDialog();
        assertEquals("YOU ARE ABOUT TO MAKE A CALL TO OUR HOTLINE", dialogText(dialog, R.id.dialogTitle));
        // Only the Yes button of the confirm dialog starts the call. The intent carries a tel: URI
        // of the number the server supplies.
        dialog.findViewById(R.id.yesButton).performClick();
        Intent call = nextStarted(more);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+6560001234", call.getDataString());
    }

    @Test
    public void noHotlineNumberSaysSo() {
        // An empty hotline setting makes the row show a toast instead of the confirm dialog.
        server.setSetting("hotlineNumber", "");
        MoreActivity more = openMore();
        tapForToast(more.findViewById(R.id.hotlineLL), "No hotline number available");
        // Passes whether no dialog was ever created or an old one is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Fills the merchant form; the industry is the spinner row of that name. */
    private static void fillMerchant(IamMerchantActivity form, String company, String contact, String phone,
                                     String email, String industry) {
        type(form, R.id.companyName, company);
        type(form, R.id.contactName, contact);
        type(form, R.id.contactNumber, phone);
        type(form, R.id.emailAddress, email);
        Spinner spinner = form.findViewById(R.id.industrySpinner);
        // The loop has no break, so the last adapter row with a matching name wins. If no row
        // matches, the selection stays as it was and the wait below times out.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (industry.equals(((Category) spinner.getAdapter().getItem(i)).getName())) {
                spinner.setSelection(i);
            }
        }
        // setSelection may not be reflected at once, so the test waits until the selected
        // Category's name matches.
        waitFor(() -> industry.equals(((Category) spinner.getSelectedItem()).getName()));
    }

    @Test
    public void merchantApplicationIsStored() throws Exception {
        IamMerchantActivity form = open(openMore(), R.id.imMerchantLL, IamMerchantActivity.class);
        fillMerchant(form, "Kopi Corner", "Ah Seng", "62223333", "seng@kopi.example", "Beauty & Wellness");
        // A valid form shows the thank-you toast and finishes the screen.
        tapForToast(form.findViewById(R.id.submitButton), "Thank you for giving details , amdin will contact you");
        assertTrue(form.isFinishing());
        JSONArray stored = new JSONArray(server.table("merchantApplications"));
        assertEquals(1, stored.length());
        JSONObject application = stored.getJSONObject(0);
        assertEquals("Kopi Corner", application.getString("companyName"));
        assertEquals("Ah Seng", application.getString("contactPersonName"));
        // industryId is the id of the chosen Category: 2 for the seeded Beauty & Wellness row.
        assertEquals(2, application.getLong("industryId"));
        assertEquals(1, application.getLong("userId"));
    }

    @Test
    public void merchantChecksEachFieldInTurn() {
        IamMerchantActivity form = open(openMore(), R.id.imMerchantLL, IamMerchantActivity.class);
        View submit = form.findViewById(R.id.submitButton);
        // A company name of one space fails the company check, so blank-only input counts as
        // empty.
        fillMerchant(form, " ", "Ah Seng", "62223333", "seng@kopi.example", "Shopping");
        // The form reports only the first failing field. Each later field is emptied only after
        // the earlier ones are made valid again, so every message is reached in order.
        tapForToast(submit, "Enter company name");
        type(form, R.id.companyName, "Kopi Corner");
        type(form, R.id.contactName, "");
        tapForToast(submit, "Enter name of contact person ");
        type(form, R.id.contactName, "Ah Seng");
        type(form, R.id.contactNumber, "");
        tapForToast(submit, "Enter mobile number ");
        type(form, R.id.contactNumber, "62223333");
        type(form, R.id.emailAddress, "");
        tapForToast(submit, "Enter email address");
        // An address with nothing after the @ part's dot-less domain fails the format check, not
        // the empty check.
        type(form, R.id.emailAddress, "seng@kopi");
        tapForToast(submit, "Enter valid email address");
        // Selecting the placeholder row, itself a Category named Select Industry, leaves every
        // text field valid, so only the industry check can fail.
        fillMerchant(form, "Kopi Corner", "Ah Seng", "62223333", "seng@kopi.example", "Select Industry");
        tapForToast(submit, "Choose any industry");
        assertFalse(form.isFinishing());
        // The server's table comes back as JSON text, and "[]" means nothing was stored.
        assertEquals("[]", server.table("merchantApplications"));
    }

    @Test
    public void feedbackWithPhotoIsStored() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WriteUsFeedbackActivity form = open(openMore(), R.id.writeUsReviewLL, WriteUsFeedbackActivity.class);
        // A few bytes written to the cache dir serve as the image the gallery returns.
        File photo = new File(form.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        }
        form.findViewById(R.id.addImageText).performClick();
        // The add-image choice opens a dialog, and its gallery button starts the picker intent.
        shownDialog().findViewById(R.id.galleryButton).performClick();
        Intent pick = nextStarted(form);
        // Feeding the picker's result back with the file's Uri acts as if the user chose it. Each
        // picked image adds one child to the thumbnail strip.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(1, ((LinearLayout) form.findViewById(R.id.horizontalScrollViewLL)).getChildCount());

        // This remark is 40 characters long, so it passes the over-20-character rule.
        String remark = "The new deals screen is quick and clear.";
        type(form, R.id.writeUsMsgText, remark);
        form.findViewById(R.id.submitButton).performClick();
        // The form finishes on success, and the success dialog is still checked after that.
        waitFor(() -> form.isFinishing());
        Dialog dialog = shownDialog();
        assertEquals("SUCCESSFUL", dialogText(dialog, R.id.dialogTitle));
        assertEquals("You have successfully submitted the feedback", dialogText(dialog, R.id.dialogMessage));
        JSONObject feedback = new JSONArray(server.table("feedbacks")).getJSONObject(0);
        assertEquals(remark, feedback.getString("remark"));
        // imageIds holds one id per attached photo, so one photo gives a length of 1.
        assertEquals(1, feedback.getJSONArray("imageIds").length());
        assertEquals(1, feedback.getLong("userId"));
    }

    @Test
    public void feedbackNeedsTwentyCharacters() {
        WriteUsFeedbackActivity form = open(openMore(), R.id.writeUsReviewLL, WriteUsFeedbackActivity.class);
        View submit = form.findViewById(R.id.submitButton);
        // With an empty message, the empty check fires before the length check.
        tapForToast(submit, "Enter Review");
        // "Too short to count" is 18 characters, two short of the minimum.
        type(form, R.id.writeUsMsgText, "Too short to count");
        tapForToast(submit, "Please enter more than 20 chars to submit review ");
        assertFalse(form.isFinishing());
        assertEquals("[]", server.table("feedbacks"));
    }

    private static String row(ListView list, int i, int id) {
        // Passing null as convertView builds a fresh row, so rows scrolled off screen can still be
        // read.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** Opens the open positions, newest first, and the application form of the row. */
    private WorkWithUsActivity applyTo(int row) {
        PositionsActivity positions = open(openMore(), R.id.workWithUsLL, PositionsActivity.class);
        ListView list = positions.findViewById(R.id.positionGridView);
        // Three positions are seeded. In newest-first order, Content Writer is row 0 and Sales
        // Executive is row 2.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Content Writer", row(list, 0, R.id.positionTitle));
        assertEquals("Sales Executive", row(list, 2, R.id.positionTitle));
        // The row index is passed as both position and id, so the listener opens that row's
        // position.
        list.performItemClick(null, row, row);
        return launch(WorkWithUsActivity.class, started(positions, WorkWithUsActivity.class));
    }

    @Test
    public void everyOpenPositionIsListed() throws Exception {
        // Ids 4 to 26 add 23 positions to the 3 seeded ones, 26 in all. The list must show every
        // one, with no paging.
        for (int id = 4; id <= 26; id++) {
            server.insert("positions", "{\"positionId\":" + id + ",\"title\":\"Opening " + id + "\",\"desc\":\"d\"}");
        }
        PositionsActivity positions = open(openMore(), R.id.workWithUsLL, PositionsActivity.class);
        ListView list = positions.findViewById(R.id.positionGridView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(26, list.getAdapter().getCount());
        // Highest id first: Opening 26 heads the list and the seeded Sales Executive ends it at
        // row 25.
        assertEquals("Opening 26", row(list, 0, R.id.positionTitle));
        assertEquals("Sales Executive", row(list, 25, R.id.positionTitle));
    }

    @Test
    public void jobApplicationIsStored() throws Exception {
        // Row 1 in newest-first order is positionId 2, which the stored application confirms.
        WorkWithUsActivity form = applyTo(1);
        assertEquals("Join us as our Android Developer& be a part of our LBK team.", text(form, R.id.positionTextView));
        type(form, R.id.userName, "Mei Ling");
        type(form, R.id.contactNumber, "93334444");
        type(form, R.id.emailAddress, "mei@mail.example");
        tapForToast(form.findViewById(R.id.submitButton), "Thank you for giving details , amdin will contact you");
        assertTrue(form.isFinishing());
        JSONObject application = new JSONArray(server.table("jobApplications")).getJSONObject(0);
        assertEquals("Mei Ling", application.getString("name"));
        assertEquals(2, application.getLong("positionId"));
        // The optional about-you field is sent as an empty string when left blank.
        assertEquals("", application.getString("aboutYou"));
    }

    @Test
    public void jobApplicationChecks() {
        WorkWithUsActivity form = applyTo(2);
        View submit = form.findViewById(R.id.submitButton);
        type(form, R.id.contactNumber, "93334444");
        type(form, R.id.emailAddress, "mei@mail.example");
        // Messages are compared exactly, so the trailing space in this one matters. It differs
        // from the one for a blank phone number.
        tapForToast(submit, "Please enter all compulsory fields ");
        type(form, R.id.userName, "Mei Ling");
        // A phone number of one space counts as missing, like an empty name.
        type(form, R.id.contactNumber, " ");
        tapForToast(submit, "Please enter all compulsory fields");
        type(form, R.id.contactNumber, "93334444");
        type(form, R.id.emailAddress, "mei@");
        tapForToast(submit, "Enter valid email address");
        assertEquals("[]", server.table("jobApplications"));
    }

    @Test
    public void notificationsNewestFirstPagedAndDetail() throws Exception {
        // Days 10 to 27 give 18 older notifications. With the 3 seeded ones, 21 belong to this
        // user.
        for (int day = 10; day < 28; day++) {
            server.insert("notifications", "{\"title\":\"Old news " + day + "\",\"description\":\"d\",\"creationTime\":\"2024-10-"
                    + day + " 08:00:00\"}");
        }
        NotificationListActivity notifications = open(openMore(), R.id.notificationLL, NotificationListActivity.class);
        ListView list = notifications.findViewById(R.id.commonListView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // 21 for this user, a page of 20: the oldest is left out.
        assertEquals(Constants.PAGE_SIZE, list.getAdapter().getCount());
        // The 3 seeded notifications are newest and fill rows 0 to 2. Rows 3 to 19 run from Old
        // news 27 down to Old news 11, so Old news 10 falls past the first page.
        assertEquals("Hot deals this week", row(list, 0, R.id.reviewerNameTextView));
        assertEquals("Points credited", row(list, 1, R.id.reviewerNameTextView));
        // Times are shown as a two-digit day, short month, year, then a 12-hour time with AM or
        // PM.
        assertEquals("01 Dec 2024, 09:00 AM", row(list, 0, R.id.reviwerDateTextView));
        assertEquals("Old news 11", row(list, 19, R.id.reviewerNameTextView));

        // The detail screen shows the tapped row's title and description.
        list.performItemClick(null, 1, 1);
        NotificationDetailActivity detail = launch(NotificationDetailActivity.class,
                started(notifications, NotificationDetailActivity.class));
        assertEquals("Points credited", text(detail, R.id.headerText));
        assertEquals("50 points have been added to your account.", text(detail, R.id.descriptionText));
    }

    @Test
    public void noNotificationsSaysSo() {
        // With the table emptied, the list stays empty and the screen gives a toast instead.
        server.clear("notifications");
        MoreActivity more = openMore();
        // The reset comes before opening the screen, so only the toast raised while it loads can
        // match.
        ShadowToast.reset();
        NotificationListActivity notifications = open(more, R.id.notificationLL, NotificationListActivity.class);
        waitFor(() -> "No notification found".equals(toast()));
        assertEquals(0, ((ListView) notifications.findViewById(R.id.commonListView)).getAdapter().getCount());
    }

    @Test
    public void pushedPromotionReloadsTheNotificationList() throws Exception {
        NotificationListActivity notifications = open(openMore(), R.id.notificationLL, NotificationListActivity.class);
        ListView list = notifications.findViewById(R.id.commonListView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The new row is stored on the server before the push, so the reload that displayMessage
        // leads to can fetch it.
        server.insert("notifications", "{\"title\":\"Flash sale\",\"description\":\"Today only\",\"creationTime\":\"2025-01-05 10:00:00\"}");
        LbkUtils.displayMessage(RuntimeEnvironment.getApplication(), new Promotion());
        // The count going from 3 to 4 shows the open list fetched again. Newest first puts the new
        // row at the top.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("Flash sale", row(list, 0, R.id.reviewerNameTextView));
    }
}
