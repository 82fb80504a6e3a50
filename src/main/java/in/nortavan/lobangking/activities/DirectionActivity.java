/*
 * Shows one place on a map, adds the device's last known position, fits the camera around both,
 * and fetches and draws a route between them. onCreate builds a Deal from whichever payload
 * arrived and requests the map. onMapReady places the store marker and starts the bounds builder,
 * then connects the location client. onConnected adds the user marker, fits the camera and starts
 * a RouteAsyncTask, whose result comes back through onResultListener. Parsed steps and totals are
 * put on the LbkApplication singleton so DirectionDetailActivity can list them, and a step picked
 * there comes back through onActivityResult to move the camera.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.direction.Direction;
import in.nortavan.direction.DirectionDistance;
import in.nortavan.direction.DistanceDuration;
import in.nortavan.direction.DrawRouteOnMap;
import in.nortavan.direction.StepLocation;
import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.asynctasks.RouteAsyncTask;
import in.nortavan.lobangking.dtos.AtmSubCategory;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.DealDetailsResponse;
import in.nortavan.lobangking.dtos.PetrolSubCategory;
import in.nortavan.lobangking.dtos.RedeemHistoryResponse;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Implements many callback interfaces, but several of them (connection failure or suspension,
 * location changes, the two-argument event and the task-id result callbacks) have empty bodies
 * here.
 */
public class DirectionActivity extends LbkHomeBaseActivity implements ResultCallBack, GoogleMap.OnInfoWindowClickListener,
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnEventListener {
    /**
     * Place being shown, built in onCreate from one of four payload types; for any other payload
     * it stays null, and onMapReady then adds no store marker.
     */
    private Deal deal;
    private LatLng mainStore;
    /**
     * Blocks a second route request while one is running; it is set before the task starts and
     * cleared only when a String result comes back.
     */
    private boolean isGettingPath;
    private GoogleMap googleMap;
    /**
     * Raw route response; while it is null or empty, the steps screen will not open.
     */
    private String routeJson;
    private Marker storeMarker;
    private DistanceDuration distanceDurations;
    private ArrayList<DirectionDistance> instructions;
    private Object randomObject;
    Context context;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Maps a marker id to its Deal so the info window adapter can find content; only the store
     * marker is registered.
     */
    private Hashtable<String, Deal> markersHashList;
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Collects the store and user positions for the camera fit; it is created in onMapReady only
     * when a deal exists.
     */
    LatLngBounds.Builder builder;
    /**
     * Kept as a field so onMapLoaded can apply the same bounds update again.
     */
    CameraUpdate cu;
    /**
     * From the DATA_TYPE2 extra; the values 993 and 994 make the info window show points instead
     * of a price.
     */
    int fromWhere = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_screen);
        context = this;
        initViews();
        initViewsForDeal(false,true,false);
        refreshHeader(2,"Get There");

        // The map arrives later through onMapReady, so nothing here may touch googleMap.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The client is built here but is connected only in onMapReady, which ensures googleMap is
        // already assigned when onConnected runs.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // The runtime type of this extra decides how deal is filled; a payload that matches none
        // of the four checks leaves deal null.
        randomObject = getIntent().getSerializableExtra("DATA_TO_MOVE");
        fromWhere = getIntent().getIntExtra("DATA_TYPE2", 0);
        markersHashList = new Hashtable<>();
        if (randomObject instanceof DealDetailsResponse) {
            DealDetailsResponse dealDetailsResponse = (DealDetailsResponse) randomObject;
            deal = dealDetailsResponse.getDeal();
        }

        // A redeem-history entry supplies only outlet and deal ids, so no title or coordinates are
        // copied onto the Deal.
        if (randomObject instanceof RedeemHistoryResponse) {
            RedeemHistoryResponse redeemHistoryResponse = (RedeemHistoryResponse) randomObject;
            deal = new Deal();
            deal.setOutletId(redeemHistoryResponse.getOutletId());
            deal.setDealId(redeemHistoryResponse.getDealId());
        }

        if (randomObject instanceof AtmSubCategory) {
            AtmSubCategory atmSubCategory = (AtmSubCategory) randomObject;
            deal = new Deal();
            deal.setTitle(atmSubCategory.getTitle());
            deal.setCategoryId(17L);
            deal.setImgId(atmSubCategory.getImageId());
            deal.setDescription(atmSubCategory.getAddress());
            deal.setLatitude(atmSubCategory.getLatitude());
            deal.setLongitude(atmSubCategory.getLongitude());
        }

        if (randomObject instanceof PetrolSubCategory) {
            PetrolSubCategory petrolSubCategory = (PetrolSubCategory) randomObject;
            deal = new Deal();
            deal.setTitle(petrolSubCategory.getTitle());
            deal.setCategoryId(16L);
            deal.setImgId(petrolSubCategory.getImageId());
            deal.setDescription(petrolSubCategory.getAddress());
            deal.setLatitude(petrolSubCategory.getLatitude());
            deal.setLongitude(petrolSubCategory.getLongitude());
        }
        // The navigation icon hands the route off to the external maps app.
        navigationImageLayout.setVisibility(View.VISIBLE);
        navigationImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapNav();
            }
        });
    }

    private void showMapNav() {
        // The start point comes from the LAT/LNG preferences that onConnected writes; when they
        // are missing it falls back to "0.0", so with empty preferences the URL carries
        // saddr=0.0,0.0.
        String latString = TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT");
        String lngString = TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG");
        Double srcLat = Double.parseDouble(latString);
        Double srcLng = Double.parseDouble(lngString);
        Intent nav = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=" + srcLat + "," + srcLng + "&daddr=" + deal.getLatitude() + "," + deal.getLongitude()));

        // Pins the intent to the Google Maps activity; if that cannot be resolved, the
        // resolveActivity check makes the tap do nothing, with no message.
        nav.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        if (nav.resolveActivity(getPackageManager()) != null) {
            startActivity(nav);
        }
    }

    /**
     * Uses the same saved start point as showMapNav but lets the user pick any app through a
     * chooser, and does nothing while deal is null.
     */
    public void moveTOGoogleFirst() {
        String latString = TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT");
        String lngString = TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG");
        Double l1 = Double.parseDouble(latString);
        Double l2 = Double.parseDouble(lngString);
        if (deal != null) {
            moveToGoogle(l1, l2, deal.getLatitude(), deal.getLongitude());
        }

    }

    private void moveToGoogle(Double l1, Double l2, Double latitude, Double longitude) {
        String mapURL = "http://maps.google.com/maps?f=d&hl=en&saddr=" + l1 + "," + l2 + "&daddr=" + latitude + "," + longitude;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(mapURL));
        if (intent != null) {
            startActivity(Intent.createChooser(intent, "Select an application"));
        } else {
            Toast.makeText(context, "No Application available to navigate", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Turned off again below when a deal is present, so the user's position then appears only
        // as the custom marker added in onConnected.
        googleMap.setMyLocationEnabled(true);

        // Connecting only after the map is ready lets onConnected add markers straight away.
        mGoogleApiClient.connect();

        if (deal != null) {
            mainStore = new LatLng(deal.getLatitude(), deal.getLongitude());
            if (googleMap == null) {
                return;
            }
            int icon = 0;
            try {
                googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
                // Hiding the GoogleMap Default Bottom option i.e. Map Tool bar
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.setMyLocationEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.setOnInfoWindowClickListener(this);

                // The title is left empty because the text shown comes from
                // CustomInfoWindowAdapter, which looks the deal up by marker id.
                storeMarker = googleMap.addMarker(new MarkerOptions().position(mainStore).
                        title(""));

                markersHashList.put(storeMarker.getId(), deal);
                icon = LbkUtils.returnMapIcon(deal);
                storeMarker.setIcon(BitmapDescriptorFactory.fromResource(icon));
                builder = new LatLngBounds.Builder();
                builder.include(mainStore);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onEventListener(int id, final Object data) {

    }

    /**
     * Only the yesButton id is handled, opening the detail screen with the current deal.
     */
    @Override
    public void onEventListener(int id) {
        if (id == R.id.yesButton) {
            Intent intent = new Intent(context, NewDetailActivity.class);
            intent.putExtra("TITLE", "Kope Lobang");
            intent.putExtra("DATA_TO_MOVE", deal);
            startActivity(intent);
        }
    }

    @Override
    public void onResultListener(Object result, int taskid) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // With no last known location the method returns before adding a marker, fitting the
        // camera or requesting a route.
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
        if (mLastLocation == null) {
            return;
        }
        Double mLat = mLastLocation.getLatitude();
        Double mLng = mLastLocation.getLongitude();
        if (mLat == null) {
            String latString = TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT");
            String lngString = TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG");

            latitude = Double.parseDouble(latString);
            longitude = Double.parseDouble(lngString);
        } else {
            // Saving the fix lets showMapNav and moveTOGoogleFirst use the latest position as the
            // route start.
            LbkUtils.saveToSharedPreference(context, "LAT", "" + mLat);
            LbkUtils.saveToSharedPreference(context, "LNG", "" + mLng);
        }
        LatLng latLng = new LatLng(mLat, mLng);

        Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng));
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pointer_logo));
        if (builder != null && googleMap != null) {
            builder.include(latLng);
        }
        // The bounds hold the store and user positions with 50 pixels of padding, so both markers
        // stay inside the view.
        cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
        googleMap.animateCamera(cu);
        // The bounds update is applied again once the map has finished loading, because a bounds
        // update needs the map's final size.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                googleMap.animateCamera(cu);
            }
        });
        // Only one route request is in flight at a time, and none starts without a network
        // connection.
        if (!isGettingPath && NortavanUtils.getInstance().isNetworkAvailable(DirectionActivity.this)) {
            isGettingPath = true;
            RouteAsyncTask routeAsyncTask = new RouteAsyncTask(DirectionActivity.this,
                    LbkUtils.routeUrl(mLat, mLng, deal.getLatitude(), deal.getLongitude()), this);
            routeAsyncTask.execute();
        }
    }

    @Override
    public void onErrorListener(Object result) {
        if (result instanceof String) {
            Toast.makeText(context, ((String) result), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResultListener(Object p) {
        // Non-String results are ignored; an empty response shows a toast and draws nothing,
        // leaving the stored steps untouched.
        if (p instanceof String) {
            isGettingPath = false;
            routeJson = (String) p;
            if (TextUtils.isEmpty(routeJson)) {
                Toast.makeText(context, "Not able to get route for the store", Toast.LENGTH_SHORT).show();
                return;
            }
            Direction direction = new Direction();
            instructions = direction.getDirection(routeJson);
            distanceDurations = direction.getDirectionDuration(routeJson);
            // The steps go through the application singleton rather than an intent, and
            // DirectionDetailActivity reads them from there.
            LbkApplication.getInstance().setDistanceDurations(distanceDurations);
            LbkApplication.getInstance().setInstructions(instructions);
            drawPath(routeJson);
        }
    }

    /**
     * Request code 200 is the one onActivityResult checks to accept a selected step.
     */
    private void showSepDetailActivity() {
        if (TextUtils.isEmpty(routeJson)) {
            Toast.makeText(context, "Not able show steps route for the store", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, DirectionDetailActivity.class);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            // Carries the step DirectionDetailActivity returned under DATA_TO_MOVE; only its start
            // location is used.
            DirectionDistance directionDistance = (DirectionDistance) data.getSerializableExtra("DATA_TO_MOVE");
            if (directionDistance != null) {
                StepLocation startLocation = directionDistance.getStartLocation();
                StepLocation endLocation = directionDistance.getEndLocation();
                // This local shadows the field, so the stored store position stays unchanged while
                // the store marker is moved to the step's start and zoomed in at level 18.
                LatLng mainStore = new LatLng(startLocation.getLat(), startLocation.getLng());
                if (storeMarker == null) {
                    int icon = LbkUtils.returnMapIcon(deal);
                    storeMarker = googleMap.addMarker(new MarkerOptions().position(mainStore)
                            .icon(BitmapDescriptorFactory.fromResource(icon)));
                } else {
                    storeMarker.setPosition(mainStore);
                    storeMarker.setVisible(true);
                }
                moveCamera(mainStore, 18);
            }
        }
    }

    /**
     * Jumps the camera without animation to the given point at zoom level v.
     */
    private void moveCamera(LatLng mainStore, int v) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mainStore, v));

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    private void drawPath(String result) {
        // Drawing is left to the DrawRouteOnMap singleton, which reads the raw JSON.
        DrawRouteOnMap.getInstance().drawRoute(result, googleMap);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        showMapNav();
    }

    private void addMarkers() {

    }

    /**
     * Sends the current steps and totals as a REFRESH_NAVIGATION broadcast to any registered
     * receiver.
     */
    private void sendBroadCast() {
        Intent in = new Intent();
        in.setAction("REFRESH_NAVIGATION");
        in.putExtra("instructions", instructions);
        in.putExtra("distanceDurations", distanceDurations);
        sendBroadcast(in);
    }

    /**
     * Builds the info window from the Deal registered for the tapped marker.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        public CustomInfoWindowAdapter() {
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Reached only when getInfoWindow returns null; returning null here leaves the map's
            // default contents, for example for the user-position marker.
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Markers without a registered deal fall back to the default window.
            if (marker.getId() == null || markersHashList == null || markersHashList.size() <= 0) {
                return null;
            }
            if (markersHashList.get(marker.getId()) == null) {
                return null;
            }
            Deal deal = markersHashList.get(marker.getId());
            if (deal == null) {
                return null;
            }
            View mapRowView = getLayoutInflater().inflate(R.layout.custom_marker_sec, null);
            TextView title = (TextView) mapRowView.findViewById(R.id.headerTextView);
            TextView sTime = (TextView) mapRowView.findViewById(R.id.dealdHeaderTextView);
            TextView eTime = (TextView) mapRowView.findViewById(R.id.dealdInfoHeaderTextView);
            Button vbtn = (Button) mapRowView.findViewById(R.id.viewLobangBtn);
            Button ebtn = (Button) mapRowView.findViewById(R.id.mapLobangBtn);

            // The footer section of the shared marker layout is hidden on this screen.
            View footrt = mapRowView.findViewById(R.id.footerMarkerLL);
            footrt.setVisibility(View.GONE);
            // In the two points modes a pointsToRedeem of 150 shows as "150 pts", and an empty
            // value shows nothing.
            if (fromWhere ==  994 || fromWhere == 993) {
                eTime.setText(LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? "" : deal.getPointsToRedeem() + " pts");
            } else {
                if (!LbkUtils.isDoubleEmpty(deal.getDiscountedPrice())) {
                    String disPrice = LbkUtils.convertDoubleToString(deal.getDiscountedPrice(), 2);
                    // The price is concatenated as a raw double, so a discounted price of 12.5
                    // displays as "$ 12.5".
                    eTime.setText("$ " + deal.getDiscountedPrice());
                } else {
                    eTime.setText("");
                }
            }
            vbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEventListener(R.id.yesButton);
                }
            });
            // The map button opens the step list only after a route response has been stored.
            ebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(routeJson)) {
                        Toast.makeText(context, "Not able show steps route for the store", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showSepDetailActivity();
                }
            });
            ImageView img = (ImageView) mapRowView.findViewById(R.id.dealImageView);
            title.setText(deal.getTitle());
            sTime.setText(deal.getOutletName());
            // The deal image is loaded from FILE_URL plus the image name, with a placeholder
            // background while it loads.
            ImageLoader.getInstance().displayImage(Constants.FILE_URL + deal.getDealImage1(), img,
                    LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg), animateFirstListener);
            return (mapRowView);
        }
    }
}
