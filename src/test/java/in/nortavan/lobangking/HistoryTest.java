/*
 * These tests drive the app's history screens under Robolectric against the test server, signed in
 * as one user. Each test opens the history list from the profile tab through the static helpers,
 * which are used in order. history() opens the screen, tab() finds one fragment's view, rows()
 * waits for that fragment's list to reach a row count, and row() builds a single row view. Server
 * state is checked by searching the raw JSON of the server tables with contains, so the field
 * order in those strings matters. ProfileTest and KopeTest share the same helpers.
 */
package in.nortavan.lobangking;

import static in.nortavan.lobangking.ProfileTest.dialog;
import static in.nortavan.lobangking.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import in.nortavan.lobangking.activities.AccessCodeActivity;
import in.nortavan.lobangking.activities.HistoryListActivity;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.activities.ReviewDetailActivity;
import in.nortavan.lobangking.activities.SeeReviewActivity;
import in.nortavan.lobangking.activities.WriteUsReviewActivity;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.fragments.HistoryFragment;
import in.nortavan.lobangking.fragments.RedeemHistoryFragment;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** History of kopes and redeems, and the reviews written and read from it. */
public class HistoryTest extends AppTest {

    /**
     * Runs before every test. Location is allowed before signing in, and every count below relies
     * on this user's data: three kope rows and, after the first test's redeem, one redeem row.
     */
    @Before
    public void signInAsAlice() {
        ProfileTest.locationAllowed();
        signIn("91234567", "alice1234");
    }

    /** Profile, History/Reviews. */
    static HistoryListActivity history() {
        // The history row sits inside the profile tab's container view, so the lookup goes through
        // R.id.container rather than straight to the activity.
        Activity me = ProfileTest.tab(R.id.profileLayout);
        me.findViewById(R.id.container).findViewById(R.id.historyLL).performClick();
        // The click only records the started intent. nextStarted takes it and launch builds a
        // fresh HistoryListActivity from it, so the returned screen gets exactly the extras the
        // profile tab put in.
        return launch(HistoryListActivity.class, nextStarted(me));
    }

    /** The view of one history tab. */
    static View tab(HistoryListActivity history, Class<? extends Fragment> type) {
        // Searches only the fragments the support fragment manager already holds, so call this
        // after the activity is set up. If two fragments match, the first one wins.
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails at the lookup instead of returning null, so a missing tab is reported by name and
        // not as a later NullPointerException.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The tab's list once it holds count rows. */
    static ListView rows(View tab, int count) {
        ListView list = tab.findViewById(R.id.commonListView);
        // The list fills asynchronously. waitFor polls until the adapter count equals count
        // exactly, so a list that settles on any other size never satisfies it; a search reload is
        // awaited the same way.
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    static View row(ListView list, int position) {
        // The row view is built anew on every call because no convert view is passed. A view taken
        // before a reload therefore keeps the old data, so tests call row again after the list
        // changes.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of the app's own toast (LbkUtils.getToast). */
    static String toast() {
        // The app's toast has a custom layout, so its message is read from the msgText view. Only
        // the latest toast is seen, so call this right after the action that shows it.
        return text(ShadowToast.getLatestToast().getView(), R.id.msgText);
    }

    /**
     * A redeem is made first so that the redeem tab has a row. Then the kope tab's totals and
     * labels are checked, a search narrows it, and the remaining row opens its deal.
     */
    @Test
    public void historyOfKopesAndRedeemsWithSavingsPointsSearchAndRowDeal() {
        // A redeem with points, keyed in at the outlet as the redeem list leads to it.
        KopeDealBean bean = new KopeDealBean();
        bean.setDealId(16L);
        bean.setOutletId(11L);
        bean.setTitle("Free Iced Latte");
        AccessCodeActivity code = launch(AccessCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AccessCodeActivity.class).putExtra("DATA_TO_MOVE", bean).putExtra("DATA_TYPE2", 994));
        ((EditText) code.findViewById(R.id.accessCodeET)).setText("1111");
        code.findViewById(R.id.submitButton).performClick();
        // The screen finishes once the code is accepted. Waiting for that makes sure the redeem is
        // stored on the server before the history is loaded.
        waitFor(code::isFinishing);

        HistoryListActivity history = history();
        View kopeTab = tab(history, HistoryFragment.class);
        ListView kopes = rows(kopeTab, 3);
        // The savings header comes from the kope history response, not from the rows shown. It
        // stays on the kope tab's view, not on a row.
        assertEquals("12.60", text(kopeTab, R.id.currentSavings));
        View latest = row(kopes, 0);
        assertEquals("Bingsu for Two", text(latest, R.id.dealTitleText));
        assertEquals("$12.00", text(latest, R.id.dealPriceText));
        assertEquals("Savings $6.00", text(latest, R.id.savingText));
        assertEquals("REVIEW NOW", text(latest, R.id.kopeTextView));
        // The action label depends on whether a review exists. Row 0 has no review yet and offers
        // REVIEW NOW; row 2 was already reviewed and offers VIEW MY REVIEW.
        assertEquals("VIEW MY REVIEW", text(row(kopes, 2), R.id.kopeTextView));

        View redeemTab = tab(history, RedeemHistoryFragment.class);
        ListView redeems = rows(redeemTab, 1);
        // The points header belongs to the redeem tab and already reflects the redeem made above.
        assertEquals("220", text(redeemTab, R.id.currentPoints));
        assertEquals("Free Iced Latte", text(row(redeems, 0), R.id.dealTitleText));
        assertEquals("30 pts", text(row(redeems, 0), R.id.dealPriceText));

        ((EditText) history.findViewById(R.id.searchEditText)).setText("kopi");
        // The search is run from the activity's shared search box but reloads the kope tab.
        // rows(kopeTab, 1) waits for that reload, and the same ListView kopes then holds the
        // filtered data.
        history.findViewById(R.id.search_button_second).performClick();
        rows(kopeTab, 1);
        View kopi = row(kopes, 0);
        assertEquals("1-for-1 Kopi", text(kopi, R.id.dealTitleText));

        kopi.findViewById(R.id.dealItemLL).performClick();
        Intent toDeal = nextStarted(history);
        // 992 is the value the history row puts in DATA_TYPE2, unlike the 994 passed to the access
        // code screen above.
        assertEquals(992, toDeal.getIntExtra("DATA_TYPE2", 0));
        NewDetailActivity deal = launch(NewDetailActivity.class, toDeal);
        // The title view may not exist until the detail content is inflated, so the null check
        // comes before reading its text.
        waitFor(() -> deal.findViewById(R.id.dealTitle) != null && text(deal, R.id.dealTitle).equals("1-for-1 Kopi"));
    }

    @Test
    public void reviewWithHeartAndPhotoFromHistoryThenShownAsReviewed() throws IOException {
        // Camera permission is granted here so that adding an image reaches the picker. The
        // validation test below checks the toast shown without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HistoryListActivity history = history();
        ListView kopes = rows(tab(history, HistoryFragment.class), 3);
        row(kopes, 0).findViewById(R.id.kopeTextView).performClick();
        Intent toReview = nextStarted(history);
        WriteUsReviewActivity review = launch(WriteUsReviewActivity.class, toReview);
        // The write-review screen's name field shows the outlet of the row, not the reviewer.
        assertEquals("Sweet Spot Somerset", text(review, R.id.reviewerNameTextView));

        review.findViewById(R.id.reviewHeartOne).performClick();
        ((EditText) review.findViewById(R.id.writeUsMsgText)).setText("Huge mango bingsu, enough for two people.");
        review.findViewById(R.id.addImage).performClick();
        dialog().findViewById(R.id.galleryButton).performClick();
        // pickPhoto hands these bytes to the screen as the chosen image, and one thumbnail is
        // expected in the strip.
        ProfileTest.pickPhoto(review, "bingsu photo".getBytes());
        assertEquals(1, ((LinearLayout) review.findViewById(R.id.horizontalScrollViewLL)).getChildCount());
        review.findViewById(R.id.submitButton).performClick();

        waitFor(() -> dialog().findViewById(R.id.dialogTitle) != null && text(dialog(), R.id.dialogTitle).equals("Success!"));
        dialog().findViewById(R.id.yesButton).performClick();
        // Confirming the success dialog finishes the screen with RESULT_OK, which is what the
        // history list reacts to below.
        assertTrue(review.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        // userId, dealId and outletId are those of kope row 0 for this user.
        assertTrue(server.table("reviews").contains("\"userId\":2,\"dealId\":6,\"outletId\":31,\"rate\":true,"
                + "\"remark\":\"Huge mango bingsu, enough for two people.\""));
        assertTrue(server.table("reviews").contains("\"redeemId\":3,\"imageIds\":[10001]"));
        // Submitting the review also adds a points row crediting 10 to the user.
        assertTrue(server.table("points").contains("\"userId\":2,\"credit\":10.0,\"debit\":0.0,\"transactionType\":3"));
        // The uploaded image, stored under id 10001, is served back with the exact bytes picked.
        assertEquals("bingsu photo", new String(ProfileTest.served(10001)));

        // The result is delivered by hand to the history screen. It then reloads, and row 0's
        // label changes once a fresh row view reflects the review.
        shadowOf(history).receiveResult(toReview, Activity.RESULT_OK, null);
        waitFor(() -> text(row(kopes, 0), R.id.kopeTextView).equals("VIEW MY REVIEW"));

        // The same kope reviewed again from a stale screen: the server keeps the first review only.
        String reviews = server.table("reviews");
        // The old intent is reused, so this screen still believes the kope is unreviewed. The
        // refusal and the unchanged table come from the server alone.
        WriteUsReviewActivity again = launch(WriteUsReviewActivity.class, toReview);
        again.findViewById(R.id.reviewHeartTwo).performClick();
        ((EditText) again.findViewById(R.id.writeUsMsgText)).setText("Second thoughts about this bingsu.");
        again.findViewById(R.id.submitButton).performClick();
        waitFor(() -> "You have already reviewed this lobang".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(reviews, server.table("reviews"));
    }

    /**
     * The checks fire in order: a rating first, then empty text, then length. Each submit shows
     * only the first failed rule, so the heart is set before the text rules can be reached.
     */
    @Test
    public void reviewNeedsHeartTwentyCharactersAndPermission() {
        HistoryListActivity history = history();
        row(rows(tab(history, HistoryFragment.class), 3), 0).findViewById(R.id.kopeTextView).performClick();
        WriteUsReviewActivity review = launch(WriteUsReviewActivity.class, nextStarted(history));
        EditText text = review.findViewById(R.id.writeUsMsgText);
        View submit = review.findViewById(R.id.submitButton);
        text.setText("Huge mango bingsu, enough for two people.");
        submit.performClick();
        assertEquals("Please rate this lobang", toast());
        review.findViewById(R.id.reviewHeartTwo).performClick();
        text.setText("");
        submit.performClick();
        assertEquals("Enter Review", toast());
        // The text is 19 characters long, one short of the limit named in the message.
        text.setText("Nineteen characters");
        submit.performClick();
        assertEquals("Please enter more than 20 chars to submit review ", toast());
        review.findViewById(R.id.addImageText).performClick();
        // Camera permission is not granted in this test, so adding an image only shows a toast.
        assertEquals("Please allow permission.", toast());
        assertFalse(review.isFinishing());
        // None of the failed submits may store a review for the deal of row 0.
        assertFalse(server.table("reviews").contains("\"dealId\":6"));
    }

    @Test
    public void myReviewFromHistoryAndFromTheDeal() {
        HistoryListActivity history = history();
        ListView kopes = rows(tab(history, HistoryFragment.class), 3);
        // Row 2 already has a review, so its label opens the read-only review detail instead of
        // the write screen.
        row(kopes, 2).findViewById(R.id.kopeTextView).performClick();
        ReviewDetailActivity detail = launch(ReviewDetailActivity.class, nextStarted(history));
        waitFor(() -> text(detail, R.id.reviewTextView).equals("Strong kopi and friendly staff, great value for two."));
        assertEquals("Alice Tan", text(detail, R.id.reviewerNameTextView));
        assertEquals("Kopi Corner Orchard", text(detail, R.id.reviewOutletNameTextView));
        assertEquals("Replied by Kopi Corner:", text(detail, R.id.replierDetailTextView));
        assertEquals("Thank you, see you again!", text(detail, R.id.replyDetailTextView));
        // In the read-only detail the second heart is hidden and the photo pager is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.reviewHeartTwo).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pagerViewLL).getVisibility());

        // Tapping the body of the same row opens the deal detail, whose review button also knows
        // the review exists.
        row(kopes, 2).findViewById(R.id.dealItemLL).performClick();
        NewDetailActivity deal = launch(NewDetailActivity.class, nextStarted(history));
        waitFor(() -> deal.findViewById(R.id.reviewBtn) != null && text(deal, R.id.reviewBtn).equals("VIEW MY REVIEW"));
        deal.findViewById(R.id.reviewBtn).performClick();
        SeeReviewActivity mine = launch(SeeReviewActivity.class, nextStarted(deal));
        waitFor(() -> text(mine, R.id.writeUsMsgTextV).equals("Strong kopi and friendly staff, great value for two."));
        assertEquals("1-for-1 Kopi", text(mine, R.id.reviewerNameTextView));
        // The user's own review shows its two photos in the strip.
        assertEquals(2, ((LinearLayout) mine.findViewById(R.id.horizontalScrollViewLL)).getChildCount());

        // The deal as the lists open it: the button of a koped hot deal leads to its history row.
        Deal kopi = new Deal();
        kopi.setDealId(1L);
        kopi.setOutletId(11L);
        // Only the deal and outlet ids are set. The detail screen loads the rest itself, so the
        // title check waits for that load.
        NewDetailActivity listed = launch(NewDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewDetailActivity.class).putExtra("TITLE", "Lobangs").putExtra("DATA_TO_MOVE", kopi));
        waitFor(() -> listed.findViewById(R.id.dealTitle) != null && text(listed, R.id.dealTitle).equals("1-for-1 Kopi"));
        listed.findViewById(R.id.kopeBtn).performClick();
        // For an already koped hot deal, the kope button opens the history list with the deal
        // title prefilled as the search, narrowing the list to that one row.
        HistoryListActivity filtered = launch(HistoryListActivity.class, nextStarted(listed));
        assertEquals("1-for-1 Kopi", text(filtered, R.id.searchEditText));
        assertEquals("VIEW MY REVIEW", text(row(rows(tab(filtered, HistoryFragment.class), 1), 0), R.id.kopeTextView));
    }
}
