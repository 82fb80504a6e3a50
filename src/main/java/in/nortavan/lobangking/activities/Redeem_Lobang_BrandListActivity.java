/*
 * Lists redeemable items as either merchants or deals, fetched page by page from a search endpoint
 * and narrowed by category, MRT station, sort settings and free-text search. Every reload goes
 * through the public makeRequest, which copies app-wide filter flags into the shared SearchBean
 * and then builds the URL in the private overload. The response comes back through
 * onVolleyResultListener and is merged into the deals or merchants list by onResultListener.
 * Paging state lives in skip and totalItemCount: each filter or search change shown here resets
 * them to 1 and -1, and onScroll advances skip when the list end is reached. Child screens for
 * categories, MRT, sort options and deal details report back through onActivityResult, which
 * updates the SearchBean before reloading.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.NewCategoryresponseAdapter;
import in.nortavan.lobangking.adapters.NewDealsAdapter;
import in.nortavan.lobangking.adapters.ViewSpinnerAdapter;
import in.nortavan.lobangking.asynctasks.CheckKopeStatusAsyncTask;
import in.nortavan.lobangking.asynctasks.DealLikeAsynctask;
import in.nortavan.lobangking.asynctasks.MakeFavouriteAsynctask;
import in.nortavan.lobangking.dtos.CategoryResponse;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.FilterView;
import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.dtos.Merchant;
import in.nortavan.lobangking.dtos.MrtsSub;
import in.nortavan.lobangking.dtos.SearchBean;
import in.nortavan.lobangking.dtos.SubCategory;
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

/**
 * Acts as its own callback for network results, adapter row events, list scrolling and clicks on
 * the filter bars, so all of those paths read and write the same fields below.
 */
public class Redeem_Lobang_BrandListActivity extends LbkHomeBaseActivity implements VolleyResultCallBack, ResultCallBack, OnEventListener, AbsListView.OnScrollListener, View.OnClickListener {
    private static final String TAG = "LobangBrandListActivity";

    Context context;
    /**
     * Filter state sent as the request body; created once in onCreate and updated in place by
     * makeRequest and onActivityResult, so category, sub-category and MRT choices carry over to
     * every later reload and page.
     */
    SearchBean searchBean;
    /**
     * Search text that is actually sent; the public makeRequest passes this field rather than its
     * own argument, so callers that pass null still keep the current search.
     */
    public String searchName;

    private NewCategoryresponseAdapter newCategoryresponseAdapter;
    private NewDealsAdapter dealsAdapter;
    private ListView commonListview;
    /**
     * Last response received; handed to the map screen through the application object. It stays
     * null until the first response arrives, and until then the map buttons do nothing.
     */
    private CategoryResponse dashBoardResponse;
    private List<Deal> deals;
    List<Merchant> merchants;
    List<FilterView> filterViews;
    LinearLayout dealCategoryOptionLL, mrtOptionLL, dealSortOptionLL, viewOptionLL;
    TextView selectedCategoryText, selectedSortByText;
    /**
     * Label shown on the MRT bar before any station is chosen.
     */
    String mrtName = "Select";
    /**
     * Set to 994 in onCreate and forwarded to the map screen and to CheckKopeStatusAsyncTask.
     */
    public int fromWhere;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * 1 shows merchants and 2 shows deals; sent in the SearchBean and used by onResultListener to
     * choose which list receives a response. It starts at 1, the value of the first spinner entry.
     */
    int viewFilter = 1;

    /**
     * List size at which the last next-page request was made; -1 means none yet. onScroll compares
     * against it so one list size triggers at most one page request.
     */
    private int totalItemCount = -1;
    /**
     * One-based page number put into the {page} placeholder; a value of 1 also tells
     * onResultListener to clear the active list before adding.
     */
    private int skip = 1;
    private Spinner viewSpinner;
    ViewSpinnerAdapter viewSpinnerAdapter;
    TextView selectedMrtText;
    /**
     * Category chosen on the categories screen and passed back to it as DATA_TO_MOVE; null until
     * that screen first returns, then 0 when no sub-category was picked.
     */
    Long categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.redeem_lobang_brand_list_screen);
        initViews();
        refreshHomeHeader(View.GONE, "Redeem Lobang");
        searchBean = new SearchBean();
        // Starts at 0, the same value onActivityResult sets when the categories screen returns no
        // sub-categories.
        searchBean.setCategoryId(0L);
        fromWhere = 994;
        deals = new ArrayList<Deal>();
        merchants = new ArrayList<>();
        filterViews = new ArrayList<>();
        // Spinner entries: view id 1 is merchants, shown as Brands, and 2 is deals, shown as
        // Lobangs, matching the values viewFilter takes.
        FilterView brand = new FilterView();
        brand.setViewId(1);
        brand.setName("Brands");
        FilterView lbks = new FilterView();
        lbks.setViewId(2);
        lbks.setName("Lobangs");
        filterViews.add(brand);
        filterViews.add(lbks);
        viewSpinner = (Spinner) findViewById(R.id.viewSpinner);
        viewSpinnerAdapter = new ViewSpinnerAdapter(context, filterViews);
        viewSpinner.setAdapter(viewSpinnerAdapter);


        commonListview = (ListView) findViewById(R.id.commonListView);
        dealCategoryOptionLL = (LinearLayout) findViewById(R.id.dealCategoryOptionLL);
        mrtOptionLL = (LinearLayout) findViewById(R.id.mrtOptionLL);
        dealSortOptionLL = (LinearLayout) findViewById(R.id.dealSortOptionLL);
        viewOptionLL = (LinearLayout) findViewById(R.id.viewOptionLL);
        selectedSortByText = (TextView) findViewById(R.id.selectedSortByText);
        selectedMrtText = (TextView) findViewById(R.id.selectedMrtText);
        selectedCategoryText = (TextView) findViewById(R.id.selectedCategoryText);
        mrtOptionLL = (LinearLayout) findViewById(R.id.mrtOptionLL);
        dealSortOptionLL = (LinearLayout) findViewById(R.id.dealSortOptionLL);
        viewOptionLL = (LinearLayout) findViewById(R.id.viewOptionLL);
        // The filter bars route their taps to this activity's onClick, which opens the matching
        // child screen.
        dealSortOptionLL.setOnClickListener(this);
        viewOptionLL.setOnClickListener(this);
        dealCategoryOptionLL.setOnClickListener(this);
        mrtOptionLL.setOnClickListener(this);

        // Keyboard search action: an empty box is consumed without a request, while non-empty text
        // restarts paging at page 1 so the results replace the list.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(searchName)) {
                        totalItemCount = -1;
                        skip = 1;
                        makeRequest(true, searchName);
                    }
                    return true;
                }
                return false;
            }
        });

        // Tapping the search layout opens SearchActivity with a flag marking the redeem screen,
        // instead of searching within this list.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(Redeem_Lobang_BrandListActivity.this, SearchActivity.class);
                searchIntent.putExtra("IS_FROM_REDEEM_LOBANG", true);
                startActivity(searchIntent);
            }
        });

        search_button_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchName = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(searchName)) {
                    totalItemCount = -1;
                    skip = 1;
                    makeRequest(true, searchName);
                }
            }
        });

        // Clearing still reloads with an empty string, so the unfiltered first page replaces the
        // search results.
        search_cancel_button_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchName = "";
                totalItemCount = -1;
                skip = 1;
                searchEditText.setText(searchName);
                searchEditText.clearFocus();
                makeRequest(true, searchName);
            }
        });

        // Both adapters are built once and swapped onto the list by the spinner; each is handed
        // its list again through setDealList after every response.
        newCategoryresponseAdapter = new NewCategoryresponseAdapter(context, this, this, 0, merchants, 994);
        dealsAdapter = new NewDealsAdapter(context, this, this, 0, deals, 994);
        selectedCategoryText.setText("All");
        // Initial sort label is the sort name plus an optional booking suffix; makeRequest later
        // rebuilds it with the deal-type flags added.
        String bookingreq = LbkApplication.getInstance().isBookingReq() ? ",Booking Req." : "";
        selectedSortByText.setText(LbkUtils.getsortedBy(LbkApplication.getInstance().getSortBy()) + bookingreq);
        selectedMrtText.setText(mrtName);
        makeRequest(true, "");
        commonListview.setOnScrollListener(this);
        commonListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the list hides the soft keyboard; the cast relies on context being this
                // activity, and returning false lets the list still scroll and handle row clicks.
                LbkHomeBaseActivity ctx = (LbkHomeBaseActivity) context;
                ctx.imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });

        // The spinner swaps the adapter between deals (view id 2) and merchants (view id 1), then
        // reloads from page 1 so the chosen list is cleared and refilled.
        viewSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FilterView filterView = (FilterView) parent.getItemAtPosition(position);
                viewFilter = filterView.getViewId();      //    2-->Deals
                // else -->Merchants
                if (viewFilter == 2) {
                    commonListview.setAdapter(dealsAdapter);
                } else {
                    commonListview.setAdapter(newCategoryresponseAdapter);
                }
                totalItemCount = -1;
                skip = 1;
                makeRequest(true, null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void baseClick(View v) {
        super.baseClick(v);
        switch (v.getId()) {
            case R.id.mapImageLayout:
                if (dashBoardResponse != null) {
                    Intent intent = new Intent(this, MapListActivity.class);
                    intent.putExtra("TITLE", "Map View");
                    LbkApplication.getInstance().setRandomObject(dashBoardResponse);
                    intent.putExtra("DATA_TYPE2", fromWhere);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yesButton:
                makeRequest(true, null);
                break;
            case R.id.mrtOptionLL:
                Intent intent = new Intent(this, MrtActivity.class);
                startActivityForResult(intent, 4);
                break;
            case R.id.dealCategoryOptionLL:
                Intent categories = new Intent(this, CategoriesActivity.class);
                // Passes the current category so the categories screen can start from it; this is
                // null before any selection has returned.
                categories.putExtra("DATA_TO_MOVE", categoryId);
                startActivityForResult(categories, 3);
                break;
            case R.id.mapListImageLayout:
                if (dashBoardResponse != null) {
                    Intent mapintent = new Intent(this, MapListActivity.class);
                    mapintent.putExtra("TITLE", "Map View");
                    LbkApplication.getInstance().setRandomObject(dashBoardResponse);
                    mapintent.putExtra("DATA_TYPE2", fromWhere);
                    startActivity(mapintent);
                }
                break;
            case R.id.dealSortOptionLL:
                Intent detailIntent = new Intent(this, FilterActivity.class);
                startActivityForResult(detailIntent, 5);
                break;
            default:
                break;
        }

    }

    /**
     * Copies the app-wide filter settings into searchBean, rebuilds the sort label, then sends the
     * request. Nothing happens while offline, and the search text sent is the searchName field,
     * not the argument.
     */
    public void makeRequest(boolean isReset, String searchName) {
        if (LbkUtils.isNetworkAvailable(context)) {
            // Only this line touches the hot-deal flag here, so once set it stays on for every
            // later request made with this SearchBean.
            if (LbkApplication.getInstance().getClickedIndex() == 4) {
                searchBean.setHotDeal(true);
            }
            searchBean.setBookingRequired(LbkApplication.getInstance().isBookingReq());
            searchBean.setView(viewFilter);
            searchBean.setBookingRequired(LbkApplication.getInstance().isBookingReq());
            searchBean.setNormalDeals(LbkApplication.getInstance().isNormalDeal());
            searchBean.setInfoDeals(LbkApplication.getInstance().isInfodeal());
            searchBean.setListingDeals(LbkApplication.getInstance().isListingDeal());
            searchBean.setCategorySortBy(LbkApplication.getInstance().getSortBy());
            String bookingreq = LbkApplication.getInstance().isBookingReq() ? ",Booking Req." : "";
            String lbkdeals = LbkApplication.getInstance().isNormalDeal() ? ", LBK Deals" : "";
            String promo = LbkApplication.getInstance().isInfodeal() ? ", Promotions" : "";
            String directory = LbkApplication.getInstance().isListingDeal() ? ", Directory" : "";
            // Example: with booking required and only LBK deals switched on, the label reads the
            // sort name followed by ",Booking Req., LBK Deals".
            String sortBy = LbkUtils.getsortedBy(LbkApplication.getInstance().getSortBy()) + bookingreq + lbkdeals + promo + directory;
            selectedSortByText.setText(sortBy);
            makeRequest(this.searchName, searchBean);
        }
    }

    /**
     * Builds the endpoint URL from the filters and sends a JSON request with searchBean as its
     * body and this activity as the callback, expecting a CategoryResponse. A progress indicator
     * is shown first.
     */
    private void makeRequest(String searchName, SearchBean searchBean) {
        NortavanVolley instance = NortavanVolley.getInstance();
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            instance.showProgress(context);
            String search = searchName;
            String userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
            String password = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
            String dealurl = null;
            Double latitude = null;
            Double longitude = null;
            // Device coordinates are read only when no MRT is chosen; stored values that are empty
            // become 0.0, while with an MRT chosen latitude and longitude stay null.
            if (searchBean != null && LbkUtils.isLongEmpty(searchBean.getMrtsId())) {
                latitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT"));
                longitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG"));
            }
            if (searchBean != null) {
                // Saved credentials switch to an authenticated Volley instance and the secure
                // endpoints, otherwise the public endpoints are used; in both cases a non-null
                // sub-MRT id picks the MRT URL, which receives no coordinates.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    instance = NortavanVolley.getInstance(userName, password);
                    if (searchBean.getSubMrtsId() != null) {
                        dealurl = Constants.DEAL_SEARCH_REDEEM_SECURE_MRT_URL;
                    } else {
                        dealurl = Constants.DEAL_SEARCH_REDEEM_SECURE_URL.replace("{latitude}", latitude + "").replace("{longitude}", longitude + "");
                    }
                } else {
                    if (searchBean.getSubMrtsId() != null) {
                        dealurl = Constants.DEAL_REDEEM_SEARCH_MRT_URL;
                    } else {
                        dealurl = Constants.DEAL_REDEEM_SEARCH_URL.replace("{latitude}", latitude + "").replace("{longitude}", longitude + "");
                    }
                }
            }
            // A null search becomes an empty string before encoding, so the {search} placeholder
            // never receives the text null.
            search = TextUtils.isEmpty(search) ? "" : search;
            // Example: on page 3 a search for "kopi tiam" fills {search} with kopi%20tiam and
            // {page} with 3, and {pageSize} comes from Constants.PAGE_SIZE.
            dealurl = dealurl.replace("{promoStatus}", "false").replace("{search}", Uri.encode(search)).replace("{page}", skip + "");
            dealurl = dealurl.replace("{pageSize}", "" + Constants.PAGE_SIZE);
            instance.makingJsonRequest(this, CategoryResponse.class, 1, dealurl, searchBean);
        }
    }

    @Override
    public void onVolleyResultListener(Object response, String responseHeader) {
        if (response instanceof CategoryResponse) {
            CategoryResponse categoryResponse = (CategoryResponse) response;
            if (categoryResponse != null) {
                onResultListener(categoryResponse);
            } else {
                if (skip == 1 && TextUtils.isEmpty(searchName)) {
                    onResultListener(categoryResponse);
                    onErrorListener("No deals are available");
                } else {
                    onResultListener(categoryResponse);
                    onErrorListener("No results from search.Please search..");
                }
            }
        }
    }

    @Override
    public void onVolleyErrorListener(Object error) {
        if (error instanceof String) {
            Toast.makeText(context, ((String) error).toString(), Toast.LENGTH_SHORT).show();
        } else if (error instanceof CommonResponse) {
            onVolleyErrorListener(((CommonResponse) error).getMessage());
        }

    }

    @Override
    public void onResultListener(Object response) {
        if (response instanceof CategoryResponse) {
            dashBoardResponse = (CategoryResponse) response;
            if (viewFilter == 2) {
                if (skip == 1) {
                    deals.clear();
                }
                // A missing deals array leaves the list as it is after clearing, rather than
                // failing; the same holds for merchants below.
                if (dashBoardResponse.getDeals() != null) {
                    deals.addAll(dashBoardResponse.getDeals());
                }
                dealsAdapter.setDealList(deals);
                dealsAdapter.notifyDataSetChanged();
            }
            if (viewFilter == 1) {
                if (skip == 1) {
                    merchants.clear();
                }
                if (dashBoardResponse.getMerchants() != null) {
                    merchants.addAll(dashBoardResponse.getMerchants());
                }
                // The merchant adapter is set only when the list is not already showing it, so
                // loading further merchants keeps the scroll position.
                if (commonListview.getAdapter() != newCategoryresponseAdapter) {
                    commonListview.setAdapter(newCategoryresponseAdapter);
                }
                newCategoryresponseAdapter.setDealList(merchants);
                newCategoryresponseAdapter.notifyDataSetChanged();
            }
        }
        if (response instanceof CommonResponse) {
            CommonResponse kopeResponse = (CommonResponse) response;
            if (kopeResponse != null) {
                // Code 2000 from a CommonResponse result triggers a reload from page 1 with the
                // current search.
                if (kopeResponse.getCode() == 2000) {
                    totalItemCount = -1;
                    skip = 1;
                    makeRequest(true, null);
                }
            }
        }
    }

    @Override
    public void onResultListener(Object Error, int reqCode) {
        if (Error instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) Error;
            if (reqCode == Constants.CAN_FAV) {
                totalItemCount = -1;
                skip = 1;
                makeRequest(true, null);
            }
        }
        if (Error instanceof List) {
            if (reqCode == 302) {
                List list = (List) Error;
                LbkApplication.getInstance().setMrtList(list);
            }
        }
    }


    @Override
    public void onErrorListener(Object e) {
        if (e != null && e instanceof String) {
            String error = (String) e;
            if (!TextUtils.isEmpty(error)) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int visibleItemCount, int totalItemCount) {
        if (totalItemCount >= Constants.PAGE_SIZE && i + visibleItemCount >= totalItemCount && this.totalItemCount != totalItemCount) {
            this.totalItemCount = totalItemCount;
            skip++;
            makeRequest(true, null);
        }
    }

    @Override
    public void onEventListener(int viewId) {
        switch (viewId) {
            case R.id.yesButton:
                LbkUtils.logOut(context);
                break;
            default:
                break;

        }
    }

    @Override
    public void onEventListener(int viewId, Object object) {
        boolean loginState = LbkUtils.loginState(context);
        switch (viewId) {
            case R.id.dealImageView:
                if (object instanceof Deal) {
                    Deal deal = (Deal) object;
                    Intent intent = new Intent(context, NewDetailActivity.class);
                    intent.putExtra("TITLE", "Lobangs");
                    intent.putExtra("DATA_TO_MOVE", deal);
                    intent.putExtra("DATA_TYPE2", 994);
                    // Opened for a result with Constants.CAN_FAV, so a successful return from the
                    // detail screen resets paging and reloads the list.
                    startActivityForResult(intent, Constants.CAN_FAV);
                }

                break;
            case R.id.favouriteDealImage:
                if (loginState) {
                    if (object instanceof Deal) {
                        Deal deal = (Deal) object;
                        // The yesButton case below, when it receives a Deal, is what sends the
                        // favourite request for this deal.
                        MyDialog.showFavDialog(context, deal, this);
                    }
                } else {
                    String message = "To continue,Sign In is required.";
                    MyDialog.showLoginDialog(this, this, message, "Sign in", "Cancel");
                }
                break;
            case R.id.iwantThisTextViewLL:
                if (loginState) {
                    if (object instanceof Deal) {
                        Deal deal = (Deal) object;
                        // An already-liked deal shows a notice and returns early, so no second
                        // like request is sent.
                        if (deal.isInfoDealLikeStatus()) {
                            MyDialog.showInfoDialog(context, "INFORMATION", "Deal has been already liked.", null);
                            return;
                        }
                        new DealLikeAsynctask(context, this, deal.getDealId(), deal.getOutletId(), deal.isInfoDealLikeStatus()).execute();
                    }
                } else {
                    String message = "To continue,Sign In is required.";
                    MyDialog.showLoginDialog(context, this, message, "Sign in", "Cancel");
                }
                break;
            case R.id.kopeTextView:
                if (object instanceof Deal) {
                    Deal deal = (Deal) object;
                    kopeThisDeal(deal);
                }
                break;

            case R.id.yesButton:
                if (object instanceof Deal) {
                    Deal deal = (Deal) object;
                    if (deal == null) return;
                    if (LbkUtils.isNetworkAvailable(context)) {
                        new MakeFavouriteAsynctask(context, this, deal.getDealId(), deal.getOutletId(), deal.isFavouriteStatus()).execute();
                    }
                }
                break;

            default:
                break;
        }


    }

    /**
     * Checks login, then that the deal's credit covers its points cost, before passing the deal to
     * CheckKopeStatusAsyncTask. Example: credit 50 with 80 points to redeem shows the
     * not-enough-points dialog, while credit 80 proceeds. A negative credit is always refused, and
     * an empty points value counts as 0 so any non-negative credit passes.
     */
    private void kopeThisDeal(Deal deal) {
        if (LbkUtils.loginState(Redeem_Lobang_BrandListActivity.this)) {
            if (deal != null) {
                KopeDealBean kopeDealBean = new KopeDealBean();
                double d = deal.getCredit();
                if (d >= 0) {
                    if (d < (!LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? deal.getPointsToRedeem() : 0)) {
                        String error = "Oops sorry!\nYou cannot redeem this\n lobang because you do not\n have enough points.";
                        MyDialog.showInfoDialog(Redeem_Lobang_BrandListActivity.this, "Error", error, null);
                        return;
                    }
                } else {
                    String error = "Oops sorry!\nYou cannot redeem this\n lobang because you do not\n have enough points.";
                    MyDialog.showInfoDialog(Redeem_Lobang_BrandListActivity.this, "Error", error, null);
                    return;
                }
                kopeDealBean.setDealId(deal.getDealId());
                kopeDealBean.setTitle(deal.getTitle());
                kopeDealBean.setOutletId(deal.getOutletId());
                if (LbkUtils.isNetworkAvailable(context)) {
                    new CheckKopeStatusAsyncTask(Redeem_Lobang_BrandListActivity.this, this, kopeDealBean, fromWhere).execute();
                }
            }
        } else {
            String message = "To continue,Sign In is required.";
            MyDialog.showLoginDialog(Redeem_Lobang_BrandListActivity.this, this, message, "Sign in", "Cancel");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (LbkApplication.getInstance().isFavRefresh()) {
            LbkApplication.getInstance().setFavRefresh(false);
            totalItemCount = -1;
            skip = 1;
            deals.clear();
            merchants.clear();
            makeRequest(false, searchName);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result other than request code 200 resets paging to page 1 before its
        // branch reloads; the lists are cleared later in onResultListener because skip is 1.
        if (resultCode == RESULT_OK) {
            if (requestCode != 200) {
                totalItemCount = -1;
                skip = 1;
            }
            // Request code 200 keeps skip and totalItemCount because it does not reload.
            if (requestCode == Constants.CAN_FAV || requestCode == Constants.FROM_DETAIL) {
                makeRequest(false, null);
            } else if (requestCode == 3) {
                // The categories screen returns the chosen sub-categories. Example: two picks
                // named A and B in category Food give the label "Food/ A, B", the category id of
                // the first pick and both sub-category ids. An empty or missing list resets the
                // category to 0 and the label to "All".
                List<SubCategory> subCategoryList = (List<SubCategory>) data.getSerializableExtra("DATA_TO_MOVE");
                List<Long> subCategoryIds = new ArrayList<>();
                String name = "";
                String categoryname = "";
                if (subCategoryList != null && !subCategoryList.isEmpty()) {
                    for (int i = 0; i < subCategoryList.size(); i++) {
                        SubCategory subCategory = subCategoryList.get(i);
                        // The first non-empty category name is used for the label; the names of
                        // later entries are not compared.
                        if (TextUtils.isEmpty(categoryname)) {
                            categoryname = subCategory.getCategoryName();
                        }
                        subCategoryIds.add(subCategory.getSubCategoryId());
                        name += subCategory.getName() + (i == subCategoryList.size() - 1 ? "" : ", ");
                    }
                    categoryId = subCategoryList.get(0).getCategoryId();
                    searchBean.setCategoryId(categoryId);
                    searchBean.setSubCategoryIds(subCategoryIds);
                } else {
                    categoryId = 0L;
                    searchBean.setCategoryId(categoryId);
                    searchBean.setSubCategoryIds(null);
                }
                categoryname = TextUtils.isEmpty(categoryname) ? "All" : categoryname;
                selectedCategoryText.setText(categoryname + (TextUtils.isEmpty(name) ? "" : ("/ " + name)));
                makeRequest(false, null);
            } else if (requestCode == 4) {
                // Both the MRT id and the sub-MRT id are stored; a non-null sub-MRT id makes the
                // private makeRequest use the MRT URL instead of coordinates.
                MrtsSub mrtsSub = (MrtsSub) data.getSerializableExtra("DATA_TO_MOVE");
                searchBean.setMrtsId(mrtsSub.getMrtsId());
                searchBean.setSubMrtsId(mrtsSub.getId());
                selectedMrtText.setText(mrtsSub.getName());
                makeRequest(false, null);
            } else if (requestCode == 5) {
                // Sort and booking settings are read back from the application object to rebuild
                // the label, and makeRequest then adds the deal-type flags to it.
                String bookingreq = LbkApplication.getInstance().isBookingReq() ? ",Booking Req." : "";
                selectedSortByText.setText(LbkUtils.getsortedBy(LbkApplication.getInstance().getSortBy()) + bookingreq);
                makeRequest(false, null);
            } else if (requestCode == 200) {
                // Hands the returned outlet value and list position to the merchant adapter and
                // redraws it without any network request.
                Long index = (Long) data.getSerializableExtra("OUTLET_POSITION");
                Integer listindex = (Integer) data.getSerializableExtra("POSITION");
                newCategoryresponseAdapter.setListIndex(listindex);
                newCategoryresponseAdapter.setOutletIndex(index);
                newCategoryresponseAdapter.notifyDataSetChanged();
            }
        }
    }

}
