/*
 * Runs the home screen: a grid of deal categories under a header that holds an all-categories tile
 * and two strips, one for petrol entries and one for ATM entries, each opened by a toggle. The
 * screen also tracks the device location. onCreate wires the views and listeners, then makeRequest
 * sends four GET requests. Their results come back through onVolleyResultListener, which routes
 * each by URL: categories fill the grid and may open a promotion or redeem dialog, while petrol,
 * ATM and MRT lists are cached in LbkApplication for the strips and for later screens. The Google
 * API client connects in onStart and disconnects in onStop, and location updates run only between
 * onResume and onPause, with each fix saved to shared preferences. Dialog buttons come back
 * through onEventListener, which can finish the screen or open the review screen.
 */
package in.nortavan.lobangking.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.CategoryGridAdapter;
import in.nortavan.lobangking.dtos.AtmCategory;
import in.nortavan.lobangking.dtos.Category;
import in.nortavan.lobangking.dtos.CategoryResponse;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.Mrts;
import in.nortavan.lobangking.dtos.PetrolCategory;
import in.nortavan.lobangking.dtos.UserReview;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.GridViewWithHeaderAndFooter;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanAnalytic;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance is the callback target for Volley responses, location fixes, dialog events and the
 * API client's connection state, so all of these act on the fields below.
 */
public class LbkHomeActivity extends LbkHomeBaseActivity implements VolleyResultCallBack, LocationListener,ResultCallBack,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private String TAG="HomeActivity";
    private Context context;

    private GridViewWithHeaderAndFooter gridViewCategory;
    /**
     * Backs the grid adapter and holds every category except the first, which goes to the
     * all-categories tile. It is cleared and refilled in place, so the adapter keeps working on
     * this same list object.
     */
    List<Category> categoryList;
    private CategoryGridAdapter categoryGridAdapter;
    /**
     * Inflated without a parent in onCreate and added to the grid as its header. The header's
     * widgets are looked up through this view.
     */
    public View headerView;

    private RelativeLayout allCategoryLL;
    private RelativeLayout allCategoryMainLL;
    ImageView allCategoryIV;

    private ImageView atmIV,pertolIV,pertolIVDown,atmIVDown;

    /**
     * Record which strip is open. showPetrol and showATM each set one flag true and the other
     * false, and the toggle listeners read these flags to decide whether a tap opens or closes a
     * strip.
     */
    private boolean showPetrol, showAtm;
    private HorizontalScrollView parentHV, parentATMHV;

    /**
     * Rebuilt for every strip row with that strip's icon resource, so it holds whatever the last
     * built row used.
     */
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    Geocoder geocoder;

    /**
     * Filled from the category response. redeemId is set only when the response asks for a user
     * review, while dealRedeemId is set whenever the response carries a redeem id.
     */
    private Long redeemId,dealRedeemId;
    /**
     * dealForReview feeds the review screen, and dealBean feeds the first-run redeem dialog in
     * onEventListener.
     */
    private Deal dealForReview,dealBean;

    private FirebaseAnalytics mFirebaseAnalytics;

    // Location Service

    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 60000;
    /**
     * Half of 60000 ms is 30000 ms, so fixes may arrive every 30 s even though the requested
     * interval is 60 s.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private GoogleApiClient mGoogleApiClient;

    private LocationRequest mLocationRequest;
    /**
     * Can be null when the fused provider has no last known location.
     */
    private Location mCurrentLocation;
    private String mLastUpdateTime;
    private boolean mRequestingLocationUpdates;
    /**
     * True from onCreate until the first non-null fix, so the location broadcast in getAddress is
     * sent at most once per activity instance.
     */
    boolean locationGot;

    /**
     * Resets the app-wide state kept in the LbkApplication singleton, so later screens start from
     * sort order 1, clicked index 1 and no selected category or flags.
     */
    @Override
    protected void onDestroy() {
        LbkApplication.getInstance().setSortBy(1);
        LbkApplication.getInstance().setBookingReq(false);
        LbkApplication.getInstance().setFavRefresh(false);
        LbkApplication.getInstance().setFromCategory(null);
        LbkApplication.getInstance().setRedeemCountRefresh(false);
        LbkApplication.getInstance().setRandomObject(null);
        LbkApplication.getInstance().setClickedIndex(1);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_home_screen);
        NortavanAnalytic.getInstance(this).logEvent(getClass().getSimpleName(), "SCREEN_VIEW", Constants.CategoryScreen);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.new_home_header, null);
        context = this;
        // Set before the client is built, so the first fix that arrives triggers the broadcast.
        locationGot=true;
        initViews();
        initViewsForDealHome(false,true,true);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Not focusable, so a tap fires the click listener below and the field works as a button
        // that opens another screen.
        searchEditText.setFocusable(false);

        parentHV = (HorizontalScrollView) headerView.findViewById(R.id.horizontalScrollView);
        parentATMHV = (HorizontalScrollView) headerView.findViewById(R.id.horizontalScrollATMView);
        pertolIVDown = (ImageView) headerView.findViewById(R.id.pertolIVDown);
        atmIVDown = (ImageView) headerView.findViewById(R.id.atmIVDown);


        // The search layout opens SearchActivity, while the search field and the second search
        // button both open the inner home screen with all categories.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(context,SearchActivity.class);
                startActivity(it);
            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToInnerHome();
            }
        });
        backLayout.setVisibility(View.GONE);
        search_button_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToInnerHome();
            }
        });

        geocoder = new Geocoder(this, Locale.getDefault());
        // Only builds the client and the location request. Connecting happens in onStart, which
        // runs after onCreate returns.
        locationListener();
        if(!LbkUtils.isLocationServiceOn(this)){
            locationListener();
        }
        gridViewCategory = (GridViewWithHeaderAndFooter) findViewById(R.id.gridViewCategory);
        allCategoryLL=(RelativeLayout) headerView.findViewById(R.id.allCategoryLL);
        allCategoryMainLL=(RelativeLayout) headerView.findViewById(R.id.allCategoryMainLL);
        allCategoryIV= (ImageView) headerView.findViewById(R.id.allCategoryIV);
        pertolIV = (ImageView) headerView.findViewById(R.id.pertolIV);
        atmIV = (ImageView) headerView.findViewById(R.id.atmIV);
        atmIV = (ImageView) headerView.findViewById(R.id.atmIV);

        petrol_IV.setVisibility(View.VISIBLE);
        petrol_headerLL.setVisibility(View.VISIBLE);
        atm_headerLL.setVisibility(View.VISIBLE);
        atm_IV.setVisibility(View.VISIBLE);
        // When the petrol strip is closed, a tap hides the ATM strip, shows the petrol strip and
        // its arrow, then lets showPetrol rebuild the rows and set the flags. When it is open, a
        // tap closes it. The overlay is shown either way, and the scroll listener hides it again.
        petrol_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerView.findViewById(R.id.overlayRL).setVisibility(View.VISIBLE);
                if (!showPetrol){
                    parentATMHV.setVisibility(View.GONE);
                    parentHV.setVisibility(View.VISIBLE);
                    pertolIVDown.setVisibility(View.VISIBLE);
                    atmIVDown.setVisibility(View.INVISIBLE);
                    showPetrol();
                } else {
                    showPetrol = false;
                    parentHV.setVisibility(View.GONE);
                    pertolIVDown.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Mirrors the petrol button for the ATM strip, using showAtm and showATM.
        atm_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.overlayRL).setVisibility(View.VISIBLE);
                if (!showAtm){
                    parentATMHV.setVisibility(View.VISIBLE);
                    parentHV.setVisibility(View.GONE);
                    pertolIVDown.setVisibility(View.INVISIBLE);
                    atmIVDown.setVisibility(View.VISIBLE);
                    showATM();
                } else {
                    showAtm = false;
                    parentATMHV.setVisibility(View.GONE);
                    atmIVDown.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The header icons share the flags with the toolbar buttons, so a strip opened from one of
        // them closes when the other is tapped.
        atmIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerView.findViewById(R.id.overlayRL).setVisibility(View.VISIBLE);
                if (!showAtm) {
                    parentATMHV.setVisibility(View.VISIBLE);
                    parentHV.setVisibility(View.GONE);
                    pertolIVDown.setVisibility(View.INVISIBLE);
                    atmIVDown.setVisibility(View.VISIBLE);
                    showATM();
                } else {
                    showAtm = false;
                    parentATMHV.setVisibility(View.GONE);
                    atmIVDown.setVisibility(View.INVISIBLE);
                }
            }
        });

        pertolIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                headerView.findViewById(R.id.overlayRL).setVisibility(View.VISIBLE);
                if (!showPetrol) {
                    parentATMHV.setVisibility(View.GONE);
                    parentHV.setVisibility(View.VISIBLE);
                    pertolIVDown.setVisibility(View.VISIBLE);
                    atmIVDown.setVisibility(View.INVISIBLE);

                    showPetrol();
                } else {
                    showPetrol = false;
                    parentHV.setVisibility(View.GONE);
                    pertolIVDown.setVisibility(View.INVISIBLE);
                }
            }
            });

        categoryList=new ArrayList<>();
        // The adapter starts empty and is filled when the category response reaches
        // onResultListener.
        categoryGridAdapter=new CategoryGridAdapter(context,1,categoryList);
        // The header must be added before setAdapter. Item positions then include the header's
        // row of cells, which the click handler takes off before asking the adapter.
        gridViewCategory.addHeaderView(headerView);
        gridViewCategory.setAdapter(categoryGridAdapter);


        gridViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideView();
                LbkApplication.getInstance().setClickedIndex(1);
                Intent it=new Intent(context,LbkInnerHomeActivity.class);
                // With 4 columns the header takes positions 0 to 3, so a tap on position 5 reads
                // adapter item 1. The chosen category's id is stored in LbkApplication before the
                // inner screen starts.
                Category catRes=categoryGridAdapter.getItem(position - gridViewCategory.getNumColumns());
                sendFirebaseAnalytics(System.currentTimeMillis(),""+catRes.getName(),"CLICK_EVENT");
                 it.putExtra("DATA_TO_MOVE", catRes);
                LbkApplication.getInstance().setFromCategory(catRes.getCategoryId());
                // The same 997 extra is sent by goToInnerHome, so the inner screen gets the same
                // value on both paths.
                it.putExtra("DATA_TYPE2",997);
                startActivity(it);
            }
        });

        gridViewCategory.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any scroll state change hides the overlay that the strip toggles show.
                headerView.findViewById(R.id.overlayRL).setVisibility(View.GONE);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        allCategoryLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideView();
                goToInnerHome();
            }
        });
        // Called last, after the adapter is attached, so the category results have a grid to fill.
        makeRequest();
    }

    /**
     * Does nothing until onResultListener has cached a non-empty category list in LbkApplication,
     * so taps made before the category response arrives are ignored. It passes CATEGORY_ALL
     * instead of a single category id.
     */
    private void goToInnerHome(){
        List<Category> categoryList=LbkApplication.getInstance().getCategoryList();
        if(!(categoryList==null) && !(categoryList.isEmpty())) {
            sendFirebaseAnalytics(System.currentTimeMillis(), "CATEGORY_ALL", "CLICK_EVENT");
            LbkApplication.getInstance().setClickedIndex(1);
            Intent it = new Intent(context, LbkInnerHomeActivity.class);
            it.putExtra("DATA_TYPE2", 997);
            it.putExtra("IS_FROM_ALL_CATEGORIES", true);
            LbkApplication.getInstance().setFromCategory(Constants.CATEGORY_ALL);
            startActivity(it);
        }
    }

    /**
     * Rebuilds the ATM strip from the cached list on every opening. Clearing the layout first
     * keeps repeated openings from stacking duplicate rows. A null or empty cached list leaves
     * only the view-all tile active.
     */
    private void showATM() {
        List<AtmCategory> atmCategoryList = LbkApplication.getInstance().getAtmCategoryList();
        LinearLayout horizontalScrollViewLL = (LinearLayout) findViewById(R.id.horizontalScrollViewATMLL);
        horizontalScrollViewLL.removeAllViews();

        parentATMHV.setVisibility(View.VISIBLE);
        showAtm = true;
        showPetrol = false;

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.viewATMAll);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideView();
                Intent it = new Intent(context, AtmSubListActivity.class);
                startActivity(it);
            }
        });

        if (!(atmCategoryList == null) && !(atmCategoryList.isEmpty())) {
            for (int i = 0; i < atmCategoryList.size(); i++) {
                AtmCategory atmCategory = atmCategoryList.get(i);
                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.category_grid_item, null);
                ImageView atmLogoIV = (ImageView) v.findViewById(R.id.homeItemIcon);
                TextView itemTextView = (TextView) v.findViewById(R.id.categoryText);


                // The tag carries the item, so the click listener reads back the tapped row's
                // category when the tap happens.
                v.setTag(atmCategory);

                itemTextView.setText(atmCategory.getTitle());
                options = NortavanImage.getInstance().getDisplayImageOption(this, R.mipmap.atm, null, null);
                // The image URL is built from the item's image id and FILE_URL, and the ATM icon
                // resource goes into the display options.
                String url = NortavanUtils.getInstance().getImageFullPath(atmCategory.getImageId(), Constants.FILE_URL);
                ImageLoader.getInstance().displayImage(url, atmLogoIV, options, animateFirstListener);
                horizontalScrollViewLL.addView(v);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideView();
                        AtmCategory atmCategory = (AtmCategory) v.getTag();
                        Intent it = new Intent(context, AtmSubListActivity.class);
                        it.putExtra("DATA_TO_MOVE", atmCategory);
                        startActivity(it);
                    }
                });
            }
        }
    }


    /**
     * Same rebuild as showATM, but for petrol items, with the petrol icon resource and center-crop
     * scaling on each icon.
     */
    private void showPetrol() {
        List<PetrolCategory> petrolCategoryList = LbkApplication.getInstance().getPetrolCategoryList();
        LinearLayout horizontalScrollViewLL = (LinearLayout) findViewById(R.id.horizontalScrollViewLL);
        horizontalScrollViewLL.removeAllViews();
        showAtm = false;
        showPetrol = true;
        parentHV.setVisibility(View.VISIBLE);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.viewAll);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideView();
                Intent it = new Intent(context, PetrolSubListActivity.class);
                startActivity(it);
            }
        });

        if (!(petrolCategoryList == null) && !(petrolCategoryList.isEmpty())) {

            for (int i = 0; i < petrolCategoryList.size(); i++) {
                PetrolCategory petrolCategory = petrolCategoryList.get(i);
                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.category_grid_item, null);
                ImageView homeItemIcon = (ImageView) v.findViewById(R.id.homeItemIcon);
                TextView itemTextView = (TextView) v.findViewById(R.id.categoryText);

                v.setTag(petrolCategory);
                itemTextView.setText(petrolCategory.getTitle());
                options = NortavanImage.getInstance().getDisplayImageOption(this, R.mipmap.petrolbunk, null, null);
                String url = NortavanUtils.getInstance().getImageFullPath(petrolCategory.getImageId(), Constants.FILE_URL);
                ImageLoader.getInstance().displayImage(url,homeItemIcon ,options, animateFirstListener);
                homeItemIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                horizontalScrollViewLL.addView(v);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideView();
                        PetrolCategory petrolCategory = (PetrolCategory) v.getTag();
                        Intent it = new Intent(context, PetrolSubListActivity.class);
                        it.putExtra("DATA_TO_MOVE", petrolCategory);
                        startActivity(it);
                    }
                });
            }
        }
    }

    /**
     * Closes both strips and clears both flags before another screen opens, so the header is
     * collapsed on return. INVISIBLE keeps the strips' space in the layout, while the toggles use
     * GONE.
     */
    private void hideView() {
        showAtm = false;
        showPetrol = false;
        atmIVDown.setVisibility(View.INVISIBLE);
        pertolIVDown.setVisibility(View.INVISIBLE);
        parentHV.setVisibility(View.INVISIBLE);
        parentATMHV.setVisibility(View.INVISIBLE);
    }


    /**
     * Sends nothing and shows no progress when there is no network. With a stored user name and
     * password, the credentialed Volley instance and the secure category URL are used, and the
     * other three requests go through that same instance.
     */
    public void makeRequest(){
        NortavanVolley nortavanVolley = NortavanVolley.getInstance();
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            nortavanVolley.showProgress(context);
            String userName = LbkUtils.getFromSharedPreference(context,Constants.USER_NAME);
            String password = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)){
                nortavanVolley = NortavanVolley.getInstance(userName, password);
                urlCat = Constants.GET_CATEGORIES_SECURE;
            } else {
                urlCat = Constants.GET_CATEGORIES;
            }

            nortavanVolley.makingJsonRequest(this, CategoryResponse.class, Request.Method.GET, urlCat, null);
            nortavanVolley.makingJsonArrayRequest(this,PetrolCategory[].class,Request.Method.GET,Constants.GET_PETROL_URL,null);
            nortavanVolley.makingJsonArrayRequest(this,AtmCategory[].class,Request.Method.GET,Constants.GET_ATM_URL,null);
            nortavanVolley.makingJsonArrayRequest(this,Mrts[].class,Request.Method.GET,Constants.MRTS_URL,null);

        }
    }
    /**
     * Records which category URL was requested, so onVolleyResultListener can match the response.
     * It stays null until makeRequest sends.
     */
    String urlCat;
    @Override
    public void onVolleyResultListener(Object object, String url) {
        // Each response is checked against all four URLs by substring and by its expected type.
        // The category response goes on to onResultListener.
        if (url.contains(urlCat)&& object instanceof CategoryResponse) {
            onResultListener(object);
        }
        if(url.contains(Constants.GET_PETROL_URL)&&(object instanceof List)){
            List<PetrolCategory> list=(List<PetrolCategory>)object;
            // A null or empty list is not stored, so a list cached by an earlier load stays in
            // LbkApplication.
            if(list!=null && list.size()>0){
                LbkApplication.getInstance().setPetrolCategoryList(list);
            }
        }
        if(url.contains(Constants.GET_ATM_URL)&&(object instanceof List)){
            List<AtmCategory> list=(List<AtmCategory>)object;
            if(list!=null && list.size()>0){
                LbkApplication.getInstance().setAtmCategoryList(list);
            }
        }
        if(url.contains(Constants.MRTS_URL)&&(object instanceof List)){
            List<Mrts> list=(List<Mrts>)object;
            if(list!=null && list.size()>0){
                LbkApplication.getInstance().setMrtList(list);
            }
        }
    }

    @Override
    public void onVolleyErrorListener(Object o) {
        if (o instanceof String) {
            Toast.makeText(context, o.toString() , Toast.LENGTH_SHORT).show();

        } else if (o instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) o;
            onVolleyErrorListener(commonResponse.getMessage());
        }

    }

    @Override
    public void onBackPressed() {
        MyDialog.showInfoDialog(context, "INFORMATION", "Are you sure you want to exit?", this);
    }

    @Override
    public void onEventListener(int requestCode) {
        if (requestCode == R.id.yesButton) {
            finish();
        } else if (requestCode == 2000) {

            if(LbkApplication.getInstance().isFirstTime() && dealRedeemId!=null){
                if(dealBean!=null) {
                    MyDialog.showRedeemDealInfoDialog(context, dealBean, this, dealRedeemId);
                }
            }else {
                if (dealForReview != null) {
                    UserReview review = new UserReview();
                    review.setRedeemId(redeemId);
                    review.setDealId(dealForReview.getDealId());
                    review.setOutletId(dealForReview.getOutletId());
                    review.setOutletName(dealForReview.getOutletName());
                    review.setMerchantName(dealForReview.getMerchantName());
                    review.setMerchantProfilePicId(dealForReview.getMerchantProfilePicId());
                    Intent intent = new Intent(context, WriteUsReviewActivity.class);
                    intent.putExtra("DATA_TO_MOVE", review);
                    startActivityForResult(intent, Constants.ACCESS_PAGE);

                }
            }
        }
    }

    /**
     * The item name goes into both ITEM_ID and ITEM_NAME. Nothing is logged before onCreate sets
     * the analytics instance.
     */
    private void sendFirebaseAnalytics(Long id,String itemName,String contentType) {
        if (mFirebaseAnalytics == null)
            return;
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID,itemName);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    private void locationListener(){
        buildGoogleApiClient();
    }
    /**
     * Builds the client without connecting it. onStart and onResume call connect.
     */
    private void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        createLocationRequest();
    }

    /**
     * Requests high-accuracy fixes every 60 s, accepting them as often as every 30 s.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onConnected(Bundle bundle) {

        // The last known location is read and continuous updates start only if the permission
        // check passes.
        if(NortavanUtils.getInstance().giveLocationPermission(this)) {
        // The last location may be null. onLocationChanged ignores a null value, and continuous
        // updates start after it either way.
        mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // Set only here, on each connection.
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        onLocationChanged(mCurrentLocation);
        startLocationUpdates();
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates( mGoogleApiClient,  mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");
        // Reconnects at once, and onConnected then restarts the location updates.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only a non-null fix reaches getAddress, which saves it.
        mCurrentLocation=location;

        if(mCurrentLocation!=null){
            getAddress();
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " +
                result.getErrorCode());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the disconnect in onStop.
        mGoogleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // connect() is asynchronous, so right after it isConnected is usually false and
        // onConnected starts the updates instead. The check below only starts them when the client
        // was already connected.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        refreshFooter(1);
        // Clears the category id set when a grid item or all-categories was opened.
        LbkApplication.getInstance().setFromCategory(null);
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates so they run only while the screen is in the foreground.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the connection made in onStart, and onStart connects again on return.
        mGoogleApiClient.disconnect();
    }


    // Stores the current coordinates and broadcasts a request the first time a location arrives
    private void getAddress() {
        // A first fix of 1.35 and 103.8 is stored as the strings "1.35" and "103.8" and sends the
        // broadcast. Later fixes overwrite both values without broadcasting until the activity is
        // created again.
        if(mCurrentLocation!=null){
            Double lat=mCurrentLocation.getLatitude();
            Double longi=mCurrentLocation.getLongitude();
            LbkUtils.saveToSharedPreference(context,"LAT",""+lat);
            LbkUtils.saveToSharedPreference(context,"LNG",""+longi);
            if(locationGot) {
                Intent intent = new Intent("MAKE_REQUEST_WITH_LOCATION");
                sendBroadcast(intent);
            }
            locationGot=false;
        }
    }

    @Override
    public void onResultListener(Object o) {


        if(o instanceof  CommonResponse){
            CommonResponse res=(CommonResponse)o;
            int code=res.getCode();

        }
        if(o instanceof CategoryResponse){
            CategoryResponse categoryResponse=(CategoryResponse)o;
            if(categoryResponse!=null) {
                List<Category> categoryList = categoryResponse.getCategories();
                // The review deal is kept only when the response asks for a review. The deal and
                // redeem id below are kept whenever present, for use by event 2000.
                if ( categoryResponse.isUserReview()) {
                    dealForReview = categoryResponse.getDeal();
                    redeemId = categoryResponse.getRedeemId();
                }
                if (categoryResponse.getDeal() != null) {
                    dealBean = categoryResponse.getDeal();
                }
                if (  categoryResponse.getRedeemId() != null) {
                    dealRedeemId =categoryResponse.getRedeemId();
                }

                // On first run the promotion dialog takes priority. The redeem dialog opens only
                // when no promotion is shown and both a redeem id and a deal are present.
                if (LbkApplication.getInstance().isFirstTime() && categoryResponse.getSetting() != null && categoryResponse.getSetting().isUserPromotion()) {
                    MyDialog.showPromotionDialog(context, this, categoryResponse.getSetting());

                } else if (LbkApplication.getInstance().isFirstTime() && ((categoryResponse.getRedeemId() != null) && (categoryResponse.getDeal() != null))) {
                    MyDialog.showRedeemDealInfoDialog(context, categoryResponse.getDeal(), this, categoryResponse.getRedeemId());
                }
                // For [All, Food, Travel], the image and tag of All go to the tile and the grid
                // gets Food and Travel. The whole list, All included, is cached for goToInnerHome.
                // An empty or null list hides the tile and its container.
                if (categoryList != null && !categoryList.isEmpty()) {
                    this.categoryList.clear();
                    LbkApplication.getInstance().setCategoryList(categoryList);
                    for (int i = 0; i < categoryList.size(); i++) {
                        Category category = categoryList.get(i);
                        if (i == 0) {
                            String url = Constants.FILE_URL + category.getCategoryImage();
                            ImageLoader.getInstance().displayImage(url, allCategoryIV, LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);
                            allCategoryLL.setTag(category);
                        } else {
                            this.categoryList.add(category);
                        }
                    }
                    allCategoryLL.setVisibility(View.VISIBLE);
                    categoryGridAdapter.setDealList(this.categoryList);
                    categoryGridAdapter.notifyDataSetChanged();
                } else {
                    allCategoryLL.setVisibility(View.GONE);
                    allCategoryMainLL.setVisibility(View.GONE);
                }
            }
        }

        // Splits the list the same way, but leaves the tile's visibility unchanged and does
        // nothing on an empty list.
        if(o instanceof List){
            List<Category> categoryList=(List<Category>)o;
            if(categoryList!=null&&!(categoryList.isEmpty())) {
                this.categoryList.clear();
                LbkApplication.getInstance().setCategoryList(categoryList);
                for (int i = 0; i < categoryList.size(); i++) {
                    Category category = categoryList.get(i);
                    if (i == 0) {
                        String url = Constants.FILE_URL + category.getCategoryImage();
                        ImageLoader.getInstance().displayImage(url, allCategoryIV, LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);
                        allCategoryLL.setTag(category);
                    } else {
                        this.categoryList.add(category);
                    }
                }
                categoryGridAdapter.setDealList(this.categoryList);
                categoryGridAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onResultListener(Object result, int requestCode) {
        if(result instanceof CommonResponse ){
            CommonResponse res=(CommonResponse)result;
            int canFav=Constants.CAN_FAV;
        }
    }

    @Override
    public void onErrorListener(Object o) {

    }
}
