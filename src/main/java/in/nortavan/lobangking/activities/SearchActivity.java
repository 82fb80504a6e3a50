/*
 * Runs a search screen that sends the typed query to one of several server endpoints, chosen by
 * the home tab index and by intent flags, and shows the results in a single ListView. The keyboard
 * search action resets paging and calls makeRequestForSearch, which dispatches to makeRequest,
 * makeFavRequest, makeRedeemRequest or makeHistoryRequest. Each of these fills URL placeholders
 * and hands the request to NortavanVolley with this activity as the callback. Responses return
 * through onVolleyResultListener into the two onResultListener overloads, which replace or append
 * to the shared lists behind the adapters. onScroll raises the page number and repeats the same
 * search, and onEventListener handles row taps: favourite dialogs, likes, login prompts and the
 * detail screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.FavouriteDealsAdapter;
import in.nortavan.lobangking.adapters.NewCategoryresponseAdapter;
import in.nortavan.lobangking.adapters.NewDealsAdapter;
import in.nortavan.lobangking.adapters.NewHistoryAdapter;
import in.nortavan.lobangking.asynctasks.DealLikeAsynctask;
import in.nortavan.lobangking.asynctasks.MakeFavouriteAsynctask;
import in.nortavan.lobangking.dtos.Category;
import in.nortavan.lobangking.dtos.CategoryResponse;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.FavouriteResponse;
import in.nortavan.lobangking.dtos.LobangHistoryResponse;
import in.nortavan.lobangking.dtos.Merchant;
import in.nortavan.lobangking.dtos.RedeemHistoryResponse;
import in.nortavan.lobangking.dtos.SearchBean;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements every callback interface itself, so adapters, dialogs, async tasks and NortavanVolley
 * all report back to this one instance and share its paging and list state.
 */
public class SearchActivity extends LbkHomeBaseActivity implements View.OnClickListener, VolleyResultCallBack,
        ResultCallBack, AbsListView.OnScrollListener, OnEventListener {
    private LinearLayout backLayout;
    private EditText searchEditText;
    private RelativeLayout searchRL;
    private ImageView search_cancel_button_second;
    private Long categoryId;
    /**
     * Holds the most recent CategoryResponse passed to onResultListener.
     */
    private CategoryResponse dashBoardResponse;
    private String searchName;
    private boolean isFromLobangHistory, isFromRedeemHistory;

    /**
     * Home tab index that selects the request branch in makeRequestForSearch; it is read once in
     * onCreate, and a stored 0 becomes 1.
     */
    int index = 1;
    /**
     * One-based page number written into the {page} placeholder. New searches reset it to 1 and
     * onScroll increments it. When it is 1, result handlers clear their list instead of appending.
     */
    private int skip = 1;
    private Category category;
    /**
     * Backing list for dealsAdapter; it is filled only when viewFilter is 2.
     */
    private List<Deal> deals = new ArrayList<>();
    private List<FavouriteResponse> favouriteResponses = new ArrayList<>();
    private NewDealsAdapter dealsAdapter;
    private NewCategoryresponseAdapter newCategoryresponseAdapter;
    private FavouriteDealsAdapter favDealsAdapter;
    private ListView commonListview;
    /**
     * Backing list for newCategoryresponseAdapter; it is filled when viewFilter is 1.
     */
    List<Merchant> merchants = new ArrayList<>();
    /**
     * A single instance is reused for every request, so a flag set for one request, such as
     * setHotDeal(true), stays set on later ones because nothing here clears it.
     */
    SearchBean searchBean;
    /**
     * Selects which list a CategoryResponse fills (1 for merchants, 2 for deals) and is also sent
     * as the view value in the search body.
     */
    int viewFilter = 1;
    /**
     * Row count at which the last next-page request was made; -1 means none yet. onScroll compares
     * against it so one count triggers at most one request.
     */
    private int totalItemCount = -1;
    private NewHistoryAdapter newHistoryAdapter;
    private List<RedeemHistoryResponse> historyResponseList = new ArrayList<>();
    /**
     * 0 for ordinary searches, 1 for lobang history, 2 for redeem history. It routes
     * LobangHistoryResponse to the two-argument onResultListener and turns off paging in onScroll.
     */
    int fromWhere = 0;

    /**
     * Assigned in onCreate and read by makeFavRequest and makeRedeemRequest.
     */
    Context context;
    boolean isFromRedeemLobang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views are looked up first because the editor listener registered below dereferences
        // searchEditText.
        initializeviews();
        context = this;
        isFromRedeemLobang = getIntent().getBooleanExtra("IS_FROM_REDEEM_LOBANG", false);
        isFromLobangHistory = getIntent().getBooleanExtra("IS_FROM_LOBANG_HISTORY", false);
        isFromRedeemHistory = getIntent().getBooleanExtra("IS_FROM_REDEEM_HISTORY", false);
        index = LbkApplication.getInstance().getClickedIndex();
        // A stored index of 0 falls back to 1, so makeRequestForSearch takes the home search
        // branch.
        index = (index == 0) ? 1 : index;
        initializeFooter();
        refreshFooter(index);
        searchBean = new SearchBean();
        commonListview = (ListView) findViewById(R.id.commonListView);
        // The flags are tested in order (lobang history, redeem history, redeem lobang, default),
        // so if several are set, the first one wins. Only the last constructor argument differs
        // between the paired branches.
        if (isFromLobangHistory) {
            newHistoryAdapter = new NewHistoryAdapter(this, this, this, 1, historyResponseList, 991);
            commonListview.setAdapter(newHistoryAdapter);
        } else if (isFromRedeemHistory) {
            newHistoryAdapter = new NewHistoryAdapter(this, this, this, 1, historyResponseList, 994);
            commonListview.setAdapter(newHistoryAdapter);
        } else if (isFromRedeemLobang) {
            newCategoryresponseAdapter = new NewCategoryresponseAdapter(this, this, this, 0, merchants, 994);
            dealsAdapter = new NewDealsAdapter(this, this, this, 0, deals, 994);
        } else {
            newCategoryresponseAdapter = new NewCategoryresponseAdapter(this, this, this, 0, merchants, 991);
            dealsAdapter = new NewDealsAdapter(this, this, this, 0, deals, 991);
        }
        // The favourites adapter is created in every mode but is attached only when index is 3.
        favDealsAdapter = new FavouriteDealsAdapter(this, this, this, 0, favouriteResponses);
        if (index == 3) {
            commonListview.setAdapter(favDealsAdapter);
            // Hides the soft keyboard on any touch of the favourites list. Returning false leaves
            // the event unconsumed, so scrolling and row clicks still work.
            commonListview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return false;
                }
            });
        } else {
            // This replaces any history adapter set above. The history result handlers attach
            // newHistoryAdapter again when data arrives.
            commonListview.setAdapter(newCategoryresponseAdapter);
        }
        // Scroll callbacks drive paging through onScroll.
        commonListview.setOnScrollListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; other actions return false so
                // the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEditText.getText().toString();
                    // Resetting both paging fields makes the first response replace the old rows
                    // and lets onScroll trigger again from the first page.
                    skip = 1;
                    totalItemCount = -1;
                    // The clear button is shown only while there is a non-empty query.
                    if (!TextUtils.isEmpty(searchName))
                        search_cancel_button_second.setVisibility(View.VISIBLE);
                    else
                        search_cancel_button_second.setVisibility(View.GONE);
                    makeRequestForSearch(searchName);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Clears only the text and the stored query. The shown lists stay as they are until the next
     * search, and later scroll pages search with an empty term.
     */
    public void clearSearch() {
        searchEditText.setText("");
        searchName = null;
    }

    /**
     * A null or empty query becomes "", which empties the {search} placeholder instead of
     * inserting "null". Other queries are percent-encoded, so "chicken rice" becomes
     * "chicken%20rice".
     */
    private static String encodeSearch(String search) {
        return TextUtils.isEmpty(search) ? "" : Uri.encode(search);
    }

    private void initializeviews() {
        searchRL = (RelativeLayout) findViewById(R.id.searchRL);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        search_cancel_button_second = (ImageView) findViewById(R.id.search_cancel_button_second);
        backLayout.setOnClickListener(this);
        search_cancel_button_second.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backLayout:
                finish();
                break;
            case R.id.search_cancel_button_second:
                clearSearch();
                break;
        }
    }

    /**
     * The branches are separate if statements, but index holds one value, so at most one runs per
     * call. Index 4 checks the network before filling the bean; index 1 relies on the check inside
     * makeRequest.
     */
    public void makeRequestForSearch(String search) {
        if (index == 4 && LbkUtils.isNetworkAvailable(this)) {
            searchBean.setHotDeal(true);
            searchBean.setView(viewFilter);
            searchBean.setBookingRequired(LbkApplication.getInstance().isBookingReq());
            searchBean.setCategorySortBy(LbkApplication.getInstance().getSortBy());
            makeRequest(search, searchBean);
        }
        if (index == 1) {
            makeHomeSearchRequest();
        }
        if (index == 2) {
            if (LbkUtils.isNetworkAvailable(this)) {
                // An empty stored coordinate parses as "0.0". The lat and lang values are then
                // sent in the request body as well as through makeRequest's URL placeholders.
                Double lat = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(
                        this, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(this, "LAT"));
                Double lon = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(
                        this, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(this, "LNG"));
                searchBean.setLat(lat);
                searchBean.setView(viewFilter);
                searchBean.setLang(lon);
                searchBean.setBookingRequired(LbkApplication.getInstance().isBookingReq());
                searchBean.setNormalDeals(LbkApplication.getInstance().isNormalDeal());
                searchBean.setInfoDeals(LbkApplication.getInstance().isInfodeal());
                searchBean.setListingDeals(LbkApplication.getInstance().isListingDeal());
                makeRequest(search, searchBean);
            }
        }
        if (index == 3) {
            makeFavRequest(search);
        }
        if (index == 5) {
            // Within index 5, the redeem flag wins over the two history flags, and if none is set
            // the request falls back to the home search.
            if (isFromRedeemLobang) {
                if (LbkUtils.isNetworkAvailable(this)) {
                    // The hot-deal flag is set here only when the application's current clicked
                    // index is 4. That index is read again at call time, not taken from the index
                    // field.
                    if (LbkApplication.getInstance().getClickedIndex() == 4)
                        searchBean.setHotDeal(true);
                    searchBean.setBookingRequired(LbkApplication.getInstance().isBookingReq());
                    searchBean.setNormalDeals(LbkApplication.getInstance().isNormalDeal());
                    searchBean.setInfoDeals(LbkApplication.getInstance().isInfodeal());
                    searchBean.setListingDeals(LbkApplication.getInstance().isListingDeal());
                    searchBean.setView(viewFilter);
                    searchBean.setBookingRequired(LbkApplication.getInstance().isBookingReq());
                    searchBean.setNormalDeals(LbkApplication.getInstance().isNormalDeal());
                    searchBean.setInfoDeals(LbkApplication.getInstance().isInfodeal());
                    searchBean.setListingDeals(LbkApplication.getInstance().isListingDeal());
                    searchBean.setCategorySortBy(LbkApplication.getInstance().getSortBy());
                    makeRedeemRequest(search, searchBean);
                }
            } else if (isFromLobangHistory) {
                // fromWhere is set before the request so the response is routed to the history
                // handler and onScroll stops paging.
                fromWhere = 1;
                makeHistoryRequest(search, fromWhere);
            } else if (isFromRedeemHistory) {
                fromWhere = 2;
                makeHistoryRequest(search, fromWhere);
            } else
                makeHomeSearchRequest();
        }
    }

    /**
     * Uses an authenticated client built from the stored user name and password. The JSON array
     * response reaches onResultListener through onVolleyResultListener's final branch, and
     * onResultListener handles it only if it arrives as a List.
     */
    private void makeFavRequest(String search) {
        NortavanVolley nortavanVolley = NortavanVolley.getInstance(
                LbkUtils.getFromSharedPreference(context, Constants.USER_NAME),
                LbkUtils.getFromSharedPreference(context, Constants.PASSWORD));
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            nortavanVolley.showProgress(context);
            Double lat = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(
                    context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT"));
            Double lon = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(
                    context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG"));

            // Coordinates default to 0.0 when the preferences are empty. The query is encoded and
            // the current page is substituted, and the page size is added on the next call.
            String url = Constants.FAVOURITE_LIST_URL.replace("{latitude}", "" + lat).replace("{longitude}", "" + lon).replace("{search}", encodeSearch(search)).replace("{page}", "" + skip);
            int pageSize = Constants.PAGE_SIZE;
            nortavanVolley.makingJsonArrayRequest(this, FavouriteResponse[].class,
                    0, url.replace("{pageSize}", "" + pageSize), null);
        }
    }

    /**
     * Starts with the default client and switches to the authenticated one only when both
     * credentials are stored.
     */
    private void makeRedeemRequest(String search, SearchBean currentSearchBean) {
        NortavanVolley nortavanVolley = NortavanVolley.getInstance();
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            nortavanVolley.showProgress(context);
            String userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
            String password = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
            String url = null;
            Double lat = null, lon = null;
            // Coordinates are read only when the bean has no MRT id. Otherwise lat and lon stay
            // null, and wherever they are substituted they appear as the text "null".
            boolean isLatLonNeeded = currentSearchBean != null && LbkUtils.isLongEmpty(currentSearchBean.getMrtsId()) ? true : false;
            if (isLatLonNeeded) {
                lat = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(
                        context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context,
                        "LAT"));
                lon = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(
                        context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context,
                        "LNG"));
            }
            // The caller passes the searchBean field created in onCreate, so url is assigned
            // before the replace chain below uses it.
            if (currentSearchBean != null) {
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    nortavanVolley = NortavanVolley.getInstance(userName, password);
                    // A non-null sub-MRT id selects the MRT URL, which gets no coordinate
                    // substitution. Otherwise the location URL receives lat and lon.
                    url = currentSearchBean.getSubMrtsId() != null ? Constants.DEAL_SEARCH_REDEEM_SECURE_MRT_URL : Constants.DEAL_SEARCH_REDEEM_SECURE_URL.replace("{latitude}", "" + lat).replace("{longitude}", "" + lon);
                } else {
                    url = currentSearchBean.getSubMrtsId() != null ? Constants.DEAL_REDEEM_SEARCH_MRT_URL : Constants.DEAL_REDEEM_SEARCH_URL.replace("{latitude}", "" + lat).replace("{longitude}", "" + lon);
                }
            }
            url = url.replace("{promoStatus}", "false")
                    .replace("{search}", encodeSearch(search)).replace("{page}", "" + skip);
            int pageSize = Constants.PAGE_SIZE;
            nortavanVolley.makingJsonRequest(this, CategoryResponse.class, 1, url.replace("{pageSize}", "" + pageSize), currentSearchBean);
        }
    }

    /**
     * Builds the client from the stored credentials. The flag chooses the URL: 1 selects
     * HISTORY_URL and any other value selects REDEEM_HISTORY_URL.
     */
    private void makeHistoryRequest(String search, int fromWhere) {
        NortavanVolley nortavanVolley = NortavanVolley.getInstance(
                LbkUtils.getFromSharedPreference(this, Constants.USER_NAME),
                LbkUtils.getFromSharedPreference(this, Constants.PASSWORD));
        if (NortavanUtils.getInstance().isNetworkAvailable(this)) {
            nortavanVolley.showProgress(this);
            String url = (fromWhere == 1 ? Constants.HISTORY_URL : Constants.REDEEM_HISTORY_URL).replace("{search}", encodeSearch(search));
            url = url.replace("{page}", "" + skip);
            // The page size is Integer.MAX_VALUE (2147483647), so the whole history comes back as
            // one page. This is why onScroll does not page when fromWhere is non-zero.
            url = url.replace("{pageSize}", "" + Integer.MAX_VALUE);
            nortavanVolley.makingJsonRequest(this, LobangHistoryResponse.class,
                    0, url, null);
        }

    }

    /**
     * Copies the application's current filter and sort settings into the shared bean, then
     * searches with the searchName field. Every caller has already stored the query there.
     */
    private void makeHomeSearchRequest() {
        searchBean.setBookingRequired(LbkApplication.getInstance().isBookingReq());
        searchBean.setNormalDeals(LbkApplication.getInstance().isNormalDeal());
        searchBean.setInfoDeals(LbkApplication.getInstance().isInfodeal());
        searchBean.setListingDeals(LbkApplication.getInstance().isListingDeal());
        searchBean.setView(viewFilter);
        searchBean.setCategorySortBy(LbkApplication.getInstance().getSortBy());
        makeRequest(searchName, searchBean);
    }

    @Override
    public void onResultListener(Object object) {
        if (object instanceof CategoryResponse) {
            dashBoardResponse = (CategoryResponse) object;
            if (viewFilter == 2) {
                if (skip == 1) deals.clear();
                if (dashBoardResponse.getDeals() != null)
                    deals.addAll(dashBoardResponse.getDeals());
                dealsAdapter.setDealList(deals);
                dealsAdapter.notifyDataSetChanged();
            }
            if (viewFilter == 1) {
                if (skip == 1) merchants.clear();
                if (dashBoardResponse.getMerchants() != null) {
                    merchants.addAll(dashBoardResponse.getMerchants());
                }
                newCategoryresponseAdapter.setDealList(merchants);
                newCategoryresponseAdapter.notifyDataSetChanged();
            }
        } else if (object instanceof List) {
            // The cast is unchecked, so the element type is not verified here.
            List<FavouriteResponse> tempList = (List<FavouriteResponse>) object;
            if (skip == 1) {
                favouriteResponses.clear();
            }
            if (tempList != null) {
                favouriteResponses.addAll(tempList);
            }
            // The adapter gets favouriteResponses, which keeps every page.
            favDealsAdapter.setDealList(favouriteResponses);
            favDealsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResultListener(Object object, int fromAdapter) {
        if (object instanceof LobangHistoryResponse && fromAdapter == 1) {
            LobangHistoryResponse historyResponse = (LobangHistoryResponse) object;
            String currantSavingsPrice = LbkUtils.convertDoubleToString(historyResponse.getUserCurrentSavings(), 2);
            if (!TextUtils.isEmpty(currantSavingsPrice)) {
                try {
                    NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
                    format.format(currantSavingsPrice);
                } catch (Exception e) {
                }
            }
            List<RedeemHistoryResponse> redeemHistoryResponses = historyResponse.getRedeemHistoryResponses();
            historyResponseList.clear();
            if (redeemHistoryResponses != null) {
                historyResponseList.addAll(redeemHistoryResponses);
            }
            // Reattaches the history adapter because onCreate leaves a different adapter, or none,
            // on the list unless index is 3.
            commonListview.setAdapter(newHistoryAdapter);
            newHistoryAdapter.setDealList(historyResponseList);
            newHistoryAdapter.notifyDataSetChanged();
        } else if (object instanceof LobangHistoryResponse && fromAdapter == 2) {
            LobangHistoryResponse historyResponse = (LobangHistoryResponse) object;
            String currentPoints = LbkUtils.convertDoubleToString(historyResponse.getUserCurrentPoints(), 0);
            if (!TextUtils.isEmpty(currentPoints)) {
                try {
                    // Formats the points with default-locale grouping, so 12345 becomes "12,345"
                    // in an English locale. If formatting throws, the two-decimal-free string from
                    // convertDoubleToString is kept and stored.
                    NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
                    currentPoints = format.format(historyResponse.getUserCurrentPoints());
                } catch (Exception e) {
                }
            }
            // The points string is saved under USER_POINTS whether or not it was reformatted.
            LbkUtils.setPreference("USER_POINTS", currentPoints, this);
            List<RedeemHistoryResponse> redeemHistoryResponses = historyResponse.getRedeemHistoryResponses();
            if (redeemHistoryResponses != null) {
                historyResponseList.clear();
                historyResponseList.addAll(redeemHistoryResponses);
            }
            commonListview.setAdapter(newHistoryAdapter);
            newHistoryAdapter.setDealList(historyResponseList);
            newHistoryAdapter.notifyDataSetChanged();
        }
    }


    private void makeRequest(String search, SearchBean searchBean) {
        // Uses the default client and MRT-based coordinate rules like makeRedeemRequest, but it
        // always substitutes lat and lon. Stored credentials switch to the secure search URL.
        NortavanVolley nortavanVolley = NortavanVolley.getInstance();
        if (NortavanUtils.getInstance().isNetworkAvailable(this)) {
            nortavanVolley.showProgress(this);
            String userName = LbkUtils.getFromSharedPreference(this, Constants.USER_NAME);
            String password = LbkUtils.getFromSharedPreference(this, Constants.PASSWORD);
            String url;
            Double lat = null, lon = null;
            boolean isLatLonNeeded = searchBean != null && LbkUtils.isLongEmpty(searchBean.getMrtsId()) ? true : false;
            if (isLatLonNeeded) {
                lat = Double.parseDouble(TextUtils
                        .isEmpty(LbkUtils.getFromSharedPreference(this, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(this, "LAT"));
                lon = Double.parseDouble(TextUtils
                        .isEmpty(LbkUtils.getFromSharedPreference(this, "LNG"))
                        ? "0.0" : LbkUtils.getFromSharedPreference(this, "LNG"));
            }
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                nortavanVolley = NortavanVolley.getInstance(userName, password);
                url = Constants.DEAL_SEARCH_SECURE_URL;
            } else {
                url = Constants.DEAL_SEARCH_URL;
            }
            // Placeholders are filled in a fixed order: promo status "false", coordinates, encoded
            // query, then page, with the page size added at the call. For example, page 2 of "tea"
            // sets {search}=tea and {page}=2.
            url = url.replace("{promoStatus}", "false")
                    .replace("{latitude}", "" + lat).replace("{longitude}", "" + lon)
                    .replace("{search}", encodeSearch(search))
                    .replace("{page}", "" + skip);
            int pageSize = Constants.PAGE_SIZE;
            nortavanVolley.makingJsonRequest(this, CategoryResponse.class, 1,
                    url.replace("{pageSize}", "" + pageSize), searchBean);
        }
    }


    @Override
    public void onVolleyResultListener(Object object, String urlName) {
        if (object instanceof CategoryResponse) {
            CategoryResponse dashBoardResponse = (CategoryResponse) object;
            if (dashBoardResponse != null) {
                onResultListener(dashBoardResponse);
            } else if (skip == 1 && TextUtils.isEmpty(searchName)) {
                onResultListener(dashBoardResponse);
                onErrorListener("No deals are available");
            } else {
                onResultListener(dashBoardResponse);
                onErrorListener("No results from search.Please search..");
            }
        } else if (object instanceof LobangHistoryResponse && fromWhere != 0) {
            onResultListener(object, fromWhere);
        } else
            onResultListener(object);
    }

    @Override
    public void onVolleyErrorListener(Object object) {
        if (object instanceof String) {
            Toast.makeText(this, object.toString(), Toast.LENGTH_SHORT).show();
        } else if (object instanceof CommonResponse) {
            CommonResponse response = (CommonResponse) object;
            onVolleyErrorListener(response.getMessage());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int visibleItemCount, int totalItemCount) {
        // Load the next page once the end of a full page has been reached
        // History requests already return every row in one page, so they are never paged.
        if (fromWhere == 0 && totalItemCount >= Constants.PAGE_SIZE && i + visibleItemCount >= totalItemCount
                && this.totalItemCount != totalItemCount) {
            // For example, with a page size of 10: rows 4 to 9 visible gives 4 + 6 >= 10, and the
            // stored count -1 differs from 10, so the count is stored as 10 and page 2 is
            // requested. Further scroll events at 10 rows are ignored. If page 2 adds 7 rows,
            // reaching row 17 requests page 3, and paging stops only when a page adds no rows.
            this.totalItemCount = totalItemCount;
            skip++;
            makeRequestForSearch(searchName);
        }
    }

    @Override
    public void onErrorListener(Object object) {

    }

    @Override
    public void onEventListener(int type) {
        if (type == R.id.yesButton) {
            LbkUtils.logOut(this);
        }
    }

    @Override
    public void onEventListener(int type, Object value) {
        boolean isLoggedIn = LbkUtils.loginState(this);
        switch (type) {
            case R.id.favouriteDealImage:
                if (isLoggedIn) {
                    if (value instanceof Deal) {
                        MyDialog.showFavDialog(this, (Deal) value, this);
                    }
                } else {
                    MyDialog.showLoginDialog(this, this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            case R.id.kopeTextView:
                if (isLoggedIn) {
                    // Favourites rows carry FavouriteResponse rather than Deal, so a temporary
                    // Deal is built with the ids and marked as already favourited before the
                    // dialog opens.
                    if (index == 3) {
                        if (value instanceof FavouriteResponse) {
                            FavouriteResponse response = (FavouriteResponse) value;
                            if (response == null)
                                return;
                            Deal tempDeal = new Deal();
                            tempDeal.setDealId(response.getDealId());
                            tempDeal.setOutletId(response.getOutletId());
                            tempDeal.setFavouriteStatus(true);
                            MyDialog.showFavDialog(this, tempDeal, this);
                        }
                    } else {
                        if (value instanceof Deal) {
                            MyDialog.showFavDialog(this, (Deal) value, this);
                        }
                    }
                } else {
                    MyDialog.showLoginDialog(this, this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            case R.id.yesButton:
                if (value instanceof Deal) {
                    Deal deal = (Deal) value;
                    if (deal == null)
                        return;
                    if (LbkUtils.isNetworkAvailable(this)) {
                        // Runs only with network. The current favourite status is passed along,
                        // and the task reports back through this activity's callbacks.
                        new MakeFavouriteAsynctask(this, this, deal.getDealId(), deal.getOutletId(), deal.isFavouriteStatus()).execute();
                    }
                }
                break;
            case R.id.deleteLL:
                if (value instanceof FavouriteResponse) {
                    FavouriteResponse response = (FavouriteResponse) value;
                    if (response == null)
                        return;
                    // Builds the same temporary favourited Deal as the kope branch, but without
                    // the login check.
                    Deal tempDeal = new Deal();
                    tempDeal.setDealId(response.getDealId());
                    tempDeal.setOutletId(response.getOutletId());
                    tempDeal.setFavouriteStatus(true);
                    MyDialog.showFavDialog(this, tempDeal, this);
                }
                break;
            case R.id.dealImageView:
                if (index == 3) {
                    if (value instanceof FavouriteResponse) {
                        FavouriteResponse response = (FavouriteResponse) value;
                        // Opens the detail screen for a result so that onActivityResult is called.
                        // DATA_TYPE2 is set for favourites and for index 4 only.
                        Intent intent = new Intent(this, NewDetailActivity.class);
                        intent.putExtra("TITLE", "Lobangs");
                        intent.putExtra("DATA_TO_MOVE", response);
                        intent.putExtra("DATA_TYPE2", 996);
                        startActivityForResult(intent, Constants.CAN_FAV);
                    }
                } else {
                    if (value instanceof Deal) {
                        Deal deal = (Deal) value;
                        Intent intent = new Intent(this, NewDetailActivity.class);
                        intent.putExtra("TITLE", "Lobangs");
                        intent.putExtra("DATA_TO_MOVE", deal);
                        if (index == 4)
                            intent.putExtra("DATA_TYPE2", 998);
                        startActivityForResult(intent, Constants.CAN_FAV);
                    }
                }
                break;
            case R.id.iwantThisTextViewLL:
                if (isLoggedIn) {
                    if (index == 3) {
                        if (value instanceof FavouriteResponse) {
                            FavouriteResponse response = (FavouriteResponse) value;
                            // In the favourites tab every row reports that it is already liked and
                            // no request is made.
                            MyDialog.showInfoDialog(this, "INFORMATION", "Deal has been already liked.", null);
                        }
                    } else if (value instanceof Deal) {
                        Deal deal = (Deal) value;
                        // A deal already liked shows the notice and returns early, so no second
                        // like request is sent.
                        if (deal.isInfoDealLikeStatus()) {
                            MyDialog.showInfoDialog(this, "INFORMATION", "Deal has been already liked.", null);
                            return;
                        }
                        new DealLikeAsynctask(this, this, deal.getDealId(), deal.getOutletId(), deal.isInfoDealLikeStatus()).execute();
                    }
                } else {
                    MyDialog.showLoginDialog(this, this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK is handled. Both extras must be present, since they
        // are cast from the result data and passed to the adapter to update one row and one
        // outlet.
        if (resultCode == RESULT_OK && requestCode == 200) {
            Long clickedFavouriteIndex = (Long) data.getSerializableExtra("OUTLET_POSITION");
            Integer listItemIndex = (Integer) data.getSerializableExtra("POSITION");
            newCategoryresponseAdapter.setListIndex(listItemIndex);
            newCategoryresponseAdapter.setOutletIndex(clickedFavouriteIndex);
            newCategoryresponseAdapter.notifyDataSetChanged();
        }
    }
}
