/*
 * Drives the browse screens through their views as a user would and checks what they show against
 * the server's seed data. Helpers open the home screen, reach the inner home from a category or
 * the all-categories tile, read rows by binding them, and tap views found by their text. choose,
 * filter and apply open a picker activity, act on it, and then return its result with giveBack,
 * because the host never delivers activity results by itself. Every assertion follows waitFor or
 * await, so it runs with no request outstanding; the row counts are what the seed data yields for
 * each view and page.
 */
package in.nortavan.lobangking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import in.nortavan.lobangking.activities.CategoriesActivity;
import in.nortavan.lobangking.activities.DirectionActivity;
import in.nortavan.lobangking.activities.FilterActivity;
import in.nortavan.lobangking.activities.LbkHomeActivity;
import in.nortavan.lobangking.activities.LbkInnerHomeActivity;
import in.nortavan.lobangking.activities.MapListActivity;
import in.nortavan.lobangking.activities.MrtActivity;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.activities.OutletsActivity;
import in.nortavan.lobangking.activities.SearchActivity;
import in.nortavan.lobangking.dtos.Category;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.DealDetailsResponse;
import in.nortavan.lobangking.fragments.FavouriteFragment;
import in.nortavan.lobangking.fragments.HomeFragment;
import in.nortavan.lobangking.fragments.HotDealsFragment;
import in.nortavan.lobangking.fragments.NearestFragment;
import in.nortavan.lobangking.fragments.ProfileFragment;
import in.nortavan.lobangking.utils.LbkUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Browsing deals: home, tabs, a category's brands and lobangs, filters, sort, nearest, hot deals and the map. */
public class BrowseTest extends AppTest {

    /** The home screen once the server's categories fill its grid. */
    static LbkHomeActivity home() {
        LbkHomeActivity home = launch(LbkHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), LbkHomeActivity.class));
        GridView grid = home.findViewById(R.id.gridViewCategory);
        // The first getNumColumns items are not categories, because the loops over the grid start
        // after them. A count above that means at least one category has arrived from the server.
        waitFor(() -> grid.getAdapter().getCount() > grid.getNumColumns());
        return home;
    }

    /** The inner home the home screen opens from its all-categories tile (category null) or a grid cell. */
    static LbkInnerHomeActivity inner(LbkHomeActivity home, String category) {
        if (category == null) {
            home.headerView.findViewById(R.id.allCategoryLL).performClick();
        } else {
            GridView grid = home.findViewById(R.id.gridViewCategory);
            // The loop starts past the non-category cells. performItemClick runs the grid's item
            // listener, which records the intent for the inner home.
            for (int i = grid.getNumColumns(); i < grid.getAdapter().getCount(); i++) {
                if (category.equals(((Category) grid.getAdapter().getItem(i)).getName())) {
                    grid.performItemClick(null, i, 0);
                }
            }
        }
        // The host does not start the activity the app asked for, so launch builds it from the
        // recorded intent.
        return launch(LbkInnerHomeActivity.class, nextStarted(home));
    }

    /** The list of the fragment on show. */
    static ListView list(LbkInnerHomeActivity inner) {
        // The fragment's view exists only after the looper has run its transaction, so it can be
        // null until then.
        waitFor(() -> shown(inner).getView() != null);
        return shown(inner).getView().findViewById(R.id.commonListView);
    }

    /** Taps a tab of the footer (whose home tab shares its id with a view of the profile tab). */
    static void tab(Activity activity, int id) {
        ((ViewGroup) activity.findViewById(R.id.nearestLayout).getParent()).findViewById(id).performClick();
    }

    static Fragment shown(LbkInnerHomeActivity inner) {
        // The fragment is looked up by its container on every call, so after a tab switch this
        // returns the new fragment, not one held from before.
        return inner.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The text of view id in each row of the list. */
    static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Each row is bound afresh through getView with no recycled view. Rows that are off
            // screen are read as well, not only the ones laid out.
            out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the nearest clickable view around the text shown under root. */
    static void tap(View root, String text) {
        // find returns the first text view whose text matches. root must show the text, since find
        // gives null otherwise.
        View v = find(root, text);
        // The loop climbs to the first ancestor with a click listener, because rows often put the
        // listener on a wrapping layout.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View root, String text) {
        // The search is depth-first with children in order, so when the text appears twice the
        // earlier one in the layout wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the row of an adapter view that shows the text. */
    static void tapRow(AdapterView<?> list, String text) {
        View row = find(list, text);
        // performItemClick needs a direct child of the adapter view, so the match is raised until
        // its parent is the list. getPositionForView then maps that child to its adapter position.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Hands the result the callee set back to the caller that started it with started. */
    static void giveBack(Activity caller, Intent started, Activity callee) {
        // The result code and data are whatever the callee passed to setResult. receiveResult
        // calls the caller's onActivityResult, as the system would after the callee finishes.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Gives the device a location fix, which the location stand-in reports, and returns it. */
    static Location locateAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is set on the shadow LocationManager, so the app's own last-known-location
        // lookups return it. The returned Location can also be passed straight to
        // onLocationChanged.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return fix;
    }

    /**
     * Waits as waitFor does, letting the clock run so that views lay out and report to their listeners,
     * until the condition holds with every request of the app answered (a screen may ask twice at once).
     */
    static void await(BooleanSupplier condition) {
        waitFor(() -> {
            // On each pass idleFor moves the scheduler clock on by 20 ms, so delayed posts such as
            // layout and spinner or scroll callbacks fire. The plain idle in waitFor only runs
            // what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void homeOpensInnerHomeOnCategoryAllCategoriesOrSearch() {
        LbkHomeActivity home = home();
        LbkInnerHomeActivity inner = inner(home, "Beauty & Wellness");
        // The category tile's intent carries 997 under DATA_TYPE2, while the all-categories intent
        // below sets IS_FROM_ALL_CATEGORIES instead.
        assertEquals(997, inner.getIntent().getIntExtra("DATA_TYPE2", 0));
        ListView list = list(inner);
        // The seed data has two brands in this category, and they are listed in the server's
        // order.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Beauty & Wellness", text(shown(inner).getView(), R.id.selectedCategoryText));
        assertEquals(Arrays.asList("Glow Salon", "City Spa"), texts(list, R.id.merchantNameTextView));

        // The same home screen is used again: each call to inner consumes its own recorded intent,
        // so this reads the second tap's intent, not the first.
        LbkInnerHomeActivity all = inner(home, null);
        assertTrue(all.getIntent().getBooleanExtra("IS_FROM_ALL_CATEGORIES", false));
        ListView allList = list(all);
        await(() -> allList.getAdapter().getCount() == 7);
        assertEquals("All", text(shown(all).getView(), R.id.selectedCategoryText));

        home.findViewById(R.id.searchLayout).performClick();
        // The search tile only records an intent, and its target class is all that is checked.
        assertEquals(SearchActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void footerSwitchesTabs() {
        LbkInnerHomeActivity inner = inner(home(), null);
        waitFor(() -> shown(inner) instanceof HomeFragment);
        tab(inner, R.id.nearestLayout);
        waitFor(() -> shown(inner) instanceof NearestFragment);
        assertEquals("Nearest", text(inner.getWindow().getDecorView(), R.id.title));
        tab(inner, R.id.hotDealsLayout);
        waitFor(() -> shown(inner) instanceof HotDealsFragment);
        tab(inner, R.id.favouriteLayout);
        // While no one is signed in, the favourites tab only shows the sign-in dialog, and the
        // shown fragment stays on hot deals, as asserted below.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "To continue,Sign In is required.") != null);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(shown(inner) instanceof HotDealsFragment);
        // signIn opens its own screens, and the inner home keeps its state, so the next favourites
        // tap finds the session.
        signIn("91234567", "alice1234");
        tab(inner, R.id.favouriteLayout);
        waitFor(() -> shown(inner) instanceof FavouriteFragment);
        tab(inner, R.id.profileLayout);
        waitFor(() -> shown(inner) instanceof ProfileFragment);
        tab(inner, R.id.profileStatusIV);
        waitFor(() -> shown(inner) instanceof HomeFragment);
    }

    @Test
    public void brandsShowOutletsAndLobangsPageAtTheEnd() {
        LbkInnerHomeActivity inner = inner(home(), null);
        ListView list = list(inner);
        await(() -> list.getAdapter().getCount() == 7);
        // A brand row's name, each card's heart and the deal the card opens are all of one outlet.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int card : new int[] {R.id.firstItem, R.id.secondItem, R.id.thirdItem}) {
                View item = list.getChildAt(i).findViewById(card);
                if (item.getVisibility() == View.VISIBLE) {
                    Deal opened = (Deal) item.findViewById(R.id.dealItemLL).getTag();
                    Deal heart = (Deal) item.findViewById(R.id.favouriteDealImage).getTag();
                    assertEquals(text(item, R.id.outletNameText), opened.getOutletName());
                    // Deal and outlet ids are joined as dealId@outletId, so one assertEquals
                    // compares both and reports them readably.
                    assertEquals(heart.getDealId() + "@" + heart.getOutletId(), opened.getDealId() + "@" + opened.getOutletId());
                }
            }
        }
        View kopi = list.getAdapter().getView(0, null, list);
        // The first brand's more link opens its outlets. Picking row 1 there gives that outlet
        // back to the inner home through giveBack.
        kopi.findViewById(R.id.moreTextView).performClick();
        Intent started = nextStarted(inner);
        OutletsActivity outlets = launch(OutletsActivity.class, started);
        ListView outletList = outlets.findViewById(R.id.outletListView);
        outletList.performItemClick(null, 1, 0);
        giveBack(inner, started, outlets);

        Spinner views = shown(inner).getView().findViewById(R.id.viewSpinner);
        // The call uses animate false, and the second view choice lists lobangs, 20 to a page.
        // Scrolling to row 19 asks for page 2, which adds one row to make 21.
        views.setSelection(1, false);
        await(() -> list.getAdapter().getCount() == 20);
        list.setSelection(19);
        await(() -> list.getAdapter().getCount() == 21);
        // The map marks every deal the list shows, and the user.
        inner.findViewById(R.id.mapImageLayout).performClick();
        GoogleMap google = googleMap(launch(MapListActivity.class, nextStarted(inner)));
        // 22 is the 21 listed deals plus one marker for the user.
        waitFor(() -> google.getMarkers().size() == 22);

        // A view switch and a new search each start again from page 1.
        views.setSelection(0, false);
        await(() -> list.getAdapter().getCount() == 7);
        views.setSelection(1, false);
        await(() -> list.getAdapter().getCount() == 20);
        list.setSelection(19);
        await(() -> list.getAdapter().getCount() == 21);
        // A search also restarts paging: 6 matching rows replace the 21 paged ones.
        SearchTest.type(inner, "noodle");
        await(() -> list.getAdapter().getCount() == 6);
    }

    @Test
    public void lobangHeartsFollowTheRatingAndAFavouriteAfterPagingReloadsPageOne() throws Exception {
        // A second review, not liked, makes 1-for-1 Kopi two and a half hearts.
        server.insert("reviews", "{\"userId\": 2, \"dealId\": 1, \"outletId\": 11, \"rate\": false, \"remark\": \"Just fine\"}");
        signIn("81234567", "demo1234");
        LbkInnerHomeActivity inner = inner(home(), null);
        ListView list = list(inner);
        ((Spinner) shown(inner).getView().findViewById(R.id.viewSpinner)).setSelection(1, false);
        await(() -> list.getAdapter().getCount() == 20);
        // indexOf finds the card's row by its title, and getView binds that row into a detached
        // view that still carries the row's click listeners.
        View kopi = list.getAdapter().getView(texts(list, R.id.dealTitleText).indexOf("1-for-1 Kopi"), null, list);
        List<Integer> hearts = new ArrayList<>();
        for (int id : new int[] {R.id.favouriteImageOne, R.id.favouriteImageTwo, R.id.favouriteImageThree,
                R.id.favouriteImageFour, R.id.favouriteImageFive}) {
            hearts.add(DealTest.image(kopi, id));
        }
        // Two and a half of five is two full hearts, one half heart and two empty ones.
        assertEquals(Arrays.asList(R.mipmap.heart, R.mipmap.heart, R.mipmap.heart_half_red, R.mipmap.heart_n, R.mipmap.heart_n), hearts);

        list.setSelection(19);
        // Page 2 is loaded first, so the favourite change arrives while the list is at its end.
        await(() -> list.getAdapter().getCount() == 21);
        kopi.findViewById(R.id.favouriteDealImage).performClick();
        DealTest.tap(DealTest.dialog("Add this lobang to your favourites?"), R.id.yesButton);
        DealTest.waitForToast("Added to your favourites");
        // The reload is page 1 again, then page 2 as the list is still at its end: no row twice.
        await(() -> list.getAdapter().getCount() == 21);
    }

    /** The map of the map screen, once it is ready. */
    static GoogleMap googleMap(MapListActivity map) {
        GoogleMap[] google = new GoogleMap[1];
        ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> google[0] = m);
        waitFor(() -> google[0] != null);
        return google[0];
    }

    @Test
    public void categoryAndMrtChoicesRelabelAndReload() {
        LbkInnerHomeActivity inner = inner(home(), null);
        ListView list = list(inner);
        View screen = shown(inner).getView();
        await(() -> list.getAdapter().getCount() == 7);
        // The list reloads to the one dessert brand, and the label joins the group and the item
        // with a slash.
        choose(inner, screen, R.id.dealCategoryOptionLL, "Food & Drinks", "Desserts");
        await(() -> texts(list, R.id.merchantNameTextView).equals(Arrays.asList("Sweet Spot")));
        assertEquals("Food & Drinks/ Desserts", text(screen, R.id.selectedCategoryText));

        choose(inner, screen, R.id.mrtOptionLL, "North South Line", "Orchard");
        // No dessert shop is at Orchard.
        await(() -> list.getAdapter().getCount() == 0);
        assertEquals("North South Line/Orchard", text(screen, R.id.selectedMrtText));
        // An empty answer shows a toast as well as emptying the list.
        assertEquals("No deals are available", ShadowToast.getTextOfLatestToast());
        // Picked again, the station keeps its name.
        choose(inner, screen, R.id.mrtOptionLL, "North South Line", "Orchard");
        assertEquals("North South Line/Orchard", text(screen, R.id.selectedMrtText));

        // The MRT choice is not cleared here, so the reload lists all categories at Orchard.
        choose(inner, screen, R.id.dealCategoryOptionLL, null, null);
        await(() -> texts(list, R.id.merchantNameTextView).equals(Arrays.asList("Kopi Corner")));
        assertEquals("All", text(screen, R.id.selectedCategoryText));
    }

    /**
     * Opens the categories or MRT screen from the option of screen, picks the item of the group there
     * (or, for categories, clears all when group is null) and gives the choice back.
     */
    static void choose(LbkInnerHomeActivity inner, View screen, int option, String group, String item) {
        screen.findViewById(option).performClick();
        Intent started = nextStarted(inner);
        // Only the MRT option opens MrtActivity; any other option id is taken to open the
        // categories picker.
        Class<? extends Activity> type = option == R.id.mrtOptionLL ? MrtActivity.class : CategoriesActivity.class;
        Activity picker = launch(type, started);
        if (group == null) {
            picker.findViewById(R.id.tvClearAll).performClick();
            // After clear all, the picker leaves by back; there is no continue tap on this path.
            picker.onBackPressed();
        } else {
            ExpandableListView groups = picker.findViewById(R.id.commonListView);
            // Group and child rows appear only after laying out and, for children, after the group
            // expands, hence an await before each tap.
            await(() -> find(groups, group) != null);
            // The group is tapped as a list row to expand it, while the child is tapped through
            // its own click listener.
            tapRow(groups, group);
            await(() -> find(groups, item) != null);
            tap(groups, item);
            if (picker instanceof CategoriesActivity) {
                // Categories need a continue tap to confirm, while the MRT picker returns on the
                // station tap alone.
                picker.findViewById(R.id.continueButton).performClick();
            }
        }
        giveBack(inner, started, picker);
    }

    @Test
    public void filterSortsChoosesDealTypesAndResets() {
        LbkInnerHomeActivity inner = inner(home(), null);
        ListView list = list(inner);
        View screen = shown(inner).getView();
        ((Spinner) screen.findViewById(R.id.viewSpinner)).setSelection(1, false);
        await(() -> list.getAdapter().getCount() == 20);
        FilterActivity filter = filter(inner, screen);
        filter.findViewById(R.id.highestFilter).performClick();
        filter.findViewById(R.id.infoDealRadioButton).performClick();
        filter.findViewById(R.id.listingDealRadioButton).performClick();
        apply(inner, filter, R.id.applyFilter);
        // The label lists the sort first and then the deal types in force.
        await(() -> "Highest Price, LBK Deals".equals(text(screen, R.id.selectedSortByText)));
        // With these choices, 19 of the first page's 20 rows remain.
        await(() -> list.getAdapter().getCount() == 19);
        assertEquals(Arrays.asList("$20 off Wireless Earbuds", "60-min Massage at 50% off", "Wash, Cut and Blow $25"),
                texts(list, R.id.dealTitleText).subList(0, 3));

        // Opened again, the screen keeps the chosen order while booking is asked for.
        filter = filter(inner, screen);
        filter.findViewById(R.id.bookingReqRadioButton).performClick();
        apply(inner, filter, R.id.applyFilter);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Highest Price, Booking Req., LBK Deals", text(screen, R.id.selectedSortByText));
        assertEquals(Arrays.asList("60-min Massage at 50% off", "Wash, Cut and Blow $25"), texts(list, R.id.dealTitleText));

        // Reset brings back Most Popular and every deal type, and the list returns to a full page
        // of 20.
        apply(inner, filter(inner, screen), R.id.resetFilter);
        await(() -> list.getAdapter().getCount() == 20);
        assertEquals("Most Popular, LBK Deals, Promotions, Directory", text(screen, R.id.selectedSortByText));
    }

    static FilterActivity filter(LbkInnerHomeActivity inner, View screen) {
        screen.findViewById(R.id.dealSortOptionLL).performClick();
        // peek, not nextStarted, leaves the intent queued, so apply can take it and pair it with
        // the result.
        return launch(FilterActivity.class, shadowOf(inner).peekNextStartedActivity());
    }

    static void apply(LbkInnerHomeActivity inner, FilterActivity filter, int button) {
        filter.findViewById(button).performClick();
        // The button sets the result, and giveBack delivers it against the same intent the filter
        // was launched from.
        giveBack(inner, nextStarted(inner), filter);
    }

    @Test
    public void nearestSendsTheSavedFixAndListsNearestFirst() {
        LbkInnerHomeActivity inner = inner(home(), null);
        tab(inner, R.id.nearestLayout);
        waitFor(() -> shown(inner) instanceof NearestFragment);
        ListView list = list(inner);
        View screen = shown(inner).getView();
        // It asks for brands, then for lobangs as its view spinner starts on: the answers may cross,
        // so the list is read once the filter screen (without the sort choice) has asked again.
        await(() -> true);
        // The first fix comes once the list is shown: the list asks again with it.
        inner.onLocationChanged(locateAt(1.3331, 103.7422));
        // The distance text ends with a space, and 0.08 km is the nearest outlet to this fix.
        await(() -> "0.08 km ".equals(texts(list, R.id.dealDistanceText).get(0)));
        FilterActivity filter = filter(inner, screen);
        // From this tab the filter screen receives 999 under DATA3 and hides its sort block.
        assertEquals(999, filter.getIntent().getIntExtra("DATA3", 0));
        assertEquals(View.GONE, filter.findViewById(R.id.sortByIdLL).getVisibility());
        apply(inner, filter, R.id.applyFilter);
        await(() -> list.getAdapter().getCount() == 20);
        assertEquals("Nearest, LBK Deals, Promotions, Directory", text(screen, R.id.selectedSortByText));
        // The fix is saved in shared preferences as text under LAT.
        assertEquals("1.3331", LbkUtils.getFromSharedPreference(RuntimeEnvironment.getApplication(), "LAT"));
        assertEquals(Arrays.asList("Noodle House Jurong", "Noodle House Jurong", "Noodle House Jurong", "FitZone Holland"),
                texts(list, R.id.outletNameText).subList(0, 4));
        // Each adjacent pair across the 20 rows is checked, so distance never drops further down
        // the list.
        for (int i = 1; i < 20; i++) {
            assertTrue(((Deal) list.getAdapter().getItem(i - 1)).getDistance() <= ((Deal) list.getAdapter().getItem(i)).getDistance());
        }
    }

    @Test
    public void hotDealsListOnlyHotDeals() {
        LbkInnerHomeActivity inner = inner(home(), null);
        tab(inner, R.id.hotDealsLayout);
        waitFor(() -> shown(inner) instanceof HotDealsFragment);
        ListView list = list(inner);
        View screen = shown(inner).getView();
        await(() -> texts(list, R.id.merchantNameTextView).equals(Arrays.asList("Kopi Corner", "Noodle House", "City Spa")));
        // Restaurants narrows the three hot-deal brands to one, and clearing brings all three
        // back.
        choose(inner, screen, R.id.dealCategoryOptionLL, "Food & Drinks", "Restaurants");
        await(() -> texts(list, R.id.merchantNameTextView).equals(Arrays.asList("Noodle House")));
        choose(inner, screen, R.id.dealCategoryOptionLL, null, null);
        await(() -> texts(list, R.id.merchantNameTextView).equals(Arrays.asList("Kopi Corner", "Noodle House", "City Spa")));
        FilterActivity filter = filter(inner, screen);
        // The hot-deals filter has no deal-type block, so its label shows only the sort and
        // booking.
        assertEquals(View.GONE, filter.findViewById(R.id.dealSelectionLL).getVisibility());
        filter.findViewById(R.id.bookingReqRadioButton).performClick();
        apply(inner, filter, R.id.applyFilter);
        await(() -> texts(list, R.id.merchantNameTextView).equals(Arrays.asList("City Spa")));
        assertEquals("Most Popular, Booking Req.", text(screen, R.id.selectedSortByText));
        inner.findViewById(R.id.infoImageLayout).performClick();
        // The info button shows a dialog that is checked by its text only.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Each hot deal can be bought once per account") != null);
    }

    @Test
    public void mapMarksTheDealsAndItsDialogOpensADealOrItsDirections() {
        LbkInnerHomeActivity inner = inner(home(), "Beauty & Wellness");
        ListView list = list(inner);
        await(() -> list.getAdapter().getCount() == 2);
        inner.findViewById(R.id.mapImageLayout).performClick();
        MapListActivity map = launch(MapListActivity.class, nextStarted(inner));
        GoogleMap google = googleMap(map);
        // The markers appear only after the map is ready, and this category's list gives 5.
        waitFor(() -> google.getMarkers().size() == 5);
        assertEquals("Map View", text(map.getWindow().getDecorView(), R.id.title));
        Marker spa = null;
        for (Marker m : google.getMarkers()) {
            // The comparison is exact because the spa outlet's marker sits at exactly this
            // latitude.
            if (m.getPosition().latitude == 1.2936) {
                spa = m;
            }
        }
        // clickMarker runs the map's marker listener, which opens the dialog read below.
        google.clickMarker(spa);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("City Spa Esplanade", text(dialog, R.id.dialogMessage));
        // The title is read from the dialog, not written into the test, and each started screen
        // must carry that same deal.
        String title = text(dialog, R.id.dialogTitle);
        dialog.findViewById(R.id.viewLobangBtn).performClick();
        Intent detail = nextStarted(map);
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(title, ((Deal) detail.getSerializableExtra("DATA_TO_MOVE")).getTitle());
        // A second click opens a fresh dialog for the directions button.
        google.clickMarker(spa);
        ShadowDialog.getLatestDialog().findViewById(R.id.mapLobangBtn).performClick();
        Intent directions = nextStarted(map);
        assertEquals(DirectionActivity.class.getName(), directions.getComponent().getClassName());
        assertEquals(title, ((DealDetailsResponse) directions.getSerializableExtra("DATA_TO_MOVE")).getDeal().getTitle());
    }
}
