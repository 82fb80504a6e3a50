/*
 * Shows deals on a Google map, one marker per deal plus a marker for the location saved under
 * "LAT" and "LNG" in shared preferences. onCreate asks for the map asynchronously and reads the
 * deal source object from the application. onMapReady then picks a deal list from that object by
 * its response type and passes it to setAllMarkers. setAllMarkers redraws every marker, records
 * which deal each marker shows and fits the camera around them all. A marker tap opens a dialog
 * for its deal, and its actions come back through onEventListener, which opens either the
 * directions screen or the deal detail screen.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.CategoryResponse;
import in.nortavan.lobangking.dtos.DashBoardResponse;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.DealDetailsResponse;
import in.nortavan.lobangking.dtos.Merchant;
import in.nortavan.lobangking.dtos.Outlet;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MapListActivity extends LbkHomeBaseActivity implements OnEventListener,
        OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * A single image-loading listener, passed to the deal image load in the info window.
     */
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Deal markers from the latest setAllMarkers call; the location marker is not in it. It is
     * read only to collect positions for the camera bounds.
     */
    List<Marker> markersList;
    Context context;
    private GoogleMap googleMap;
    /**
     * Maps a marker id to the deal that marker shows, so taps and info windows can find their
     * deal. Each setAllMarkers call rebuilds it, and it is null until the first call, which is why
     * the lookups check for null. The location marker has no entry, so tapping it opens nothing.
     */
    private Hashtable<String, Deal> markersHashList;
    private List<Deal> deals;
    /**
     * Screen mode from the "DATA_TYPE2" extra, 0 when absent. It is passed on to the marker dialog
     * and the directions screen, and the values 993 and 994 switch the info window from price to
     * points.
     */
    private int fromWhere;
    /**
     * Deal source taken from the application at creation. onMapReady uses it only when it is a
     * DashBoardResponse or a CategoryResponse; any other value leaves the map without markers.
     */
    private Object randomObject;

    LatLngBounds.Builder builder;
    /**
     * The camera move built by setAllMarkers. The map-loaded callback reads this field when it
     * runs, so a redraw before loading finishes replaces the move that gets animated.
     */
    CameraUpdate cu;

    /**
     * Renders a view off screen into a new ARGB_8888 bitmap sized to the view's measured size. The
     * screen width and height are passed straight to measure and used as the layout box, so the
     * view is sized against the whole display. The context must be an Activity, because it is cast
     * to one to read the display metrics.
     */
    public static Bitmap getBitmapFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_screen);
        context = this;
        initViews();
        initViewsForDeal(false, true, false);
        refreshHeader(2, getIntent().getStringExtra("TITLE"));

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // onMapReady, called with the map once it is ready, reads randomObject and fromWhere,
        // which are assigned below.
        mapFragment.getMapAsync(this);
        randomObject = LbkApplication.getInstance().getRandomObject();
        fromWhere = getIntent().getIntExtra("DATA_TYPE2", 0);
    }

    private void setAllMarkers(List<Deal> dealList) {
        // Removes all existing markers first, so each call shows only the given deals plus the
        // location marker; markersList and markersHashList are replaced to match.
        googleMap.clear();
        markersList = new ArrayList<Marker>();
        markersHashList = new Hashtable<String, Deal>();

        // A missing or empty preference falls back to "0.0", so with no saved location the marker
        // sits at latitude 0, longitude 0 and the bounds stretch to include it. A stored value
        // must be a number string for parseDouble.
        Double lat = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT"));
        Double lng = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG"));
        LatLng latLng = new LatLng(lat, lng);
        Marker yourLocationMarker = googleMap.addMarker(new MarkerOptions().position(latLng));
        yourLocationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.pointer_logo));


        for (Deal deal : dealList) {
            Marker dealMarker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(deal.getLatitude(), deal.getLongitude())).title(""));

            // The marker's generated id is the key that onMarkerClick and the info window use to
            // get back to this deal.
            markersHashList.put(dealMarker.getId(), deal);
            dealMarker.setIcon(BitmapDescriptorFactory.fromResource(LbkUtils.returnMapIcon(deal)));

            markersList.add(dealMarker);
        }

        // The box always contains the location point, so it is never empty even for a single deal.
        // For example, one deal at 1.35, 103.8 with no saved location gives a box spanning from 0,
        // 0 to that deal.
        builder = new LatLngBounds.Builder();
        builder.include(latLng);
        for (Marker marker : markersList) {
            builder.include(marker.getPosition());
        }

        // Fits the box with 50 pixels of padding on each side.
        cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
        // Fitting bounds needs the map's size, so the animation waits until the map has loaded
        // instead of running now.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                googleMap.animateCamera(cu);
            }
        });


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // With no map, nothing is drawn and the marker tables stay unset.
        if (googleMap == null) {
            return;
        }

        this.googleMap = googleMap;
        this.googleMap.setOnMarkerClickListener(this);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);

        this.googleMap.setMyLocationEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // A dashboard source plots its popular deals. A null or empty list leaves the map blank,
        // without even the location marker.
        if (randomObject != null && randomObject instanceof DashBoardResponse) {
            deals = ((DashBoardResponse) randomObject).getPopularDeals();
            if (deals != null && !deals.isEmpty()) {
                setAllMarkers(deals);
            }
        }
        if (randomObject != null && randomObject instanceof CategoryResponse) {

            CategoryResponse categoryResponse = (CategoryResponse) randomObject;

            deals = categoryResponse.getDeals();
            List<Merchant> merchants = categoryResponse.getMerchants();
            // A category that has its own deals plots those and ignores its merchants.
            if (deals != null && !deals.isEmpty()) {
                setAllMarkers(deals);
            } else {
                // Otherwise the deals of every outlet of every merchant are gathered into one new
                // list.
                deals = new ArrayList<Deal>();
                if (merchants != null && !merchants.isEmpty()) {
                    for (Merchant merchant : merchants) {
                        List<Outlet> outletList = merchant.getOutlets();
                        if (outletList != null && !outletList.isEmpty()) {
                            for (Outlet outlet : outletList) {
                                List<Deal> myDeal = outlet.getDeals();
                                deals.addAll(myDeal);
                            }

                            // This runs after each merchant that has outlets, so the map is
                            // cleared and redrawn with the deals collected so far, and the last
                            // such call shows them all. With two merchants holding 3 and 2 outlet
                            // deals, the map is drawn with 3 deal markers and then with 5.
                            setAllMarkers(deals);
                        } else {
                            // A merchant with no outlets is skipped, and later merchants are
                            // still plotted.
                            continue;
                        }
                    }
                }
            }
        }

    }

    /**
     * Opens DirectionActivity with the given response under "DATA_TO_MOVE" and the current mode
     * under "DATA_TYPE2". Callers first wrap a lone deal in a new DealDetailsResponse.
     */
    private void showSepDetailActivity(DealDetailsResponse dealDetailsResponse) {
        Intent intent = new Intent(context, DirectionActivity.class);
        intent.putExtra("DATA_TO_MOVE", dealDetailsResponse);
        intent.putExtra("DATA_TYPE2", fromWhere);
        startActivity(intent);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Only deal markers have an entry in markersHashList, so the location marker, or a tap
        // before any markers are drawn, opens no dialog. This activity is passed to the dialog as
        // its event listener.
        if (marker.getId() != null && markersHashList != null && markersHashList.size() > 0) {
            if (markersHashList.get(marker.getId()) != null) {
                Deal deal = markersHashList.get(marker.getId());
                MyDialog.showMarkerDialog(context, deal, this, fromWhere);
            }
        }
        // Returning false keeps the map's default marker-tap handling as well.
        return false;
    }

    @Override
    public void onEventListener(int action) {

    }

    /**
     * Actions are matched against the ids mapLobangBtn and viewLobangBtn. The first opens
     * directions for the deal; the second opens NewDetailActivity with the deal under
     * "DATA_TO_MOVE". Other actions, and objects that are not a Deal, are ignored.
     */
    @Override
    public void onEventListener(int action, Object object) {
        switch (action) {
            case R.id.mapLobangBtn:
                if (object instanceof Deal) {
                    Deal deal = (Deal) object;
                    DealDetailsResponse dealDetailsResponse = new DealDetailsResponse();
                    dealDetailsResponse.setDeal(deal);
                    showSepDetailActivity(dealDetailsResponse);
                }
                break;
            case R.id.viewLobangBtn:
                if (object instanceof Deal) {
                    Deal deal = (Deal) object;
                    Intent intent = new Intent(context, NewDetailActivity.class);
                    intent.putExtra("TITLE", "Kope Lobang");
                    intent.putExtra("DATA_TO_MOVE", deal);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds a marker's info window from the custom_marker layout, filled from the deal found by
     * marker id. Its two buttons do the same as the two dialog actions.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        public CustomInfoWindowAdapter() {
        }

        @Override
        public View getInfoContents(Marker marker) {

            // Refreshes an info window that is already showing by hiding and showing it again, and
            // always returns null. Because getInfoWindow never returns null, the map does not ask
            // this method for contents.
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }

            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // A new view is inflated on each call, with no parent. When no deal matches the marker
            // id, as for the location marker, it is returned with the layout's own contents.
            View myContentView = getLayoutInflater().inflate(
                    R.layout.custom_marker, null);

            if (marker.getId() != null && markersHashList != null && markersHashList.size() > 0) {
                if (markersHashList.get(marker.getId()) != null) {
                    final Deal deal = markersHashList.get(marker.getId());

                    TextView headerTextView = (TextView) myContentView.findViewById(R.id.headerTextView);
                    TextView dealdHeaderTextView = (TextView) myContentView.findViewById(R.id.dealdHeaderTextView);
                    TextView dealdInfoHeaderTextView = (TextView) myContentView.findViewById(R.id.dealdInfoHeaderTextView);


                    Button viewLobangBtn = (Button) myContentView.findViewById(R.id.viewLobangBtn);
                    viewLobangBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NewDetailActivity.class);
                            intent.putExtra("TITLE", "Kope Lobang");
                            intent.putExtra("DATA_TO_MOVE", deal);
                            startActivity(intent);
                        }
                    });

                    Button mapLobangBtn = (Button) myContentView.findViewById(R.id.mapLobangBtn);
                    mapLobangBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DealDetailsResponse dealDetailsResponse = new DealDetailsResponse();
                            dealDetailsResponse.setDeal(deal);
                            showSepDetailActivity(dealDetailsResponse);
                        }
                    });

                    ImageView dealImageView = (ImageView) myContentView.findViewById(R.id.dealImageView);
                    headerTextView.setText(deal.getTitle());
                    dealdHeaderTextView.setText(deal.getOutletName());
                    // 994 and 993 show reward points instead of a price
                    if (fromWhere != 994 && fromWhere != 993) {
                        // A non-empty discounted price shows as "$ " plus the value, so 12.5
                        // becomes "$ 12.5"; otherwise the line is blank.
                        if (!LbkUtils.isDoubleEmpty(deal.getDiscountedPrice())) {
                            String priceString = LbkUtils.convertDoubleToString(deal.getDiscountedPrice(), 2);
                            dealdInfoHeaderTextView.setText("$ " + deal.getDiscountedPrice());
                        } else {
                            dealdInfoHeaderTextView.setText("");
                        }
                    } else {
                        // Points show as the value plus " pts", so 150 becomes "150 pts"; an empty
                        // points value shows nothing.
                        String poinsString = !LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? deal.getPointsToRedeem() + " pts" : "";
                        dealdInfoHeaderTextView.setText(poinsString);
                    }

                    // The image name is appended to Constants.FILE_URL, and the load uses display
                    // options built around the item_deal_bg image.
                    ImageLoader.getInstance().displayImage(Constants.FILE_URL + deal.getDealImage1(), dealImageView,
                            LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg), animateFirstListener);
                }
            }

            return myContentView;
        }

    }


}
