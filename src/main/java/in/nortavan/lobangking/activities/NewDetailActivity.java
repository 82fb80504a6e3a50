/*
 * Shows the full detail screen for one deal. The deal arrives in the launching intent in one of
 * four forms, full details are fetched from the server, and the header image pager, status badge
 * and icon row are filled from the response. Volley responses and async-task results all end in
 * the two onResultListener overloads, which reload details, open follow-up screens (access code,
 * report list, Uber prices, directions) or show dialogs. dealGlobal and dealDetailsResponse hold
 * the shared state, and most click actions do nothing until dealDetailsResponse has been set by a
 * response or by the intent. The header moves with a parallax offset that survives recreation, and
 * sharing builds a link with getUrl and attaches the header image once it has loaded.
 */
package in.nortavan.lobangking.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.HeaderPagerAdapter;
import in.nortavan.lobangking.adapters.ViewPagerAdapter;
import in.nortavan.lobangking.asynctasks.CheckKopeStatusAsyncTask;
import in.nortavan.lobangking.asynctasks.DealLikeAsynctask;
import in.nortavan.lobangking.asynctasks.MakeFavouriteAsynctask;
import in.nortavan.lobangking.asynctasks.UberAsynctask;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.DealDetailsResponse;
import in.nortavan.lobangking.dtos.FavouriteResponse;
import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.dtos.RedeemHistoryResponse;
import in.nortavan.lobangking.dtos.ReportListingMeta;
import in.nortavan.lobangking.dtos.Uber;
import in.nortavan.lobangking.dtos.UberItem;
import in.nortavan.lobangking.dtos.UserReview;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.util.ArrayList;
import java.util.List;

import parallaxheaderviewpager.slidingTab.SlidingTabLayout;

public class NewDetailActivity extends LbkHomeBaseActivity implements ResultCallBack, VolleyResultCallBack,
        OnEventListener, View.OnClickListener {
    private ViewPager viewPager;
    private HeaderPagerAdapter headerPagerAdapter;
    /**
     * Passed to the share dialog in onCreate and fed from onActivityResult, so results of a
     * Facebook share reach the callback registered there.
     */
    CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Screen-origin code read from the DATA_TYPE2 extra, default 0. The values 992, 993 and 994
     * hide the favourite and hot icons and pick the redeemed badge image. It is also passed on to
     * DirectionActivity.
     */
    public int fromWhere;
    public RedeemHistoryResponse redeemHistoryResponse;
    /**
     * Current deal. It starts as an empty Deal in onCreate, gets filled from the intent, and is
     * replaced by the deal inside every DealDetailsResponse that arrives.
     */
    Deal dealGlobal;
    private SlidingTabLayout mNavigBar;
    public Context context;
    /**
     * Last header image loaded in loadDataToView. shareImage attaches it, and stays text-only
     * while it is still null.
     */
    private Bitmap bitmap;
    /**
     * From the DATA3 extra. When true, the favourite icon is hidden whatever fromWhere says.
     */
    private boolean fromPromo;
    public DealDetailsResponse dealDetailsResponse;
    /**
     * Raw DATA_TO_MOVE extra. onCreate branches on its runtime type to decide whether a network
     * request is needed.
     */
    Object randomObject;
    /**
     * Created lazily by kopeThisDeal and reused on later calls. Its ids and title are overwritten
     * each time before it goes to the status check and to AccessCodeActivity.
     */
    KopeDealBean kopeDealBean;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Page count for the bottom pager. It is 2 by default, and setupAdapter drops it to 1 for info
     * or promo-code deals.
     */
    private int mNumFragments =2;
    /**
     * Logs cancel, error and success of a share to logcat.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("Deal", "Success!");
        }
    };
    /**
     * Container of the header image. scrollHeader shifts it against the header translation to make
     * the parallax.
     */
    RelativeLayout outlet_detail_header;

    @Override
    protected void initValues() {
        // Derives the header limits. With a sample_height of 300 px and a footer_height of 50 px,
        // mMinHeaderTranslation becomes -250, so the header can slide up until only the footer
        // height stays visible.
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.footer_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.sample_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.sample_height);
        mMinHeaderTranslation = -mMinHeaderHeight + footerHeight;
        // Reset here because onCreate calls initValues before setupAdapter, which may lower it to
        // 1.
        mNumFragments = 2;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both translations are saved so the restore block in onCreate can put the header back
        // where the user had scrolled it. The key strings must match those read there.
        outState.putFloat("image_translation_y", outlet_detail_header.getTranslationY());
        outState.putFloat("header_translation_y", mHeader.getTranslationY());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupAdapter() {
        // Uses the flags of dealGlobal as known when onCreate runs. If the deal is info-only or
        // promo-code, only one page is built and the tab strip is hidden.
        if (dealGlobal != null
                && (dealGlobal.isInfoFlag() || dealGlobal.isPromoCodeFlag())) {
            mNumFragments = 1;
            mNavigBar.setVisibility(View.GONE);
        }
        // Keeps an existing adapter, so a later call only rebinds the pager and tabs.
        if (mAdapter == null) {

            mAdapter = new ViewPagerAdapter(this, getSupportFragmentManager(), mNumFragments);
        }
        mViewPager.setAdapter(mAdapter);
        // Keeps every page alive at once, so switching tabs does not recreate fragments.
        mViewPager.setOffscreenPageLimit(mNumFragments);
        mNavigBar.setOnPageChangeListener(getViewPagerChangeListener());
        mNavigBar.setViewPager(mViewPager);
    }


    @Override
    protected void scrollHeader(int scrollY) {
        // Clamps the header. With mMinHeaderTranslation -250, scrollY 100 gives -100 and the image
        // moves down by 33.3; scrollY 400 clamps to -250 and the image moves by 83.3.
        float newTranslationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(newTranslationY);
        // Header image moves at a third of the scroll speed for the parallax effect
        outlet_detail_header.setTranslationY(-newTranslationY / 3.0f);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be found by initViews and initViewsForDealDetail before
        // any branch below touches icons or calls loadDataToView.
        super.onCreate(savedInstanceState);
        context = NewDetailActivity.this;
        setContentView(R.layout.deal_detail_screen_new);
        initViews();
        initViewsForDealDetail();
        initValues();
        mapImageLayout.setVisibility(View.VISIBLE);
        randomObject = getIntent().getSerializableExtra("DATA_TO_MOVE");
        fromWhere = getIntent().getIntExtra("DATA_TYPE2", 0);
        fromPromo = getIntent().getBooleanExtra("DATA3",
                false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        dealGlobal = new Deal();
        // A Deal, FavouriteResponse or RedeemHistoryResponse only carries ids, so a detail request
        // is sent and the screen fills in later through onResultListener. A DealDetailsResponse is
        // shown at once with no request.
        if (randomObject instanceof Deal) {
            dealGlobal = (Deal) randomObject;
            makeRequest(false);
        } else if (randomObject instanceof FavouriteResponse) {
            FavouriteResponse favouriteResponse = (FavouriteResponse) randomObject;
            // Copies only the ids and flags the detail request and the favourite icon need. The
            // server response later replaces dealGlobal entirely.
            dealGlobal.setDealId(favouriteResponse.getDealId());
            dealGlobal.setOutletId(favouriteResponse.getOutletId());
            dealGlobal.setTitle(favouriteResponse.getDealName());
            dealGlobal.setTitle(favouriteResponse.getOutletName());
            dealGlobal.setInfoFlag(favouriteResponse.isInfoFlag());
            // A deal opened from the favourites list starts with the filled favourite icon before
            // details arrive.
            dealGlobal.setFavouriteStatus(true);
            makeRequest(false);
        } else if (randomObject instanceof RedeemHistoryResponse) {
            redeemHistoryResponse = (RedeemHistoryResponse) randomObject;
            dealGlobal.setDealId(redeemHistoryResponse.getDealId());
            dealGlobal.setOutletId(redeemHistoryResponse.getOutletId());
            dealGlobal.setTitle(redeemHistoryResponse.getTitle());
            dealGlobal.setTitle(redeemHistoryResponse.getOutletName());
            // A deal from redeem history also starts with the favourite status set to true.
            dealGlobal.setFavouriteStatus(true);
            makeRequest(false);
        } else if (randomObject instanceof DealDetailsResponse) {
            dealDetailsResponse = (DealDetailsResponse) randomObject;
            loadDataToView(dealDetailsResponse);
            dealGlobal = dealDetailsResponse.getDeal();
        }
        // The favourite icon is shown for every fromWhere except 992, 993 and 994. The fromPromo
        // check after it can still hide it.
        if (fromWhere != 994 && fromWhere != 992 && fromWhere != 993) {
            favouriteImageLayout.setVisibility(View.VISIBLE);
        } else {
            favouriteImageLayout.setVisibility(View.GONE);
        }
        if (fromPromo) {
            favouriteImageLayout.setVisibility(View.GONE);
        }


        // These views are looked up only here, after the deal branches, but before the saved
        // translations are restored and before setupAdapter needs them.
        mNavigBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        outlet_detail_header = (RelativeLayout) findViewById(R.id.outlet_detail_header);
        mHeader = findViewById(R.id.header);
        if (dealGlobal.isFavouriteStatus()) {
            favouriteImage.setImageResource(R.mipmap.favourite_item_f);
        } else {
            favouriteImage.setImageResource(R.mipmap.favourite_1_f);
        }
        favouriteImageLayout.setOnClickListener(this);
        mapImageLayout.setOnClickListener(this);
        shareDialog = new ShareDialog(NewDetailActivity.this);
        callbackManager = CallbackManager.Factory.create();
        // Results of a share dialog are shown as a toast. A cancel is ignored.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // Restores the parallax offsets written by onSaveInstanceState after rotation or process
        // recreation.
        if (savedInstanceState != null) {
            outlet_detail_header.setTranslationY(savedInstanceState.getFloat("image_translation_y"));
            mHeader.setTranslationY(savedInstanceState.getFloat("header_translation_y"));
        }

        // Called last so that dealGlobal flags and mNavigBar are both ready when the page count is
        // chosen.
        setupAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the favourite flow or from AccessCodeActivity reloads details. The
        // FROM_DETAIL case also sets the redeem-count refresh flag on the application object. Any
        // other result, including a non-OK result for these codes, goes to the Facebook callback
        // manager.
        if (resultCode == RESULT_OK && requestCode == Constants.CAN_FAV) {
            makeRequest(false);
        } else if (resultCode == RESULT_OK && requestCode == Constants.FROM_DETAIL) {
            LbkApplication.getInstance().setRedeemCountRefresh(true);
            makeRequest(false);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Same binding as setupAdapter but without the one-page rule for info deals and without the
     * page-change listener.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new ViewPagerAdapter(this, getSupportFragmentManager(), mNumFragments);

        }
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(mNumFragments);
        mNavigBar.setViewPager(mViewPager);
    }


    /**
     * Every caller passes false, and the flag does not change the request.
     */
    public void makeRequest(boolean isFav) {
        makeDetailRequest();
    }

    private void makeDetailRequest() {
        NortavanVolley volley = NortavanVolley.getInstance();
        // Without a network nothing is sent and no message is shown, so the screen keeps its
        // current content.
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            volley.showProgress(context);
            // GET
            int method = 0;
            String url;
            String userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
            String password = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
            // A missing stored location falls back to "0.0", so parsing always gets a number and
            // the URL carries 0.0 for that coordinate.
            Double lat = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT"));
            Double lng = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG"));
            // With stored credentials, an authenticated Volley instance and the secure URL are
            // used. Otherwise the plain detail URL is used with the default instance.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                volley = NortavanVolley.getInstance(userName, password);
                url = Constants.DEAL_DETAIL_SECURE_URL;
            } else {
                url = Constants.DEAL_DETAIL_URL;
            }
            // Fills the template placeholders by plain string replacement. A latitude of 1.3
            // becomes the text "1.3". A null id would appear as "null" in the path.
            url = url.replace("{dealId}", "" + dealGlobal.getDealId());
            url = url.replace("{outletId}", "" + dealGlobal.getOutletId());
            url = url.replace("{latitude}", "" + lat);
            url = url.replace("{longitude}", "" + lng);
            // The parsed DealDetailsResponse comes back through onVolleyResultListener and on to
            // onResultListener.
            volley.makingJsonRequest(this, DealDetailsResponse.class, method, url, null);
        }

    }


    /**
     * Fetches the report reasons as an array. onVolleyResultListener recognises the reply by its
     * URL and opens the report screen.
     */
    private void makeReportListRequest() {
        NortavanVolley volley = NortavanVolley.getInstance();
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            volley.showProgress(context);
            // GET
            int method = 0;
            volley.makingJsonArrayRequest(this, ReportListingMeta[].class, method, Constants.GET_REPORTING_REASON, null);
        }
    }


    @Override
    public void onVolleyResultListener(Object response, String url) {
        // Reasons that come back as a List are cached on the application object and sent on with
        // type 2000, so onResultListener(Object, int) opens ReportListingActivity. Any other
        // reply, including a non-list reply to this URL, goes to the single-argument handler.
        if (url.contains(Constants.GET_REPORTING_REASON)) {
            if (response instanceof List) {
                List<ReportListingMeta> list = (List<ReportListingMeta>) response;
                LbkApplication.getInstance().setReportListingMetas(list);
                onResultListener(response, 2000);
                return;
            }
        }
        onResultListener(response);
    }

    @Override
    public void onVolleyErrorListener(Object error) {
        // A CommonResponse is turned into its message and passed back through this method, so both
        // kinds share the toast path. A null message shows nothing because null is not a String.
        if (error instanceof String) {
            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
        } else if (error instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) error;
            onVolleyErrorListener(commonResponse.getMessage());
            // Code 5019 also closes the screen after the message.
            if (commonResponse.getCode() == 5019) {
                finish();
            }
        }
    }

    @Override
    public void baseClick(View view) {
        super.baseClick(view);
        // Login state is read once per click. Share, favourite, report and like actions need a
        // login and otherwise open the sign-in dialog.
        boolean isLogin = LbkUtils.loginState(NewDetailActivity.this);
        switch (view.getId()) {
            case R.id.dealAddressNumber:
            case R.id.showStoreIV:
            case R.id.showStoreIVLL:
                // The directions and call actions need loaded details and do nothing before the
                // response arrives.
                if (dealDetailsResponse != null) {
                    Intent intent = new Intent(context, DirectionActivity.class);
                    intent.putExtra("DATA_TO_MOVE", dealDetailsResponse);
                    intent.putExtra("DATA_TYPE2", fromWhere);
                    startActivity(intent);
                }
                break;
            case R.id.callStoreIV:
            case R.id.callStoreIVLL:
            case R.id.callToBookBtn:
                if (dealDetailsResponse != null) {
                    Deal deal = dealDetailsResponse.getDeal();
                    if (deal != null) {
                        String mobileNo = deal.getMobileNo();
                        // Dials only when the deal has a phone number. The number goes to a
                        // confirm dialog, not straight to the dialer.
                        if (!TextUtils.isEmpty(mobileNo)) {
                            MyDialog.showHotLineDialog(context, "YOU ARE ABOUT TO MAKE A CALL TO BOOK", "CALL", "Do you wish to proceed ?\nNOTE : Normal telco charges apply", mobileNo);
                        }
                    }
                }
                break;

            // Each share button builds the same signed link from getUrl but sends it through a
            // different app.
            case R.id.fbImageView:
                if (isLogin) {
                    shareWithFacebook(getUrl());
                } else {
                    MyDialog.showLoginDialog(NewDetailActivity.this, NewDetailActivity.this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            case R.id.twitterImageView:
                if (isLogin) {
                    shareWithTwitter(getUrl());
                } else {
                    MyDialog.showLoginDialog(NewDetailActivity.this, NewDetailActivity.this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            case R.id.instaImageView:
                if (isLogin) {
                    shareWithInstagram(getUrl());
                } else {
                    MyDialog.showLoginDialog(NewDetailActivity.this, NewDetailActivity.this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            case R.id.favouriteImageLayout:
                if (isLogin) {
                    MyDialog.showFavDialog(context, dealGlobal, this);
                } else {
                    MyDialog.showLoginDialog(NewDetailActivity.this, NewDetailActivity.this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            // kopeThisDeal with 991 skips the points check. The redeem button below uses 994 and
            // applies it.
            case R.id.kopeBtn:
                if (dealDetailsResponse != null) {
                    kopeThisDeal(991);
                }
                break;
            case R.id.reportHereBtn:
            case R.id.reportHereLL:
            case R.id.reportHereIV:
                if (isLogin) {
                    if (dealGlobal != null) {
                        makeReportListRequest();
                    }
                } else {
                    MyDialog.showLoginDialog(NewDetailActivity.this, NewDetailActivity.this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            case R.id.mapListImageLayout:
            case R.id.mapListImage:
                if (dealDetailsResponse != null) {
                    MyDialog.openMapBottomSheet(context, this);
                }
                break;
            case R.id.wantThisBtn:
                if (isLogin) {
                    if (dealGlobal != null) {
                        // A deal that is already liked only shows a dialog. The return leaves
                        // baseClick without starting a new like request.
                        if (dealGlobal.isInfoDealLikeStatus()) {
                            MyDialog.showInfoDialog(context, "INFORMATION", "Deal has been already liked.", null);
                            return;
                        }
                        new DealLikeAsynctask(context, this, dealGlobal.getDealId(), dealGlobal.getOutletId(), dealGlobal.isInfoDealLikeStatus()).execute();
                    }
                } else {
                    MyDialog.showLoginDialog(NewDetailActivity.this, NewDetailActivity.this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            // Opens another instance of this screen with the loaded details. That instance takes
            // the DealDetailsResponse branch of onCreate and sends no request. Its fromWhere of
            // 991 keeps the favourite icon visible.
            case R.id.kopeLL:
                if (dealDetailsResponse != null) {
                    {
                        Intent intent = new Intent(this, NewDetailActivity.class);
                        intent.putExtra("DATA_TO_MOVE", dealDetailsResponse);
                        intent.putExtra("DATA_TYPE2", 991);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.viaUberBtn:
                // The Uber task gets the deal from the loaded details. Its Uber reply is handled
                // in onResultListener, which opens the price list or shows "No cabs available".
                if (dealDetailsResponse != null) {
                    Deal dealDetail = dealDetailsResponse.getDeal();
                    if (LbkUtils.isNetworkAvailable(context)) {
                        new UberAsynctask(context, NewDetailActivity.this, dealDetail).execute();
                    }
                }
                break;
            case R.id.navigationToTextLL:
                if (dealDetailsResponse != null) {
                    Intent intent = new Intent(context, DirectionActivity.class);
                    intent.putExtra("DATA_TO_MOVE", dealDetailsResponse);
                    intent.putExtra("DATA_TYPE2", fromWhere);
                    startActivity(intent);
                }
                break;
            case R.id.reviewBtn:
                if (dealDetailsResponse != null) {
                    UserReview userReview = new UserReview();
                }
                break;
            case R.id.redeemBtn:
                // Redeem runs only when details are loaded and the balance quantity is not empty
                // as judged by isIntegerEmpty.
                if (dealDetailsResponse != null && dealDetailsResponse.getDeal() != null && !LbkUtils.isIntegerEmpty(dealDetailsResponse.getDeal().getBalanceQty())) {
                    kopeThisDeal(994);
                }
                break;
        }
    }

    private void shareWithInstagram(String url) {
        Intent share = shareImage();
        share.setType("image/*");
        // setPackage limits the send intent to that one app. If the app is missing, startActivity
        // throws ActivityNotFoundException, which becomes a toast.
        share.setPackage("com.instagram.android");
        share.putExtra(Intent.EXTRA_TEXT, dealGlobal.getTitle() + "\n" + url);
        try {
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(NewDetailActivity.this, "Instagram  have not been installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Intent-based Facebook share that targets the Facebook app package with the title, merchant
     * name and link as text.
     */
    private void shareWithFacebok(String url) {
        Intent share = shareImage();
        share.setPackage("com.facebook.katana");
        String shareBody = dealGlobal.getTitle() + "\n" + dealGlobal.getMerchantName();
        share.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + url);
        try {
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(NewDetailActivity.this, "Facebook have not been installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the SDK share dialog rather than an intent. If ShareDialog.canShow is false, nothing
     * happens and no message is shown. Results come back through callbackManager in
     * onActivityResult.
     */
    private void shareWithFacebook(String url) {
        String shareBody = dealGlobal.getTitle() + "\n" + dealGlobal.getMerchantName();
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(shareBody)
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    private void shareWithTwitter(String url) {
        Intent share = shareImage();
        share.setPackage("com.twitter.android");
        share.putExtra(Intent.EXTRA_TEXT, dealGlobal.getTitle() + "\n" + url);
        try {
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(NewDetailActivity.this, "Twitter have not been installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private String getUrl() {
        // The last path segment is the MD5 of "dealId/outletId:" followed by Constants.SHARE_KEY.
        // Deal 12 at outlet 7 gives the path 12/7/MD5("12/7:" + key), so the link changes if
        // either id changes.
        return "https://admin.dealhub.example/dealhub/e/p/" + dealGlobal.getDealId() + "/" + dealGlobal.getOutletId() + "/" + NortavanUtils.getInstance().MD5(dealGlobal.getDealId() + "/" + dealGlobal.getOutletId() + ":" + Constants.SHARE_KEY);
    }

    public Intent shareImage() {
        Intent share = new Intent(Intent.ACTION_SEND);
        // The image stream is attached only after the header image has loaded. getImageUri is
        // tried first and saveImage is the fallback. If both return null, the share is text-only.
        if (bitmap != null) {
            Uri bmpUri = null;
            String path = LbkUtils.getImageUri(getApplicationContext(), bitmap);
            if (path != null) {
                bmpUri = Uri.parse(path);
            } else {
                path = LbkUtils.saveImage(context, bitmap);
                if (path != null) {
                    bmpUri = Uri.parse(path);
                }
            }
            if (bmpUri != null) {
                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
            }
        }
        // The type is set after the stream, so shares stay text/plain unless a caller overrides
        // it, as Instagram does.
        share.setType("text/plain");
        return share;
    }

    private void kopeThisDeal(int type) {
        // Needs a login and loaded details. Without details no status check starts, but the
        // analytics line below still runs.
        if (LbkUtils.loginState(NewDetailActivity.this)) {
            if (dealDetailsResponse != null) {
                if (kopeDealBean == null) {
                    kopeDealBean = new KopeDealBean();
                }
                // Points are checked only for types other than 991. !(credit >= 0.0) rejects
                // negative credit and NaN. An empty pointsToRedeem counts as 0, so with credit 40
                // a deal of 50 points is refused and a deal with no points value passes.
                if (type != 991) {
                    double credit = LbkUtils.getUserDetail(context).getCredit();
                    if (!(credit >= 0.0)) {
                        MyDialog.showInfoDialog(context, "Error", "Oops sorry!\nYou cannot redeem this lobang because you do not have enough points.", null);
                        return;
                    }
                    if (credit < (LbkUtils.isLongEmpty(dealDetailsResponse.getDeal().getPointsToRedeem()) ? 0L : dealDetailsResponse.getDeal().getPointsToRedeem().longValue())) {
                        MyDialog.showInfoDialog(context, "Error", "Oops sorry!\nYou cannot redeem this lobang because you do not have enough points.", null);
                        return;
                    }
                }
                kopeDealBean.setDealId(dealDetailsResponse.getDeal().getDealId());
                kopeDealBean.setTitle(dealDetailsResponse.getDeal().getTitle());
                kopeDealBean.setOutletId(dealDetailsResponse.getDeal().getOutletId());
                if (LbkUtils.isNetworkAvailable(context)) {
                    // The task receives this activity and the type. The two-argument
                    // onResultListener below branches on that same type to open the access-code
                    // screen.
                    new CheckKopeStatusAsyncTask(context, NewDetailActivity.this, kopeDealBean, type).execute();
                }
            }
            // The click time in milliseconds is used as the analytics item id, so every click logs
            // a distinct id.
            sendFirebaseAnalytics(System.currentTimeMillis(), "Kope\nDeal Id: " + dealDetailsResponse.getDeal().getDealId(), "Click");
        } else {
            MyDialog.showLoginDialog(NewDetailActivity.this, NewDetailActivity.this, "To continue,Sign In is required.", "Sign in", "Cancel");
        }
    }

    /**
     * Logs a SELECT_CONTENT event with the given id as text, the name as item name and the tag as
     * content type.
     */
    private void sendFirebaseAnalytics(Long id, String name, String tagId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id.toString());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tagId);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onResultListener(Object response) {
        if (response instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) response;
            // Code 2000 reloads details. 5020 and 5025 show a plain info dialog. The weekend and
            // expired codes use a dialog that reports back to this activity. Any other code shows
            // its message.
            if (commonResponse.getCode() == 2000) {
                makeRequest(false);
            } else if (commonResponse.getCode() == 5025 || commonResponse.getCode() == 5020) {
                MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
            } else if (commonResponse.getCode() == Constants.WEEKEND_CODE || commonResponse.getCode() == Constants.EXPIRED_CODE) {
                MyDialog.showWeekEndInfoDialog(context, "Info", commonResponse.getMessage(), NewDetailActivity.this);
            } else {
                MyDialog.showInfoDialog(NewDetailActivity.this, "Info", "" + commonResponse.getMessage(), null);
            }

        }
        // A fresh detail response replaces both dealDetailsResponse and dealGlobal, redraws the
        // header, and sends a broadcast with action REFRESH_DETAIL_FRAGMENT for any receivers
        // registered for it.
        if (response instanceof DealDetailsResponse) {
            dealDetailsResponse = (DealDetailsResponse) response;
            dealGlobal = dealDetailsResponse.getDeal();
            loadDataToView(dealDetailsResponse);
            sendBroadcast(new Intent("REFRESH_DETAIL_FRAGMENT"));

        }
        if (response instanceof Uber) {
            Uber responseUber = (Uber) response;
            List<UberItem> uberItems = responseUber.getPrices();
            if (uberItems != null && !uberItems.isEmpty()) {
                Intent intent2 = new Intent(context, UberInfoListActivity.class);
                // The price list gets the deal details under DATA_TYPE2 and the Uber reply under
                // DATA_TO_MOVE.
                intent2.putExtra("DATA_TYPE2", dealDetailsResponse);
                intent2.putExtra("DATA_TO_MOVE", responseUber);
                startActivity(intent2);
            } else {
                Toast.makeText(context, "No cabs available", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Redraws the header from a detail response. It is called from onCreate for a passed-in
     * response and from onResultListener after each request. The header pager and its adapter are
     * rebuilt on every call.
     */
    private void loadDataToView(final DealDetailsResponse response) {

        RelativeLayout dealDetailHeader = (RelativeLayout) this.findViewById(R.id.outlet_detail_header);
        LinearLayout quantityAvailableLayout = (LinearLayout) dealDetailHeader.findViewById(R.id.quantityAvailableLL);
        TextView quantityAvailable = (TextView) dealDetailHeader.findViewById(R.id.quantityAvailable);
        RelativeLayout dealRedeemLayout = (RelativeLayout) dealDetailHeader.findViewById(R.id.dealRedeemImageViewLL);
        List<Long> list = new ArrayList<>();
        ImageView dealImage = (ImageView) dealDetailHeader.findViewById(R.id.dealImageView);
        ImageView dealRedeemImage = (ImageView) dealDetailHeader.findViewById(R.id.dealRedeemImageView);

        final Deal deal = response.getDeal();
        // A response without a deal leaves the header as it is.
        if (deal == null) {
            return;
        }
        if (deal != null) {
            // Collects the non-null image ids in slot order. With image 1 null and images 2 and 3
            // set, the pager shows 2 then 3.
            if (deal.getDealImage1() != null) {
                list.add(deal.getDealImage1());
            }
            if (deal.getDealImage2() != null) {
                list.add(deal.getDealImage2());
            }
            if (deal.getDealImage3() != null) {
                list.add(deal.getDealImage3());
            }
            if (deal.isFavouriteStatus()) {
                favouriteImage.setImageResource(R.mipmap.favourite_item_f);
            } else {
                favouriteImage.setImageResource(R.mipmap.favourite_1_f);
            }


            CirclePageIndicator mIndicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
            mIndicator.setFillColor(ContextCompat.getColor(context, R.color.theme));
            mIndicator.setStrokeColor(ContextCompat.getColor(context, R.color.colorTextGray));
            // With no images, the single ImageView is shown and the pager and dots are hidden.
            // Otherwise the pager and dots replace it.
            if (list.isEmpty() && list.size() < 1) {
                dealImage.setVisibility(View.VISIBLE);
                this.findViewById(R.id.pagerViewLL).setVisibility(View.GONE);
                mIndicator.setVisibility(View.GONE);
            } else {
                dealImage.setVisibility(View.GONE);
                this.findViewById(R.id.pagerViewLL).setVisibility(View.VISIBLE);
                mIndicator.setVisibility(View.VISIBLE);
            }

            headerPagerAdapter = new HeaderPagerAdapter(getSupportFragmentManager(), list);
            viewPager = (ViewPager) dealDetailHeader.findViewById(R.id.viewPagerFeatured);
            viewPager.setAdapter(headerPagerAdapter);
            mIndicator.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
            // A null balance or -1 hides the quantity text and the badge.
            if (deal.getBalanceQty() != null && deal.getBalanceQty() != -1) {
                quantityAvailable.setText("Available Quantity : " + deal.getBalanceQty());
                quantityAvailableLayout.setVisibility(View.VISIBLE);
            } else {
                dealRedeemLayout.setVisibility(View.GONE);
                quantityAvailableLayout.setVisibility(View.GONE);
            }
            quantityAvailableLayout.setVisibility(View.GONE);
            // The badge is chosen in order. A balance of 0 gives a redeemed or fully-taken image
            // depending on fromWhere. Otherwise a hot deal with its hot status set gives a
            // redeemed or taken image. Any other deal hides the badge.
            if (deal.getBalanceQty() != null && deal.getBalanceQty() == 0) {
                dealRedeemLayout.setVisibility(View.VISIBLE);
                if (fromWhere == 994 || fromWhere == 993) {
                    dealRedeemImage.setImageResource(R.mipmap.default_redeemed);
                } else {
                    dealRedeemImage.setImageResource(R.mipmap.fullykoped);
                }
            } else {
                dealRedeemLayout.setVisibility(View.VISIBLE);
                if (deal.isHotDeal() && deal.isHotDealStatus()) {

                    if (fromWhere == 994 || fromWhere == 993) {
                        dealRedeemImage.setImageResource(R.mipmap.default_redeemed);
                    } else {
                        dealRedeemImage.setImageResource(R.mipmap.koped);
                    }
                } else {
                    dealRedeemLayout.setVisibility(View.GONE);
                }
            }
            // Outside fromWhere 992, 993 and 994, a hot deal shows the hot and favourite icons.
            // Inside those values both are always hidden.
            if (fromWhere != 994 && fromWhere != 993 && fromWhere != 992) {
                if (deal.isHotDeal()) {
                    favouriteImageLayout.setVisibility(View.VISIBLE);
                    hotImageLayout.setVisibility(View.VISIBLE);
                }
            } else {
                hotImageLayout.setVisibility(View.GONE);
                favouriteImageLayout.setVisibility(View.GONE);
            }

            // An info deal hides the hot and favourite icons even if the step above showed them.
            // It shows an info icon whose click opens a fixed explanation dialog.
            if (deal.isInfoFlag()) {
                hotImageLayout.setVisibility(View.GONE);
                favouriteImageLayout.setVisibility(View.GONE);
                infoImageLayout.setVisibility(View.VISIBLE);
                infoImageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.showInformativeDialog(context, "INFORMATION", "Find out more about these great in-house deals of merchants islandwide!", null);
                    }
                });
            } else {
                infoImageLayout.setVisibility(View.GONE);
            }

            // deal Image
            ImageLoader.getInstance().displayImage(Constants.FILE_URL + deal.getDealImage1(), dealImage, LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg), new AnimateFirstDisplayListener() {
                // Keeps the decoded image so a later share can attach it. Until this runs, shares
                // carry text only.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                    super.onLoadingComplete(imageUri, view, loadedBitmap);
                    NewDetailActivity.this.bitmap = loadedBitmap;
                }
            });

        }
        // Runs after the other badge rules, so a coming-soon deal that is not an info deal always
        // ends with the coming-soon badge.
        if (deal.isCommingSoonDeal() && !deal.isInfoFlag()) {

            dealRedeemLayout.setVisibility(View.VISIBLE);
            dealRedeemImage.setImageResource(R.mipmap.coming_soon);
        }

    }

    @Override
    public void onResultListener(Object response, int type) {
        if (response instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) response;
            // A CommonResponse tagged CAN_FAV reloads details whatever its code and sets the
            // application's favourite-refresh flag, which onResume reads.
            if (type == Constants.CAN_FAV) {
                makeRequest(false);
                LbkApplication.getInstance().setFavRefresh(true);
            } else {
                // For the kope and redeem types, code 2000 opens the access-code screen for
                // result. Its RESULT_OK comes back through onActivityResult with FROM_DETAIL and
                // triggers a reload.
                if (commonResponse.getCode() == 2000) {
                    Intent intent = new Intent(context, AccessCodeActivity.class);
                    intent.putExtra("DATA_TO_MOVE", kopeDealBean);
                    intent.putExtra("DATA3", dealDetailsResponse);
                    intent.putExtra("DATA_TYPE2", type);
                    startActivityForResult(intent, Constants.FROM_DETAIL);
                } else if (commonResponse.getCode() == 5020) {
                    MyDialog.showInfoDialog(NewDetailActivity.this, "Info", "" + commonResponse.getMessage(), null);
                } else if (commonResponse.getCode() == 5025) {
                    MyDialog.showInfoDialog(NewDetailActivity.this, "Info", "" + commonResponse.getMessage(), null);
                } else if (commonResponse.getCode() == Constants.UNAUTHORISED_CODE.intValue()) {
                    LbkUtils.logOut(context);
                } else {
                    MyDialog.showInfoDialog(NewDetailActivity.this, "Info", "" + commonResponse.getMessage(), null);
                }
            }
        } else if (response instanceof List) {
            // Only list replies tagged 2000 by onVolleyResultListener open the report screen, with
            // dealGlobal as the deal being reported.
            if (type == 2000) {
                Intent intent = new Intent(context, ReportListingActivity.class);
                intent.putExtra("DATA_TO_MOVE", dealGlobal);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on return while the favourite-refresh flag is set. This class only sets the
        // flag, after a favourite change, and never clears it.
        if (LbkApplication.getInstance().isFavRefresh()) {
            makeRequest(false);
        }
    }

    @Override
    public void onErrorListener(Object error) {
        // Only non-empty strings are shown. Other error objects are ignored.
        if (error != null && error instanceof String) {
            String errorString = (String) error;
            if (!TextUtils.isEmpty(errorString)) {
                Toast.makeText(context, errorString, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onEventListener(int eventType) {
        // Single-argument events come from the map sheet, which receives this activity as its
        // listener, and from dialogs. mapText and uberText repeat the directions and Uber click
        // actions, and yesButton logs out.
        switch (eventType) {
            case R.id.mapText:
                if (dealDetailsResponse != null) {
                    Intent intent = new Intent(context, DirectionActivity.class);
                    intent.putExtra("DATA_TO_MOVE", dealDetailsResponse);
                    intent.putExtra("DATA_TYPE2", fromWhere);
                    startActivity(intent);
                }
                break;
            case R.id.uberText:
                if (dealDetailsResponse != null) {
                    Deal dealDetail = dealDetailsResponse.getDeal();
                    if (LbkUtils.isNetworkAvailable(context)) {
                        new UberAsynctask(context, NewDetailActivity.this, dealDetail).execute();
                    }
                }
                break;
            case R.id.yesButton:
                LbkUtils.logOut(context);
                break;
        }

    }

    @Override
    public void onEventListener(int eventType, Object data) {
        // Two-argument events carry a Deal from the dialogs. The same yesButton id logs out in the
        // other overload but starts a favourite request here, so the overload the caller picks
        // decides the action.
        switch (eventType) {
            case R.id.favouriteDealImage:
                boolean isLogin = LbkUtils.loginState(context);
                if (isLogin) {
                    if (data instanceof Deal) {
                        Deal deal = (Deal) data;
                        MyDialog.showFavDialog(context, deal, this);
                    }
                } else {
                    MyDialog.showLoginDialog(NewDetailActivity.this, this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            case R.id.noButton:
                if (data instanceof Deal) {
                    Deal deal = (Deal) data;
                    if (deal == null) {
                        return;
                    }
                    if (LbkUtils.isNetworkAvailable(context)) {
                        // Starts a like request with the deal's favourite status as its flag. Like
                        // the favourite request below, it runs only when a network is available.
                        new DealLikeAsynctask(context, NewDetailActivity.this, deal.getDealId(), deal.getOutletId(), deal.isFavouriteStatus()).execute();
                    }
                }
                break;
            case R.id.yesButton:
                if (data instanceof Deal) {
                    Deal deal = (Deal) data;
                    if (deal == null) {
                        return;
                    }
                    if (LbkUtils.isNetworkAvailable(context)) {
                        // Result comes back through onResultListener. A CAN_FAV tag there reloads
                        // details and sets the favourite-refresh flag.
                        new MakeFavouriteAsynctask(context, this, deal.getDealId(), deal.getOutletId(), deal.isFavouriteStatus()).execute();
                    }
                }
                break;
        }
    }

    /**
     * No-op here. The header in this class moves only through scrollHeader.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int scrollY, int pagePosition) {

    }

    @Override
    public void onRecyclerViewScroll(RecyclerView view, int dx, int dy, int scrollY, int pagePosition) {

    }

    @Override
    public void onScrollViewScroll(ScrollView view, int l, int t, int oldl, int oldt, int headerHeight) {

    }

    /**
     * Handles the two icon layouts registered with setOnClickListener in onCreate. Their actions
     * match the same ids in baseClick, including the login gate on favourite and the
     * loaded-details check on map.
     */
    @Override
    public void onClick(View view) {
        boolean isLogin = LbkUtils.loginState(context);
        switch (view.getId()) {
            case R.id.favouriteImageLayout:
                if (isLogin) {
                    MyDialog.showFavDialog(context, dealGlobal, this);
                } else {
                    MyDialog.showLoginDialog(NewDetailActivity.this, this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            case R.id.mapImageLayout:
                if (dealDetailsResponse != null) {
                    MyDialog.openMapBottomSheet(context, this);
                }
                break;

        }
    }
}
