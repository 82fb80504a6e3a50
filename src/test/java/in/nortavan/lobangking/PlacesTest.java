/*
 * Covers the places features against a fixed user position. Petrol and ATM lists are opened from
 * the home strips, sorted by distance and filtered by search. Map directions get a route, markers,
 * a step list and a navigation intent. Cab price lists end in a booking link. locate sets the last
 * GPS fix on Robolectric's LocationManager shadow, and locateSaved also writes it to shared
 * preferences for the screens that read the saved values. Map checks fetch the GoogleMap through
 * getMapAsync and read its polylines, markers and camera. The booking link changes depending on
 * whether com.ubercab is installed in the shadow package manager.
 */
package in.nortavan.lobangking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import in.nortavan.lobangking.activities.AtmSubListActivity;
import in.nortavan.lobangking.activities.DirectionActivity;
import in.nortavan.lobangking.activities.DirectionDetailActivity;
import in.nortavan.lobangking.activities.LbkHomeActivity;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.activities.PetrolSubListActivity;
import in.nortavan.lobangking.activities.UberInfoListActivity;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.PetrolCategory;
import in.nortavan.lobangking.utils.LbkUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Places: petrol stations and ATMs from the home strips, directions to an outlet or a place, and cab
 * prices for a trip, against the stand-in server (places, Google Directions and the cab-price API).
 */
public class PlacesTest extends AppTest {

    /** The user stands at Dhoby Ghaut. */
    private static final double LAT = 1.299, LNG = 103.8455;

    /**
     * Every helper uses this one application context, so preferences, installed packages and
     * location all land in the same place.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The location stand-in's fix, which the home and map screens read once the user has let them. */
    private void locate() {
        ProfileTest.locationAllowed();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        // Setting the last known fix is what the screens see as the user's position, so distances
        // below are measured from LAT,LNG.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Located, with the fix saved as the home screen saves it, which the lists and cab prices read. */
    private void locateSaved() {
        locate();
        // The doubles are stored as their string form, e.g. "1.299", under the keys LAT and LNG.
        LbkUtils.saveToSharedPreference(app, "LAT", "" + LAT);
        LbkUtils.saveToSharedPreference(app, "LNG", "" + LNG);
    }

    private LbkHomeActivity home() {
        LbkHomeActivity home = launch(LbkHomeActivity.class, new Intent(app, LbkHomeActivity.class));
        // The petrol and ATM strips are built from these two lists, so both must be loaded before
        // an icon is tapped.
        waitFor(() -> LbkApplication.getInstance().getPetrolCategoryList() != null
                && LbkApplication.getInstance().getAtmCategoryList() != null);
        return home;
    }

    /** The detail screen as a deal card opens it. */
    private NewDetailActivity detail(long dealId, long outletId) {
        Deal deal = new Deal();
        deal.setDealId(dealId);
        deal.setOutletId(outletId);
        // The Deal carries only its ids, so the detail screen loads the rest itself.
        Intent intent = new Intent(app, NewDetailActivity.class).putExtra("TITLE", "Lobangs").putExtra("DATA_TO_MOVE", deal);
        NewDetailActivity detail = launch(NewDetailActivity.class, intent);
        // The null check covers the time before the layout holding this view is set. Non-empty
        // text means the deal has loaded.
        waitFor(() -> detail.findViewById(R.id.dealAddressNumber) != null
                && text(detail.findViewById(R.id.dealAddressNumber)).length() > 0);
        return detail;
    }

    /** A place list's rows as shown: area and distance. */
    private static String rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Distance text is trimmed because any surrounding spaces would break the joined
            // strings the tests compare.
            rows.add(text(row.findViewById(R.id.titleTextView)) + " " + text(row.findViewById(R.id.distanceTextView)).trim());
        }
        return rows.toString();
    }

    private static ListView loaded(Activity activity, int count) {
        ListView list = activity.findViewById(R.id.commonListView);
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // A freshly built row view is passed, so a click listener that reads from the view gets a
        // real row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps a choice of the place sheet (map or cab). */
    private static void sheet(int choice) {
        // The place sheet opened by the last tap is the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    private static GoogleMap map(DirectionActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    private static String at(LatLng point) {
        // Both coordinates use Java's default double formatting, so 1.2995 prints as "1.2995".
        return point.latitude + "," + point.longitude;
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Once the package is registered, the app treats the cab app as installed and builds its
        // direct link.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Waits for the toast, then returns its text. */
    private static String toast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void petrolBrandAndViewAllFromHomeStripListNearestFirstAndSearchFilters() {
        locate();
        LbkHomeActivity home = home();
        home.findViewById(R.id.petrol_IV).performClick();
        ViewGroup strip = home.findViewById(R.id.horizontalScrollViewLL);
        assertEquals("Shell", text(strip.getChildAt(0).findViewById(R.id.categoryText)));
        strip.getChildAt(0).performClick();
        PetrolSubListActivity shell = launch(PetrolSubListActivity.class, nextStarted(home));
        ListView list = loaded(shell, 3);
        // Rows are sorted by distance ascending from LAT,LNG: 1.85 before 5.23 before 11.94 km.
        assertEquals("[Orchard 1.85 km, Bukit Timah 5.23 km, Jurong East 11.94 km]", rows(list));
        EditText search = shell.findViewById(R.id.searchEditText);
        // "GATEWAY" is not in any shown area name, yet it keeps the Jurong East row. The filter
        // matches other text of the place and ignores case.
        search.setText("GATEWAY");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[Jurong East 11.94 km]", rows(list));
        search.setText("");
        // Clearing the search restores all three rows.
        waitFor(() -> list.getAdapter().getCount() == 3);

        home.findViewById(R.id.petrol_IV).performClick();
        home.findViewById(R.id.viewAll).performClick();
        Intent all = nextStarted(home);
        // View all sends no brand, so the list holds every station of every brand, seven in all,
        // still nearest first.
        assertFalse(all.hasExtra("DATA_TO_MOVE"));
        assertEquals("[Bugis 1.17 km, Marina 1.69 km, Orchard 1.85 km, Tanjong Pagar 2.78 km, Bukit Timah 5.23 km, "
                + "Holland Village 5.77 km, Jurong East 11.94 km]", rows(loaded(launch(PetrolSubListActivity.class, all), 7)));
    }

    @Test
    public void atmBrandFromHomeStripListsNearestFirstSearchesAndLeadsToTheMap() {
        locate();
        LbkHomeActivity home = home();
        home.findViewById(R.id.atm_IV).performClick();
        ViewGroup strip = home.findViewById(R.id.horizontalScrollViewATMLL);
        assertEquals("OCBC", text(strip.getChildAt(1).findViewById(R.id.categoryText)));
        strip.getChildAt(1).performClick();
        AtmSubListActivity ocbc = launch(AtmSubListActivity.class, nextStarted(home));
        assertEquals("ATM BRANCHES", text(ocbc.findViewById(R.id.catTextView)));
        ListView list = loaded(ocbc, 2);
        // Only this brand's two ATMs are listed, Somerset at 0.81 km before Bugis at 1.11 km.
        assertEquals("[Somerset 0.81 km, Bugis 1.11 km]", rows(list));
        ((EditText) ocbc.findViewById(R.id.searchEditText)).setText("victoria");
        waitFor(() -> list.getAdapter().getCount() == 1);
        tap(list, 0);
        sheet(R.id.mapText);
        DirectionActivity direction = launch(DirectionActivity.class, nextStarted(ocbc));
        GoogleMap map = map(direction);
        // The route is drawn only after the directions reply arrives. It starts at the user and
        // ends at the ATM, where the first marker sits.
        waitFor(() -> !map.getPolylines().isEmpty());
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(LAT + "," + LNG, at(route.get(0)));
        assertEquals("1.2995,103.8555", at(route.get(route.size() - 1)));
        assertEquals("1.2995,103.8555", at(map.getMarkers().get(0).getPosition()));
        // The cab app's link carries the ATM's address.
        install("com.ubercab");
        tap(list, 0);
        sheet(R.id.uberText);
        String link = bookFirstCab(launch(UberInfoListActivity.class, DealTest.started(ocbc)));
        // The tap on the same filtered row opens cabs for that ATM, and its address is passed as
        // the drop-off.
        assertTrue(link, Uri.parse(link).getQuery().contains("&dropoff[formatted_address]=200 Victoria Street&"));
    }

    @Test
    public void directionsToOutletDrawRouteListStepsZoomToStepAndNavigate() {
        // Both the live fix and the saved one are set, since the detail and map screens read the
        // position.
        locateSaved();
        NewDetailActivity detail = detail(1, 11);
        detail.findViewById(R.id.navigationToTextLL).performClick();
        DirectionActivity direction = launch(DirectionActivity.class, nextStarted(detail));
        GoogleMap map = map(direction);
        waitFor(() -> !map.getPolylines().isEmpty());
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(LAT + "," + LNG, at(route.get(0)));
        assertEquals("1.3042,103.8318", at(route.get(route.size() - 1)));
        // The outlet and the user, with the camera on the middle of both.
        assertEquals("1.3042,103.8318", at(map.getMarkers().get(0).getPosition()));
        assertEquals(LAT + "," + LNG, at(map.getMarkers().get(1).getPosition()));
        // The camera target is the midpoint of the two markers: (1.299 + 1.3042) / 2 = 1.3016 and
        // (103.8455 + 103.8318) / 2 = 103.83865.
        assertEquals("1.3016,103.83865", at(map.getCameraPosition().target));

        // Clicking the outlet marker opens its info window, and that window's button opens the
        // step list.
        map.clickMarker(map.getMarkers().get(0));
        View window = map.getInfoWindow();
        assertEquals("1-for-1 Kopi", text(window.findViewById(R.id.headerTextView)));
        assertEquals("Kopi Corner Orchard", text(window.findViewById(R.id.dealdHeaderTextView)));
        window.findViewById(R.id.mapLobangBtn).performClick();
        Intent stepsIntent = nextStarted(direction);
        DirectionDetailActivity steps = launch(DirectionDetailActivity.class, stepsIntent);
        // Walking: 578 m north, then 1.5 km west, at 1.4 m/s.
        assertEquals("25 mins", text(steps.findViewById(R.id.durationTime)));
        assertEquals("2.1 km", text(steps.findViewById(R.id.totalDistance)));
        ListView list = steps.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View step = list.getAdapter().getView(1, null, list);
        assertEquals("Turn left and go west", text(step.findViewById(R.id.textView1)));
        assertEquals("1.5 km", text(step.findViewById(R.id.textView2)));
        // Tapping a step finishes the list with a result. That result is handed back to the map by
        // hand, since Robolectric does not deliver it.
        tap(list, 1);
        assertTrue(steps.isFinishing());
        shadowOf(direction).receiveResult(stepsIntent, Activity.RESULT_OK, shadowOf(steps).getResultIntent());
        // Step 2 starts where the walk north ended: at the outlet's latitude but still the user's
        // longitude. The map zooms there to 18.
        assertEquals("1.3042," + LNG, at(map.getCameraPosition().target));
        assertEquals(18f, map.getCameraPosition().zoom, 0);

        // The maps activity is registered so the navigation intent has something to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        direction.findViewById(R.id.navigationImageLayout).performClick();
        Intent nav = nextStarted(direction);
        // saddr is the user's fix and daddr is the outlet.
        assertEquals("http://maps.google.com/maps?saddr=" + LAT + "," + LNG + "&daddr=1.3042,103.8318", nav.getDataString());
    }

    /** The cab list's rows as shown: product, time and price estimate. */
    private static String cabs(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row.findViewById(R.id.levelText)) + " " + text(row.findViewById(R.id.timeText)) + " "
                    + text(row.findViewById(R.id.levelPointText)));
        }
        return rows.toString();
    }

    /** Taps the cab list's first row and returns the link it opens. */
    private static String bookFirstCab(UberInfoListActivity cabs) {
        ListView list = cabs.findViewById(R.id.commonListView);
        // Booking is triggered by the row's uberItemLL view, not by a list item click.
        list.getAdapter().getView(0, null, list).findViewById(R.id.uberItemLL).performClick();
        return nextStarted(cabs).getDataString();
    }

    @Test
    public void cabPricesFromDealDetailAndFromPlaceSheetOpenTheCabAppForTheTrip() {
        locateSaved();
        NewDetailActivity detail = detail(4, 22);
        detail.findViewById(R.id.viaUberBtn).performClick();
        UberInfoListActivity cabs = launch(UberInfoListActivity.class, nextStarted(detail));
        // About 15.7 km by road for the 12 km between them, at 30 km/h.
        assertEquals("[Standard in 31 min S$20-25, Comfort in 31 min S$24-30, XL in 31 min S$31-38, Premium in 31 min S$42-51]",
                cabs((ListView) cabs.findViewById(R.id.commonListView)));
        // Without the cab app, its store page.
        assertEquals("market://details?id=com.ubercab", bookFirstCab(cabs));

        install("com.ubercab");
        // The outlet's address reads back whole, "#" and all, and product_id is kept.
        Uri trip = Uri.parse(bookFirstCab(cabs));
        assertTrue(trip.getQuery(), trip.getQuery().contains("&dropoff[formatted_address]=3 Gateway Drive, #02-11&"));
        assertEquals("cab-standard", trip.getQueryParameter("product_id"));
        // A Caltex list is opened straight from a category id, with no home strip, and holds two
        // places.
        PetrolCategory caltex = new PetrolCategory();
        caltex.setPetrolCategoryId(3L);
        PetrolSubListActivity places = launch(PetrolSubListActivity.class,
                new Intent(app, PetrolSubListActivity.class).putExtra("DATA_TO_MOVE", caltex));
        tap(loaded(places, 2), 0);
        sheet(R.id.uberText);
        cabs = launch(UberInfoListActivity.class, nextStarted(places));
        // A short trip costs each product's minimum fare.
        assertEquals("[Standard in 4 min S$6-8, Comfort in 4 min S$8-10, XL in 4 min S$10-12, Premium in 4 min S$15-18]",
                cabs((ListView) cabs.findViewById(R.id.commonListView)));
        String link = bookFirstCab(cabs);
        // The app link carries the pickup as the user's fix, the drop-off as the place's
        // coordinates, and ends with the chosen product's id.
        assertTrue(link, link.startsWith("uber://") && link.contains("pickup[latitude]=" + LAT + "&pickup[longitude]=" + LNG + "&")
                && link.contains("dropoff[latitude]=1.292&dropoff[longitude]=103.859&") && link.endsWith("product_id=cab-standard"));
        assertTrue(link, Uri.parse(link).getQuery().contains("&dropoff[formatted_address]=2 Raffles Boulevard&"));
    }

    @Test
    public void withoutLocationNoRouteStepsGiveTheirMessageAndNoCabsGivesItsMessage() {
        // No locate call is made here, so the map and cab screens have no user position.
        NewDetailActivity detail = detail(1, 11);
        detail.findViewById(R.id.navigationToTextLL).performClick();
        DirectionActivity direction = launch(DirectionActivity.class, nextStarted(detail));
        GoogleMap map = map(direction);
        // Only the outlet marker appears, since there is no user position to route from.
        waitFor(() -> map.getMarkers().size() == 1);
        map.clickMarker(map.getMarkers().get(0));
        map.getInfoWindow().findViewById(R.id.mapLobangBtn).performClick();
        assertEquals("Not able show steps route for the store", toast());
        // Only the outlet: no user marker and no route.
        assertEquals(1, map.getMarkers().size());
        assertTrue(map.getPolylines().isEmpty());
        // The steps button gives a toast and starts nothing.
        assertTrue(shadowOf(direction).peekNextStartedActivity() == null);

        // The reset clears the steps toast, so toast() waits for the cab button's own message.
        ShadowToast.reset();
        detail.findViewById(R.id.viaUberBtn).performClick();
        assertEquals("No cabs available", toast());
        // With no position, the cab button gives a toast instead of opening the price list.
        assertTrue(shadowOf(detail).peekNextStartedActivity() == null);
    }
}
