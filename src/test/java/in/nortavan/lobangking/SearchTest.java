/*
 * Tests deal search on the home screen, on the inner home's tabs and on the search screen that
 * other screens open, reusing BrowseTest's helpers to launch screens, switch tabs, read rows and
 * wait. A search starts either from the keyboard's search action or from the header's search
 * button. Each check waits until the list's adapter reaches an expected count or list of merchant
 * names. Tests that need a user's profile, favourites, history or redeem data sign in first.
 */
package in.nortavan.lobangking;

import static in.nortavan.lobangking.BrowseTest.await;
import static in.nortavan.lobangking.BrowseTest.home;
import static in.nortavan.lobangking.BrowseTest.inner;
import static in.nortavan.lobangking.BrowseTest.list;
import static in.nortavan.lobangking.BrowseTest.shown;
import static in.nortavan.lobangking.BrowseTest.tab;
import static in.nortavan.lobangking.BrowseTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import in.nortavan.lobangking.activities.HistoryListActivity;
import in.nortavan.lobangking.activities.LbkHomeActivity;
import in.nortavan.lobangking.activities.LbkInnerHomeActivity;
import in.nortavan.lobangking.activities.Redeem_Lobang_BrandListActivity;
import in.nortavan.lobangking.activities.SearchActivity;
import in.nortavan.lobangking.fragments.FavouriteFragment;
import in.nortavan.lobangking.fragments.HomeFragment;
import in.nortavan.lobangking.fragments.HotDealsFragment;
import in.nortavan.lobangking.fragments.NearestFragment;
import in.nortavan.lobangking.fragments.ProfileFragment;
import in.nortavan.lobangking.fragments.SearchDealFragment;
import in.nortavan.lobangking.utils.Constants;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Searching deals: the inner home's header search, its search results screen and the search screen of each tab. */
public class SearchTest extends AppTest {

    /** Types the text in the screen's header search field and presses the keyboard's search key. */
    static void type(Activity screen, String text) {
        // Sets the text, then fires IME_ACTION_SEARCH on the field itself, which runs the app's
        // editor action listener as the keyboard key would.
        EditText field = screen.findViewById(R.id.searchEditText);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * The merchant name of each row, the form most result checks compare.
     */
    static List<String> names(ListView list) {
        return texts(list, R.id.merchantNameTextView);
    }

    /**
     * The search screen opened by the header's search icon of screen (the inner home hides the icon,
     * whose handler there serves the tab on show), searched for text.
     */
    static ListView searchFrom(Activity screen, String text) {
        // The click only starts an intent; the search screen is launched from it and then typed
        // into.
        screen.findViewById(R.id.searchLayout).performClick();
        SearchActivity search = launch(SearchActivity.class, nextStarted(screen));
        type(search, text);
        // Returned before results arrive, so callers wait on its adapter.
        return search.findViewById(R.id.commonListView);
    }

    @Test
    public void headerSearchReloadsTheTabShownAndEmptyTextDoesNothing() {
        LbkInnerHomeActivity inner = inner(home(), null);
        ListView list = list(inner);
        await(() -> list.getAdapter().getCount() == 7);
        // Kept so the empty search can be shown to open no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        type(inner, "");
        inner.findViewById(R.id.search_button_second).performClick();
        // Gives any work the empty search might queue a chance to run before the checks.
        waitFor(() -> true);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(7, list.getAdapter().getCount());

        type(inner, "kopi");
        // The keyboard action and the search button run the same search. "zzz" matches nothing,
        // which empties the list and shows a toast.
        await(() -> names(list).equals(Arrays.asList("Kopi Corner")));
        ((EditText) inner.findViewById(R.id.searchEditText)).setText("zzz");
        inner.findViewById(R.id.search_button_second).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        assertEquals("No deals are available", ShadowToast.getTextOfLatestToast());
        inner.findViewById(R.id.search_cancel_button_second).performClick();
        await(() -> list.getAdapter().getCount() == 7);

        // The header search applies to whichever tab is shown; after switching, it filters the
        // three hot deals.
        tab(inner, R.id.hotDealsLayout);
        waitFor(() -> shown(inner) instanceof HotDealsFragment);
        ListView hot = list(inner);
        await(() -> hot.getAdapter().getCount() == 3);
        type(inner, "ramen");
        await(() -> names(hot).equals(Arrays.asList("Noodle House")));
    }

    @Test
    public void profileTabSearchShowsResultsThatPageOnward() {
        signIn("91234567", "alice1234");
        LbkInnerHomeActivity inner = inner(home(), null);
        tab(inner, R.id.profileLayout);
        // The profile's own calls are answered before the search replaces it.
        await(() -> shown(inner) instanceof ProfileFragment);
        // On the profile tab, a search replaces the fragment with a results fragment instead of
        // filtering a list.
        type(inner, "o");
        waitFor(() -> shown(inner) instanceof SearchDealFragment);
        ListView list = list(inner);
        await(() -> list.getAdapter().getCount() == 7);
        ((Spinner) shown(inner).getView().findViewById(R.id.viewSpinner)).setSelection(1, false);
        await(() -> list.getAdapter().getCount() == 20);
        list.setSelection(19);
        await(() -> list.getAdapter().getCount() == 21);
    }

    @Test
    public void searchScreenSearchesWhatItsTabShows() {
        // A fixed location makes the nearest tab's order predictable, with Noodle House and
        // FitZone first.
        BrowseTest.locateAt(1.3331, 103.7422);
        LbkHomeActivity home = home();
        // Searched from the plain home, the search covers all seven merchants.
        ListView all = searchFrom(home, "o");
        await(() -> names(all).equals(Arrays.asList("Kopi Corner", "Noodle House", "Sweet Spot", "Glow Salon", "City Spa", "FitZone", "Gadget Hub")));

        LbkInnerHomeActivity inner = inner(home, null);
        tab(inner, R.id.nearestLayout);
        waitFor(() -> shown(inner) instanceof NearestFragment);
        ListView near = searchFrom(inner, "o");
        await(() -> names(near).size() == 7 && names(near).subList(0, 2).equals(Arrays.asList("Noodle House", "FitZone")));

        tab(inner, R.id.hotDealsLayout);
        waitFor(() -> shown(inner) instanceof HotDealsFragment);
        ListView hot = searchFrom(inner, "o");
        await(() -> names(hot).equals(Arrays.asList("Kopi Corner", "Noodle House", "City Spa")));

        // A favourite kept through the list's heart, then found by the favourites tab's search.
        signIn("91234567", "alice1234");
        // This footer icon brings back the home list fragment, whose brands are awaited below.
        tab(inner, R.id.profileStatusIV);
        ListView brands = list(inner);
        await(() -> shown(inner) instanceof HomeFragment && brands.getAdapter().getCount() == 7);
        // The row view is built directly from the adapter so its heart can be clicked; yes in the
        // confirm dialog saves the favourite.
        brands.getAdapter().getView(0, null, brands).findViewById(R.id.favouriteDealImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        tab(inner, R.id.favouriteLayout);
        waitFor(() -> shown(inner) instanceof FavouriteFragment);
        ListView favourites = list(inner);
        await(() -> favourites.getAdapter().getCount() == 1);
        ListView found = searchFrom(inner, "kopi");
        await(() -> found.getAdapter().getCount() == 1 && names(found).equals(Arrays.asList("Kopi Corner")));
    }

    @Test
    public void searchScreenSearchesKopeHistoryAndRedeemDeals() throws Exception {
        signIn("91234567", "alice1234");
        LbkInnerHomeActivity inner = inner(home(), null);
        tab(inner, R.id.profileLayout);
        waitFor(() -> shown(inner) instanceof ProfileFragment && shown(inner).getView() != null);
        shown(inner).getView().findViewById(R.id.historyLL).performClick();
        HistoryListActivity history = launch(HistoryListActivity.class, nextStarted(inner));
        ListView kopes = searchFrom(history, "ramen");
        await(() -> texts(kopes, R.id.dealTitleText).equals(Arrays.asList("30% off Signature Ramen")));
        // History comes whole in one page: scrolled to its end, a long one keeps its rows.
        for (int i = 0; i < Constants.PAGE_SIZE; i++) {
            server.insert("redemptions", "{\"userId\": 2, \"dealId\": 1, \"outletId\": 11, \"kind\": \"KOPE\", \"time\": \"2024-12-09 10:00:00\"}");
        }
        ListView many = searchFrom(history, "kopi");
        await(() -> many.getAdapter().getCount() == Constants.PAGE_SIZE + 1);
        // Scrolling to the last row would load another page on a paged list; here the count must
        // stay at PAGE_SIZE + 1.
        many.setSelection(Constants.PAGE_SIZE);
        await(() -> true);
        assertEquals(Constants.PAGE_SIZE + 1, many.getAdapter().getCount());

        shown(inner).getView().findViewById(R.id.redeemLL).performClick();
        Redeem_Lobang_BrandListActivity redeem = launch(Redeem_Lobang_BrandListActivity.class, nextStarted(inner));
        ListView redeemable = searchFrom(redeem, "gelato");
        await(() -> names(redeemable).equals(Arrays.asList("Sweet Spot")));
        // Redeem results show their price in points.
        assertEquals("40 pts", texts(redeemable, R.id.dealPriceText).get(0));
    }
}
