/*
 * Opens deals from a category list of the home screen and checks the detail screen and what each
 * action leaves on the server. category picks a grid tile by its title and waits for the brand
 * list. card binds rows to find a deal card by title, and open taps it and waits for the server's
 * detail. dialog, waitForToast and returnResult wait for what the app shows or gives back. stored
 * asks the server directly with the credentials saved at sign-in, so a test can check what a tap
 * changed beyond the screen.
 */
package in.nortavan.lobangking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import in.nortavan.lobangking.activities.ImageViewerActivity;
import in.nortavan.lobangking.activities.LbkHomeActivity;
import in.nortavan.lobangking.activities.LbkInnerHomeActivity;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.activities.ReportListingActivity;
import in.nortavan.lobangking.activities.ReportWithReasonActivity;
import in.nortavan.lobangking.activities.ReviewDetailActivity;
import in.nortavan.lobangking.dtos.DealDetailsResponse;
import in.nortavan.lobangking.fragments.ThirdDealDetailFragment;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.NortavanRestTemplate;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.viewpagerindicator.CirclePageIndicator;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A deal reached from the home screen's category list: detail, favourite, like, outlets, call, share, report, images, reviews. */
public class DealTest extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the server now says of a deal at an outlet, for the signed-in user. */
    static DealDetailsResponse stored(long dealId, long outletId) {
        // This builds a client from the user name and password saved at sign-in, so it works only
        // after signIn. It then fetches the detail synchronously on the test thread, with the last
        // two URL variables passed as 0.
        return NortavanRestTemplate.getInstance(LbkUtils.getFromSharedPreference(app(), Constants.USER_NAME),
                LbkUtils.getFromSharedPreference(app(), Constants.PASSWORD)).getRestTemplate(app())
                .getForObject(Constants.DEAL_DETAIL_SECURE_URL, DealDetailsResponse.class, dealId, outletId, 0, 0);
    }

    /** The home screen's category tile tapped: the inner home with its brand list loaded. */
    static LbkInnerHomeActivity category(String name) {
        LbkHomeActivity home = launch(LbkHomeActivity.class, new Intent(app(), LbkHomeActivity.class));
        GridView grid = home.findViewById(R.id.gridViewCategory);
        // The adapter may still be null when the wait begins, so it is checked first to keep the
        // condition from throwing.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > grid.getNumColumns());
        // The scan starts past the first row's non-category cells and reads each tile's title by
        // binding it. The name must be in the grid, because the loop has no other stop.
        int position = grid.getNumColumns();
        while (!name.equals(((TextView) grid.getAdapter().getView(position, null, grid)
                .findViewById(R.id.categoryTitle)).getText().toString())) {
            position++;
        }
        grid.performItemClick(null, position, 0);
        LbkInnerHomeActivity inner = launch(LbkInnerHomeActivity.class, started(home));
        // This returns only once the brand list has a row, so card can find cards straight away.
        waitFor(() -> ((AbsListView) inner.findViewById(R.id.commonListView)).getAdapter().getCount() > 0);
        return inner;
    }

    /** The deal card with this title (any card for "") in the activity's list, or null. */
    static View card(Activity activity, int list, String title) {
        AbsListView view = activity.findViewById(list);
        ListAdapter adapter = view == null ? null : view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, view);
            // Each brand row holds up to three cards, and cards that are not visible are skipped,
            // so an unused slot never matches.
            for (int id : new int[] {R.id.firstItem, R.id.secondItem, R.id.thirdItem}) {
                View card = row.findViewById(id);
                TextView text = card == null ? null : (TextView) card.findViewById(R.id.dealTitleText);
                // An empty title matches the first visible card.
                if (text != null && card.getVisibility() == View.VISIBLE
                        && (title.isEmpty() || title.equals(text.getText().toString()))) {
                    return card;
                }
            }
        }
        return null;
    }

    /** The next screen the app starts, passing over the host's permission requests. */
    static Intent started(Activity activity) {
        Intent next = nextStarted(activity);
        // Permission requests are recorded as intents with no component and an action ending in
        // REQUEST_PERMISSIONS. They are passed over until a screen's own intent comes.
        while (next.getComponent() == null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = nextStarted(activity);
        }
        return next;
    }

    /** Taps the card and opens the detail screen it starts, once the server's detail is shown. */
    static NewDetailActivity open(Activity from, View card) {
        card.findViewById(R.id.dealItemLL).performClick();
        NewDetailActivity detail = launch(NewDetailActivity.class, started(from));
        // Both the loaded response and the kopeBtn view must be present before a test reads the
        // screen.
        waitFor(() -> detail.dealDetailsResponse != null && detail.findViewById(R.id.kopeBtn) != null);
        return detail;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // This returns the first fragment of the type among those the support manager holds, or
        // null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Waits for a dialog of the app with this message on show and returns it. */
    static Dialog dialog(String message) {
        waitFor(() -> {
            // Only the latest dialog counts, so an older dialog with the same message does not
            // satisfy the wait.
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null ? null : (TextView) d.findViewById(R.id.dialogMessage);
            return d.isShowing() && text != null && message.equals(text.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    static void tap(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The result the finished callee gave, handed to its caller as Android would. */
    static void returnResult(Activity caller, Intent started, Activity callee) {
        // The callee sets its result before finishing, so waiting for isFinishing means the code
        // and data read are final.
        waitFor(callee::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int image(View parent, int id) {
        // getCreatedFromResId gives the resource the drawable came from, so icons can be compared
        // as R ids.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailShowsImagesDetailAndReviewsAndClosesWhenTheDealIsGone() {
        LbkInnerHomeActivity list = category("Food & Drinks");
        NewDetailActivity detail = open(list, card(list, R.id.commonListView, "30% off Signature Ramen"));
        assertEquals("30% off Signature Ramen", ((TextView) detail.findViewById(R.id.dealTitle)).getText().toString());
        assertEquals("Noodle House", ((TextView) detail.findViewById(R.id.merchantNameTextView)).getText().toString());
        assertEquals("Validity :10 Feb 2024-31 Dec 2099", text(detail.getWindow().getDecorView(), R.id.validText));
        // The header pager holds 3 images and the second pager 2, and the reviews tab starts with
        // the one seed review.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.viewPagerFeatured)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
        View reviews = fragment(detail, ThirdDealDetailFragment.class).getView();
        assertEquals(1, ((AbsListView) reviews.findViewById(R.id.commonListView)).getAdapter().getCount());

        // A card of a deal that has expired since the list was loaded: the server answers 5019.
        server.setToday(LocalDate.of(2100, 1, 1));
        // The card belongs to the list loaded before the clock moved, so its tap asks for a deal
        // the server now refuses. The detail screen then finishes itself with a toast.
        card(list, R.id.commonListView, "Bingsu for Two").findViewById(R.id.dealItemLL).performClick();
        NewDetailActivity gone = launch(NewDetailActivity.class, started(list));
        waitFor(gone::isFinishing);
        assertEquals("This lobang is no longer available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteFromCardAndDetailNeedsSignInAndIsKeptPerUser() {
        LbkInnerHomeActivity list = category("Food & Drinks");
        card(list, R.id.commonListView, "Bingsu for Two").findViewById(R.id.favouriteDealImage).performClick();
        // While no one is signed in, the heart only brings up the sign-in dialog.
        dialog("To continue,Sign In is required.");

        signIn("81234567", "demo1234");
        card(list, R.id.commonListView, "Bingsu for Two").findViewById(R.id.favouriteDealImage).performClick();
        tap(dialog("Add this lobang to your favourites?"), R.id.yesButton);
        waitForToast("Added to your favourites");
        // card rebinds the row on every pass, so the wait sees the icon the adapter now gives a
        // favourite.
        waitFor(() -> image(card(list, R.id.commonListView, "Bingsu for Two"), R.id.favouriteDealImage) == R.mipmap.favourite_item_f);
        // stored takes the deal id and then the outlet id, here 6 and 31.
        assertTrue(stored(6, 31).getDeal().isFavouriteStatus());

        NewDetailActivity detail = open(list, card(list, R.id.commonListView, "Bingsu for Two"));
        assertEquals(R.mipmap.favourite_item_f, image(detail.getWindow().getDecorView(), R.id.favouriteImage));
        // NO keeps the favourite and sends nothing else.
        detail.findViewById(R.id.favouriteImageLayout).performClick();
        // Answering no closes the dialog, and the second tap asks again.
        tap(dialog("Remove this lobang from your favourites?"), R.id.noButton);
        detail.findViewById(R.id.favouriteImageLayout).performClick();
        tap(dialog("Remove this lobang from your favourites?"), R.id.yesButton);
        waitForToast("Removed from your favourites");
        waitFor(() -> image(detail.getWindow().getDecorView(), R.id.favouriteImage) == R.mipmap.favourite_1_f);
        DealDetailsResponse now = stored(6, 31);
        assertFalse(now.getDeal().isFavouriteStatus());
        // Removing the favourite leaves the info-deal like status false as well.
        assertFalse(now.getDeal().isInfoDealLikeStatus());
        // The other user's favourites are their own.
        detail.findViewById(R.id.favouriteImageLayout).performClick();
        tap(dialog("Add this lobang to your favourites?"), R.id.yesButton);
        waitForToast("Added to your favourites");
        signIn("91234567", "alice1234");
        // After the switch, stored uses the newly saved credentials, so it reads the same deal as
        // seen by the other user.
        assertFalse(stored(6, 31).getDeal().isFavouriteStatus());
    }

    @Test
    public void iWantThisOnAnInfoDealOnceThenAlreadyLiked() {
        signIn("81234567", "demo1234");
        LbkInnerHomeActivity list = category("Beauty & Wellness");
        NewDetailActivity detail = open(list, card(list, R.id.commonListView, "Spa Open House"));
        View want = detail.findViewById(R.id.wantThisBtn);
        assertEquals(View.VISIBLE, want.getVisibility());
        // Before a like the button shows the gray star, and after the confirmation it turns white.
        assertEquals(R.drawable.ic_gray_star, image(want, R.id.wantThisBtnImage));
        want.performClick();
        tap(dialog("Thanks! The merchant will get in touch with you"), R.id.yesButton);
        waitFor(() -> image(want, R.id.wantThisBtnImage) == R.drawable.ic_white_star);
        // The count shown rises to 1 after the like.
        assertEquals("1 people want this!", text(detail.getWindow().getDecorView(), R.id.numberOfCountText));
        assertTrue(stored(10, 51).getDeal().isInfoDealLikeStatus());

        want.performClick();
        dialog("Deal has been already liked.");
        // A second tap brings up the already-liked dialog, and the server's count stays at 1.
        assertEquals(Integer.valueOf(1), stored(10, 51).getDeal().getInfoDealLikeCount());
    }

    @Test
    public void callTheOutletToBookAndShareTheDeal() {
        signIn("81234567", "demo1234");
        LbkInnerHomeActivity list = category("Beauty & Wellness");
        NewDetailActivity detail = open(list, card(list, R.id.commonListView, "Wash, Cut and Blow $25"));
        detail.findViewById(R.id.callToBookBtn).performClick();
        tap(dialog("Do you wish to proceed ?\nNOTE : Normal telco charges apply"), R.id.yesButton);
        // The call is started only after the confirmation, as ACTION_CALL with the outlet's tel
        // URI.
        Intent call = started(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:61140001"), call.getData());

        ShareDialog.setNextPostId("post-1");
        detail.findViewById(R.id.fbImageView).performClick();
        // The share callback's toast repeats the post id set just before.
        waitForToast("Shared, post id post-1");
        ShareLinkContent shared = (ShareLinkContent) ShareDialog.getLastShown();
        assertEquals("Wash, Cut and Blow $25\nGlow Salon", shared.getContentTitle());
        assertTrue(shared.getContentUrl().toString().contains("/8/41/"));

        // checkActivities(true) makes startActivity fail for intents that nothing resolves, so a
        // share target that is not installed takes the app's not-installed path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        detail.findViewById(R.id.twitterImageView).performClick();
        waitForToast("Twitter have not been installed.");
        Intent send = new Intent(Intent.ACTION_SEND).setPackage("com.instagram.android").setType("image/*");
        ResolveInfo instagram = new ResolveInfo();
        instagram.activityInfo = new ActivityInfo();
        instagram.activityInfo.packageName = "com.instagram.android";
        instagram.activityInfo.name = "Share";
        // A resolve entry for a SEND intent to that package lets the third share button's intent
        // resolve under the check above.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(send, instagram);
        detail.findViewById(R.id.instaImageView).performClick();
        Intent shared2 = started(detail);
        assertEquals("com.instagram.android", shared2.getPackage());
        assertTrue(shared2.getStringExtra(Intent.EXTRA_TEXT).startsWith("Wash, Cut and Blow $25\n"));
    }

    @Test
    public void reportWithAListedReasonOrOwnReasonOfTwentyCharacters() {
        LbkInnerHomeActivity list = category("Shopping");
        NewDetailActivity detail = open(list, card(list, R.id.commonListView, "$20 off Wireless Earbuds"));
        detail.findViewById(R.id.reportHereBtn).performClick();
        // While no one is signed in, report only brings up the sign-in dialog.
        dialog("To continue,Sign In is required.");

        signIn("81234567", "demo1234");
        detail.findViewById(R.id.reportHereBtn).performClick();
        ReportListingActivity report = launch(ReportListingActivity.class, started(detail));
        AbsListView reasons = report.findViewById(R.id.commonListView);
        assertEquals(5, reasons.getAdapter().getCount());
        // Position 1 picks a listed reason, and after the confirmation the report screen finishes
        // itself.
        reasons.performItemClick(null, 1, 1);
        tap(dialog("Are you sure you want to\nmake a report for this Listing?"), R.id.yesButton);
        waitFor(report::isFinishing);
        assertEquals("Thanks for reporting", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.reportHereBtn).performClick();
        ReportListingActivity again = launch(ReportListingActivity.class, started(detail));
        ((AbsListView) again.findViewById(R.id.commonListView)).performItemClick(null, 4, 4);
        Intent started = started(again);
        ReportWithReasonActivity own = launch(ReportWithReasonActivity.class, started);
        EditText reason = own.findViewById(R.id.otherReasonTV);
        // The text is 16 characters, under the 20 the toast asks for, so nothing is sent.
        reason.setText("Too short reason");
        own.findViewById(R.id.submitButton).performClick();
        waitForToast("Please enter a reason.(Minimum 20 characters)");
        // The text is 29 characters, so the confirmation dialog follows.
        reason.setText("The outlet charged full price");
        own.findViewById(R.id.submitButton).performClick();
        tap(dialog("Are you sure you want to\nmake a report for this Listing?"), R.id.yesButton);
        // The own-reason screen's result reaches the listing screen, which then toasts and
        // finishes too.
        returnResult(again, started, own);
        assertEquals("Thanks for reporting", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void imagesFullScreenAndReviewsAllLikedUnlikedAndOne() {
        LbkInnerHomeActivity list = category("Food & Drinks");
        NewDetailActivity detail = open(list, card(list, R.id.commonListView, "1-for-1 Kopi"));
        ViewPager header = detail.findViewById(R.id.viewPagerFeatured);
        // A ViewPager creates its pages only after layout, so at least two children must exist
        // before one is tapped.
        waitFor(() -> header.getChildCount() > 1);
        header.getChildAt(0).findViewById(R.id.dealImageView).performClick();
        ImageViewerActivity viewer = launch(ImageViewerActivity.class, started(detail));
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(ContextCompat.getColor(viewer, R.color.colorTextGray),
                ((CirclePageIndicator) viewer.findViewById(R.id.indicator)).getFillColor());
        // The viewer opens on the image tapped: the first, then the second.
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.view_pager)).getCurrentItem());
        header.getChildAt(1).findViewById(R.id.dealImageView).performClick();
        viewer = launch(ImageViewerActivity.class, started(detail));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager)).getCurrentItem());

        View reviews = fragment(detail, ThirdDealDetailFragment.class).getView();
        AbsListView rows = reviews.findViewById(R.id.commonListView);
        assertEquals(1, rows.getAdapter().getCount());
        // The unliked tab shows nothing, because the one seed review is liked.
        reviews.findViewById(R.id.unLikedTab).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        reviews.findViewById(R.id.likedTab).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        // Tapping the review row opens its detail with the merchant's reply.
        ReviewDetailActivity review = launch(ReviewDetailActivity.class, started(detail));
        assertEquals("Alice Tan", text(review.getWindow().getDecorView(), R.id.reviewerNameTextView));
        assertEquals("Replied by Kopi Corner:", text(review.getWindow().getDecorView(), R.id.replierDetailTextView));
        assertEquals("Thank you, see you again!", text(review.getWindow().getDecorView(), R.id.replyDetailTextView));
        ViewPager pictures = review.findViewById(R.id.pager);
        assertEquals(2, pictures.getAdapter().getCount());
        // A review's picture, too, opens the viewer on the picture tapped.
        waitFor(() -> pictures.getChildCount() > 1);
        pictures.getChildAt(0).findViewById(R.id.dealImageView).performClick();
        viewer = launch(ImageViewerActivity.class, started(review));
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
