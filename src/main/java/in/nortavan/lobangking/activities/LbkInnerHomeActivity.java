/*
 * Hosts the inner home screen's fragments, routes search text and toolbar clicks to whichever
 * fragment is current, and tracks the device location through Google Play services. onCreate reads
 * the category extras, wires the search field and buttons, and builds the location client and
 * request. onStart connects the client, onConnected takes the last known fix and starts updates,
 * onPause removes the updates and onStop disconnects. Each fix is saved to shared preferences, and
 * the first fix per activity instance is broadcast as MAKE_REQUEST_WITH_LOCATION. onResume reopens
 * the tab stored in the application's clicked index and logs it to Firebase Analytics, while
 * onDestroy resets that shared application state.
 */
package in.nortavan.lobangking.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Category;
import in.nortavan.lobangking.fragments.FavouriteFragment;
import in.nortavan.lobangking.fragments.HomeFragment;
import in.nortavan.lobangking.fragments.HotDealsFragment;
import in.nortavan.lobangking.fragments.NearestFragment;
import in.nortavan.lobangking.fragments.ProfileFragment;
import in.nortavan.lobangking.fragments.SearchDealFragment;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.LbkUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/******************************************************************************************************/
/* This is Inner Screen Activity which have fragment in it for different views of fragments.          */
/******************************************************************************************************/

public class LbkInnerHomeActivity extends LbkHomeBaseActivity implements
        LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    Geocoder geocoder;

    private String TAG = "HomeActivity";

    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Provides the entry point to Google Play services.
     */
    private GoogleApiClient mGoogleApiClient;


    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000 * 60;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 1000 * 30;

    /**
     * The current location.
     */
    private Location mCurrentLocation;

    /**
     * Time when the location was updated represented as a String.
     */
    private String mLastUpdateTime;

    private boolean mRequestingLocationUpdates;

    public Category category;
    private boolean isFromAllCategories;

    /**
     * Last query taken from the search field. It is null until a search is made and after
     * clearSearch, and onResume passes it on as is, so fragment search handlers can receive null.
     */
    public String searchName;

    @Override
    protected void onDestroy() {
        // Resets the application-wide values this screen reads or changes, so the next launch
        // starts from defaults: sort mode 1 and clicked index 1, which moveAndSendAnylatic maps to
        // the Home tab.
        LbkApplication.getInstance().setRandomObject(null);
        LbkApplication.getInstance().setSortBy(1);
        LbkApplication.getInstance().setBookingReq(false);
        LbkApplication.getInstance().setFavRefresh(false);
        LbkApplication.getInstance().setRedeemCountRefresh(false);
        LbkApplication.getInstance().setClickedIndex(1);
        super.onDestroy();
    }

    /**
     * Empties the field and the stored query without sending a new search, unlike the cancel
     * button.
     */
    public void clearSearch()
    {
        searchEditText.setText("");
        searchName = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        context = this;
        // Arms the one-shot broadcast in getAddress, so the first location fix of this instance
        // triggers MAKE_REQUEST_WITH_LOCATION.
        locationGot = true;

        // Both extras are optional: category is null and isFromAllCategories is false when the
        // caller did not set them.
        category = (Category) getIntent().getSerializableExtra("DATA_TO_MOVE");
        isFromAllCategories = getIntent().getBooleanExtra("IS_FROM_ALL_CATEGORIES", false);

        initViews();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action even when the text is empty and no
                // request is sent; any other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEditText.getText().toString();

                    if (!TextUtils.isEmpty(searchName)) {
                        makeRequestForSearch(searchName);
                    }
                    return true;
                }
                return false;
            }
        });


        backLayout.setVisibility(View.GONE);

        search_button_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchName = searchEditText.getText().toString();

                if (!TextUtils.isEmpty(searchName)) {
                    makeRequestForSearch(searchName);
                }
            }
        });

        search_cancel_button_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the two search actions, this passes the empty query on without an
                // emptiness check, so the current fragment is asked to search with "".
                searchName = "";
                searchEditText.setText(searchName);
                searchEditText.clearFocus();

                makeRequestForSearch(searchName);
            }
        });

        geocoder = new Geocoder(this, Locale.getDefault());

        // The client must exist before onStart and onResume, which call connect on it without a
        // null check. When location services are off, the client is built a second time and
        // replaces the first before any connect.
        locationListener();
        if (!LbkUtils.isLocationServiceOn(this)) {
            locationListener();
        }


    }


    /**
     * Logs a SELECT_CONTENT event with both the item id and the item name set to the given name,
     * and does nothing if analytics was not initialised.
     */
    private void sendFirebaseAnalytics(Long productSearch, String productName, String contentType) {
        if (mFirebaseAnalytics == null)
            return;
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, productName);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Dispatches the query to the current fragment according to its type. A ProfileFragment has no
     * search handler here, so the query is stored in the search button's tag and sent through
     * baseClick, and then the text is written back into the field.
     */
    public void makeRequestForSearch(String searchName) {
        if (fragment != null && fragment instanceof NearestFragment) {
            NearestFragment nearestNormalFragment = (NearestFragment) fragment;
            nearestNormalFragment.makeRequestForSearch(searchName);
        }

        if (fragment != null && fragment instanceof FavouriteFragment) {
            FavouriteFragment nearestNormalFragment = (FavouriteFragment) fragment;
            nearestNormalFragment.makeRequestForSearch(searchName);
        }

        if (fragment != null && fragment instanceof HotDealsFragment) {
            HotDealsFragment homeFragment = (HotDealsFragment) fragment;
            homeFragment.makeRequestForSearch(searchName);
        }

        if (fragment != null && fragment instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) fragment;
            homeFragment.makeRequestForSearch(searchName);
        }

        if (fragment != null && fragment instanceof SearchDealFragment) {
            SearchDealFragment searchFragment = (SearchDealFragment) fragment;
            searchFragment.makeRequestForSearch(searchName);
        }

        if (fragment != null && fragment instanceof ProfileFragment) {
            search_button_second.setTag(searchName);
            baseClick(search_button_second);
            searchEditText.setText(searchName);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the fragment; cancelled or failed results stop here.
        if (resultCode == RESULT_OK) {
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void baseClick(View view) {
        super.baseClick(view);
        switch (view.getId()) {
            // The map button acts only on the Nearest and Home fragments. On any other fragment,
            // nothing beyond the base handling happens.
            case R.id.mapImageLayout:
                if (fragment != null) {
                    if (fragment instanceof NearestFragment) {
                        NearestFragment nearestFragment = ((NearestFragment) fragment);
                        nearestFragment.moveToMap();
                    } else if (fragment instanceof HomeFragment) {
                        HomeFragment normalNearestFragment = ((HomeFragment) fragment);
                        normalNearestFragment.moveToMap();
                    }
                }
                break;
            case R.id.infoImageLayout:
                if (fragment != null) {
                    // The info button shows a dialog only for the Favourite and Hot Deals
                    // fragments, each with its own text.
                    if (fragment instanceof FavouriteFragment) {
                        MyDialog.showInfoDialog(this, "Information",
                                "Favourited lobangs will allow you to receive notifications on future lobangs from the same shop. To disable notification, go to settings and turn off notification switch.",
                                null);
                    } else if (fragment instanceof HotDealsFragment) {
                        MyDialog.showInfoDialog(this, "Information", "Each hot deal can be bought once per account", null);
                    }
                }
                break;
        }
    }

    /* Method to get location */
    private void locationListener() {
        buildGoogleApiClient();
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    private void buildGoogleApiClient() {

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        createLocationRequest();
    }

    private void createLocationRequest() {
        // Asks for high-accuracy fixes about every 60,000 ms and accepts them no more often than
        // every 30,000 ms.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onConnected(@Nullable Bundle bundle) {
        // getLastLocation can return null when no fix is cached. onLocationChanged skips null, so
        // the updates started next supply the first fix later.
        mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        onLocationChanged(mCurrentLocation);
        startLocationUpdates();
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");
        // Reconnects at once; onConnected then runs again and restarts the updates.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        if (mCurrentLocation != null) {
            getAddress();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Refer to the javadoc for ConnectionResult to see what error codes might
        // be returned in onConnectionFailed.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " +
                connectionResult.getErrorCode());
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();

        // connect is asynchronous. If the client is not yet connected by the check below, updates
        // start from onConnected instead.
        if (!mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();

        // Re-clicks the stored tab on every resume, so returning to this screen reapplies that
        // tab's base click.
        moveAndSendAnylatic();

        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }

        // A pending favourites refresh is consumed once and replays the last query, which may be
        // null.
        if (LbkApplication.getInstance().isFavRefresh()) {
            LbkApplication.getInstance().setFavRefresh(false);
            makeRequestForSearch(searchName);
        }
    }

    public void moveAndSendAnylatic() {

        // Values 1 to 5 pick a tab; for example, 3 gives the screen name "Favourite" and a click
        // on favouriteLayout. Any other value clicks nothing and logs "Home".
        int clickedPos = LbkApplication.getInstance().getClickedIndex();
        String screenName = "Home";
        switch (clickedPos)
        {
            case 1:
                screenName = "Home";
                // Home has no layout looked up here, so a detached View carrying the
                // profileStatusIV id is created just to route the click through baseClick.
                View view = new View(this);
                view.setId(R.id.profileStatusIV);
                baseClick(view);
                break;
            case 2:
                screenName = "Nearest";
                baseClick(findViewById(R.id.nearestLayout));
                break;
            case 3:
                screenName = "Favourite";
                baseClick(findViewById(R.id.favouriteLayout));
                break;
            case 4:
                screenName = "Hot Deals";
                baseClick(findViewById(R.id.hotDealsLayout));
                break;
            case 5:
                screenName = "Profile";
                baseClick(findViewById(R.id.profileLayout));
                break;
        }

        sendFirebaseAnalytics(System.currentTimeMillis(), screenName, "Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop location updates to save battery, but don't disconnect the GoogleApiClient object.
        if (mGoogleApiClient.isConnected()) {
            // Updates stay off while the activity is paused; the client itself stays connected
            // until onStop.
            stopLocationUpdates();
        }
    }

    protected void stopLocationUpdates() {
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the connect in onStart, and onResume reconnects if needed.
        mGoogleApiClient.disconnect();
    }


    /**
     * True from onCreate until getAddress handles the first non-null fix.
     */
    boolean locationGot;

    private void getAddress() {
        if (mCurrentLocation != null) {
            Double latitute = mCurrentLocation.getLatitude();
            Double longitude = mCurrentLocation.getLongitude();

            // Coordinates are stored as decimal strings, for example 1.3521 becomes "1.3521", and
            // every fix overwrites them.
            LbkUtils.saveToSharedPreference(context, "LAT", "" + latitute);
            LbkUtils.saveToSharedPreference(context, "LNG", "" + longitude);

            // Only the first location fix triggers the request broadcast
            if (locationGot) {
                Intent intent = new Intent("MAKE_REQUEST_WITH_LOCATION");
                sendBroadcast(intent);
            }
            locationGot = false;

        }
    }

    public View menuLL;


}
