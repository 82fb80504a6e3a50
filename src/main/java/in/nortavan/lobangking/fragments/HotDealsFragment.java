/*
 * Shows hot deals as either a merchant list or a deal list, chosen by a two-entry spinner, and
 * loads them page by page from a deal search endpoint. onCreateView builds the SearchBean and both
 * adapters and sends the first request. makeRequest(boolean) copies view, sort and booking
 * settings into the bean, and makeRequest(String, SearchBean) fills the URL placeholders and sends
 * it; results come back through onVolleyResultListener and are merged in onResultListener. The
 * shared fields skip and totalItemCount drive paging: onScroll moves skip forward when the list
 * end is visible, while searches, view switches, favourite or like results and returns from other
 * screens set skip to 1 and totalItemCount to -1 before fetching, so the next result replaces the
 * list instead of extending it.
 */
package in.nortavan.lobangking.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import in.nortavan.lobangking.activities.CategoriesActivity;
import in.nortavan.lobangking.activities.FilterActivity;
import in.nortavan.lobangking.activities.MapListActivity;
import in.nortavan.lobangking.activities.MrtActivity;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.adapters.NewCategoryresponseAdapter;
import in.nortavan.lobangking.adapters.NewDealsAdapter;
import in.nortavan.lobangking.adapters.ViewSpinnerAdapter;
import in.nortavan.lobangking.asynctasks.DealLikeAsynctask;
import in.nortavan.lobangking.asynctasks.MakeFavouriteAsynctask;
import in.nortavan.lobangking.dtos.CategoryResponse;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.FilterView;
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
 * Acts as the list's scroll listener, the network callback, the callback for dialogs, adapters and
 * async tasks, and the click handler for its own option bars, so most behaviour is reached through
 * these interface methods.
 */
public class HotDealsFragment extends Fragment implements AbsListView.OnScrollListener, VolleyResultCallBack, ResultCallBack, OnEventListener, View.OnClickListener {
    private ListView commonListview;
    private NewCategoryresponseAdapter newCategoryresponseAdapter;
    private List<Deal> deals;
    private NewDealsAdapter dealsAdapter;
    /**
     * Row count at which the last page request was made; -1 means none is recorded, so any real
     * count differs from it and the first time the end is reached a request goes out.
     */
    private int totalItemCount = -1;
    /**
     * One-based page number written into the {page} placeholder; the value 1 also tells
     * onResultListener to clear the list before adding results.
     */
    private int skip = 1;
    View view;
    private String TAG = "HotDealsFragment";
    private CategoryResponse dashBoardResponse;
    /**
     * Stays null until a category result arrives; it is handed to CategoriesActivity as the
     * current selection.
     */
    Long categoryId;
    LinearLayout dealSortOptionLL, mrtOptionLL, viewOptionLL, dealCategoryOptionLL;
    SearchBean searchBean;
    List<FilterView> filterViews;
    List<Merchant> merchants;
    ViewSpinnerAdapter viewSpinnerAdapter;
    private Spinner viewSpinner;
    TextView selectedSortByText, selectedMrtText, selectedCategoryText;
    String mrtName = "Select";
    /**
     * Set from outside this class and forwarded as DATA_TYPE2 when the map view opens.
     */
    public int fromWhere;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * 1 shows merchants and 2 shows deals, matching the spinner entries' view ids; it is sent in
     * the bean and decides which list onResultListener fills.
     */
    int viewFilter = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lobang_brand_list_screen, container, false);
        deals = new ArrayList<>();
        merchants = new ArrayList<>();
        searchBean = new SearchBean();
        // Category id 0 is the same value the empty category result sets together with the "All"
        // label.
        searchBean.setCategoryId(0l);
        filterViews = new ArrayList<>();
        // The ids given here are the values viewFilter takes when the spinner selection changes.
        FilterView filterView = new FilterView();
        filterView.setViewId(1);
        filterView.setName("Brands");
        FilterView filterView1 = new FilterView();
        filterView1.setViewId(2);
        filterView1.setName("Lobangs");
        filterViews.add(filterView);
        filterViews.add(filterView1);

        viewSpinner = (Spinner) view.findViewById(R.id.viewSpinner);
        viewSpinnerAdapter = new ViewSpinnerAdapter(getActivity(), filterViews);
        viewSpinner.setAdapter(viewSpinnerAdapter);


        commonListview = (ListView) view.findViewById(R.id.commonListView);
        dealCategoryOptionLL = (LinearLayout) view.findViewById(R.id.dealCategoryOptionLL);
        mrtOptionLL = (LinearLayout) view.findViewById(R.id.mrtOptionLL);
        dealSortOptionLL = (LinearLayout) view.findViewById(R.id.dealSortOptionLL);
        viewOptionLL = (LinearLayout) view.findViewById(R.id.viewOptionLL);
        selectedSortByText = (TextView) view.findViewById(R.id.selectedSortByText);
        selectedMrtText = (TextView) view.findViewById(R.id.selectedMrtText);
        selectedCategoryText = (TextView) view.findViewById(R.id.selectedCategoryText);
        dealSortOptionLL.setOnClickListener(this);
        viewOptionLL.setOnClickListener(this);
        dealCategoryOptionLL.setOnClickListener(this);
        mrtOptionLL.setOnClickListener(this);
        // Both adapters are built once over the deals and merchants fields, so later changes to
        // those lists followed by notifyDataSetChanged show up without a new adapter.
        newCategoryresponseAdapter = new NewCategoryresponseAdapter(getActivity(), this, this, 0, merchants, 991);
        dealsAdapter = new NewDealsAdapter(getActivity(), this, this, 0, deals, 991);
        selectedCategoryText.setText("All");
        // The sort label is the sort name from the application settings, with ", Booking Req."
        // added when booking is required; makeRequest and the sort result rebuild it the same way.
        String bookingReq = "";
        boolean isBookingReq = LbkApplication.getInstance().isBookingReq();
        if (isBookingReq) {
            bookingReq = ", Booking Req.";
        }
        selectedSortByText.setText(LbkUtils.getsortedBy(LbkApplication.getInstance().getSortBy()) + bookingReq);
        selectedMrtText.setText(mrtName);
        commonListview.setOnScrollListener(this);
        commonListview.setAdapter(newCategoryresponseAdapter);
        // The first fetch goes out before the spinner listener is attached, using the default
        // merchant view.
        makeRequest(true);

        viewSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FilterView item = (FilterView) parent.getItemAtPosition(position);
                // Switching the list's adapter starts paging again, so the request below asks for
                // page 1.
                totalItemCount = -1;
                skip = 1;
                // The selected entry's view id both picks the adapter below and is sent with the
                // next request.
                viewFilter = item.getViewId();
                if (viewFilter == 2) {
                    commonListview.setAdapter(dealsAdapter);
                } else {
                    commonListview.setAdapter(newCategoryresponseAdapter);
                }
                makeRequest(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    /**
     * Returns early without network. Otherwise it refreshes the bean from the current application
     * settings on every call, so a change made in FilterActivity applies to the next page as well,
     * and then sends the current search term, which is null until makeRequestForSearch runs.
     */
    public void makeRequest(boolean slideBar) {
        if (!LbkUtils.isNetworkAvailable(getActivity())) {
            return;
        }

        // Every request from this screen is marked as a hot-deal search.
        searchBean.setHotDeal(true);
        searchBean.setView(viewFilter);
        searchBean.setBookingRequired(LbkApplication.getInstance().isBookingReq());
        searchBean.setCategorySortBy(LbkApplication.getInstance().getSortBy());
        String bookingReq = "";
        boolean isBookingReq = LbkApplication.getInstance().isBookingReq();
        if (isBookingReq) {
            bookingReq = ", Booking Req.";
        }
        selectedSortByText.setText(LbkUtils.getsortedBy(LbkApplication.getInstance().getSortBy()) + bookingReq);
        if (LbkUtils.isNetworkAvailable(getActivity())) {
            makeRequest(searchName, searchBean);
        }
    }


    /**
     * Making common Json Request
     *
     * @param searchBean
     */
    private void makeRequest(String search, SearchBean searchBean) {
        // The instance without credentials is used for the progress indicator and for anonymous
        // requests.
        NortavanVolley mNortavanVolley = NortavanVolley.getInstance();
        if (!NortavanUtils.getInstance().isNetworkAvailable(getActivity())) {
            return;
        }
        mNortavanVolley.showProgress(getActivity());
        // When both stored credentials are non-empty, the request goes to the secure URL through
        // an instance built with them; otherwise the plain URL and the shared instance are used.
        String user_name = LbkUtils.getFromSharedPreference(getActivity(), Constants.USER_NAME);
        String password = LbkUtils.getFromSharedPreference(getActivity(), Constants.PASSWORD);

        // Coordinates stay null (sent as "null") when an MRT station is selected
        Double latitude = null;
        Double longitude = null;

        if (searchBean != null) {
            // Coordinates are read from shared preferences only when LbkUtils.isLongEmpty reports
            // no MRT id; a missing value becomes 0.0, so an empty "LAT" entry sends latitude 0.0,
            // while stored text that is not a number makes parseDouble throw.
            if (LbkUtils.isLongEmpty(searchBean.getMrtsId())) {
                String lat = LbkUtils.getFromSharedPreference(getActivity(), "LAT");
                latitude = Double.parseDouble(TextUtils.isEmpty(lat) ? "0.0" : lat);
                String lang = LbkUtils.getFromSharedPreference(getActivity(), "LNG");
                longitude = Double.parseDouble(TextUtils.isEmpty(lang) ? "0.0" : lang);
            }
        }

        NortavanVolley volley;
        String url;
        if (!TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(password)) {
            volley = NortavanVolley.getInstance(user_name, password);
            url = Constants.DEAL_SEARCH_SECURE_URL;
        } else {
            volley = mNortavanVolley;
            url = Constants.DEAL_SEARCH_URL;
        }

        // Placeholders are filled by plain text replacement, so a null coordinate shows up as the
        // text "null" and the search term is URL encoded before insertion.
        url = url.replace("{promoStatus}", "false");
        url = url.replace("{latitude}", "" + latitude);
        url = url.replace("{longitude}", "" + longitude);
        url = url.replace("{search}", TextUtils.isEmpty(search) ? "" : Uri.encode(search));
        // The page number is written as plain text: with skip at 3, "{page}" becomes "3".
        url = url.replace("{page}", "" + skip);
        url = url.replace("{pageSize}", "" + Constants.PAGE_SIZE);

        // Passes the bean together with the finished URL and names CategoryResponse as the type
        // for the parsed result, which arrives in onVolleyResultListener, while failures arrive in
        // onVolleyErrorListener.
        volley.makingJsonRequest(this, CategoryResponse.class, 1, url, searchBean);
    }

    @Override
    public void onVolleyResultListener(Object responseResult, String responseTypeString) {
        // Results of any other type are ignored; a CategoryResponse is handed to onResultListener,
        // which merges it into the list for the current view.
        if (responseResult instanceof CategoryResponse) {
            CategoryResponse categoryResponse = (CategoryResponse) responseResult;
            if (categoryResponse != null) {
                onResultListener(categoryResponse);
            } else if (skip == 1 && TextUtils.isEmpty(searchName)) {
                onResultListener(categoryResponse);
                onErrorListener("No deals are available");
            } else {
                onResultListener(categoryResponse);
                onErrorListener("No results from search.Please search..");
            }
        }

    }


    @Override
    public void onVolleyErrorListener(Object error) {
        // A String error is shown as a toast only while the fragment is attached; a CommonResponse
        // is unwrapped to its message and passed back through this method, so a null message shows
        // nothing.
        if (error instanceof String && getActivity() != null) {
            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
        } else if (error instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) error;
            onVolleyErrorListener(commonResponse.getMessage());
        }
    }

    @Override
    public void onResultListener(Object data) {
        // The response is kept in dashBoardResponse for the map view, and its deals or merchants
        // go into the list for the current view. With skip at 1 the list is cleared first, so page
        // 1 replaces and later pages add: 20 merchants on page 1 give 20 rows, and 20 more on page
        // 2 give 40.
        if (data instanceof CategoryResponse) {
            dashBoardResponse = (CategoryResponse) data;
            if (viewFilter == 2) {

                if (skip == 1) {
                    deals.clear();
                }

                // A response with no deals leaves the deal list as it was and shows no message,
                // unlike the merchant branch below.
                if (dashBoardResponse.getDeals() != null) {
                    deals.addAll(dashBoardResponse.getDeals());
                }
                // The adapter gets back the same list instance it already holds, and the notify
                // call redraws it.
                dealsAdapter.setDealList(deals);
                dealsAdapter.notifyDataSetChanged();
            }
            if (viewFilter == 1) {
                if (skip == 1) {
                    merchants.clear();
                }
                if (dashBoardResponse.getMerchants() != null) {
                    merchants.addAll(dashBoardResponse.getMerchants());
                } else {
                    onErrorListener("No deals are available");
                }
                newCategoryresponseAdapter.setDealList(merchants);
                newCategoryresponseAdapter.notifyDataSetChanged();
            }
        }
        // Favourite and like results arrive here as CommonResponse objects.
        if (data instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) data;
            if (commonResponse != null) {
                // A favourite or like action that reports code 2000 refreshes the list; paging
                // starts again from page 1.
                if (commonResponse.getCode() == 2000) {
                    totalItemCount = -1;
                    skip = 1;
                    makeRequest(true);
                }
            }
        }
    }

    @Override
    public void onResultListener(Object data, int type) {
        if (data instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) data;
            if (type == Constants.CAN_FAV) {
                totalItemCount = -1;
                skip = 1;
                makeRequest(true);
            }
        }
        if (data instanceof List && type == 302) {
            List mrtsList = (List) data;
            LbkApplication.getInstance().setMrtList(mrtsList);
        }
    }

    /**
     * Handles results from the detail, category, MRT and filter screens
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            totalItemCount = -1;
            skip = 1;
            if (requestCode == Constants.CAN_FAV || requestCode == Constants.FROM_DETAIL) {
                makeRequest(true);
            } else {
                if (data.getSerializableExtra("DATA_TO_MOVE") instanceof List) {
                    List<SubCategory> selectedSubCategories = (List<SubCategory>) data.getSerializableExtra("DATA_TO_MOVE");
                    List<Long> selectedSubCategoriesIds = new ArrayList<>();
                    String selectedCategoryName = "";
                    String selectedCategory = "";
                    if (selectedSubCategories != null && !selectedSubCategories.isEmpty()) {
                        // The label takes its category name from the first subcategory with a
                        // non-empty category name, and joins the subcategory names with ", ":
                        // "Cafe" and "Bakery" under "Food" give "Food/ Cafe, Bakery". The category
                        // id comes from the first element.
                        for (int index = 0; index < selectedSubCategories.size(); index++) {
                            SubCategory subCategory = selectedSubCategories.get(index);
                            if (TextUtils.isEmpty(selectedCategoryName)) {
                                selectedCategoryName = subCategory.getCategoryName();
                            }
                            selectedSubCategoriesIds.add(subCategory.getSubCategoryId());
                            selectedCategory = selectedCategory + subCategory.getName() + (index == selectedSubCategories.size() - 1 ? "" : ", ");
                        }
                        searchBean.setCategoryId(selectedSubCategories.get(0).getCategoryId());
                        categoryId = selectedSubCategories.get(0).getCategoryId();
                        searchBean.setSubCategoryIds(selectedSubCategoriesIds);
                    } else {
                        // An empty or null selection goes back to category 0 with no subcategory
                        // filter, and the label shows "All".
                        categoryId = 0l;
                        searchBean.setCategoryId(categoryId);
                        searchBean.setSubCategoryIds(null);
                    }
                    selectedCategoryText.setText((TextUtils.isEmpty(selectedCategoryName) ? "All" : selectedCategoryName) + (TextUtils.isEmpty(selectedCategory) ? "" : "/ " + selectedCategory));
                    makeRequest(true);
                } else if (data.getSerializableExtra("DATA_TO_MOVE") instanceof MrtsSub) {
                    // Both MRT ids are stored; from then on the coordinate lookup in makeRequest
                    // runs only if LbkUtils.isLongEmpty still reports the MRT id empty.
                    MrtsSub mrt = (MrtsSub) data.getSerializableExtra("DATA_TO_MOVE");
                    searchBean.setMrtsId(mrt.getMrtsId());
                    searchBean.setSubMrtsId(mrt.getId());
                    selectedMrtText.setText(mrt.getName());
                    makeRequest(true);
                } else if (requestCode == 5) {
                    String bookingReq = "";
                    boolean isBookingReq = LbkApplication.getInstance().isBookingReq();
                    if (isBookingReq) {
                        bookingReq = ", Booking Req.";
                    }
                    selectedSortByText.setText(LbkUtils.getsortedBy(LbkApplication.getInstance().getSortBy()) + bookingReq);
                    makeRequest(false);
                } else if (requestCode == 200) {
                    // Code 200 sends the outlet and list positions to the merchant adapter and
                    // redraws it without fetching, even though paging was reset above.
                    Long outletIndex = (Long) data.getSerializableExtra("OUTLET_POSITION");
                    Integer listIndex = (Integer) data.getSerializableExtra("POSITION");
                    newCategoryresponseAdapter.setListIndex(listIndex);
                    newCategoryresponseAdapter.setOutletIndex(outletIndex);
                    newCategoryresponseAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Error Method
     *
     * @param message
     */
    @Override
    public void onErrorListener(Object message) {
        // Only non-empty strings are shown, and only while the fragment is attached; other message
        // types are ignored.
        if (message != null) {
            if (message instanceof String) {
                String str = (String) message;
                if (!TextUtils.isEmpty(str)) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Null until makeRequestForSearch runs; makeRequest sends it as the search term and
     * onVolleyResultListener reads it to pick its message.
     */
    private String searchName;

    /**
     * Starts a new search from page 1, so its results replace the current list.
     */
    public void makeRequestForSearch(String searchName) {
        this.searchName = searchName;
        totalItemCount = -1;
        skip = 1;
        makeRequest(true);
    }

    @Override
    public void onEventListener(int id, Object data) {
        // The login state is read on every event but only the like action uses it.
        boolean loginState = LbkUtils.loginState(getActivity());
        switch (id) {
            // The detail screen is started with CAN_FAV, so returning with RESULT_OK fetches the
            // list again.
            case R.id.dealImageView:
                if (data instanceof Deal) {
                    Deal dataToMove = (Deal) data;
                    Intent intent = new Intent(getActivity(), NewDetailActivity.class);
                    intent.putExtra("TITLE", "Lobangs");
                    intent.putExtra("DATA_TO_MOVE", dataToMove);
                    intent.putExtra("DATA_TYPE2", 998);
                    startActivityForResult(intent, Constants.CAN_FAV);
                }

                break;
            case R.id.favouriteDealImage:
                if (data instanceof Deal) {
                    Deal deal = (Deal) data;
                    // The dialog gets this fragment as its listener; its confirm button comes back
                    // through the yesButton case.
                    MyDialog.showFavDialog(getActivity(), deal, this);
                }
                break;
            case R.id.iwantThisTextViewLL:
                if (loginState) {
                    if (data instanceof Deal) {
                        Deal deal = (Deal) data;
                        // A deal that is already liked only shows an information dialog; otherwise
                        // the like task runs with this fragment as its callback.
                        if (deal.isInfoDealLikeStatus()) {
                            MyDialog.showInfoDialog(getActivity(), "INFORMATION", "Deal has been already liked.", null);
                        } else {
                            new DealLikeAsynctask(getActivity(), this, deal.getDealId(), deal.getOutletId(), deal.isInfoDealLikeStatus()).execute();
                        }
                    }
                } else {
                    // Without login, a sign-in dialog is shown instead of liking.
                    MyDialog.showLoginDialog(getActivity(), this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            case R.id.yesButton:
                if (data instanceof Deal) {
                    Deal deal = (Deal) data;
                    if (deal == null) {
                        return;
                    }
                    if (LbkUtils.isNetworkAvailable(getActivity())) {
                        // The favourite task gets the deal's current favourite status and runs
                        // only with network.
                        new MakeFavouriteAsynctask(getActivity(), this, deal.getDealId(), deal.getOutletId(), deal.isFavouriteStatus()).execute();
                    }
                }
                break;
        }
    }

    @Override
    public void onEventListener(int id) {

    }

    @Override
    public void onClick(View v) {
        // Each option bar opens a screen with its own request code: 5 for sort, 4 for MRT, 3 for
        // categories. The MRT and category results are told apart in onActivityResult by the type
        // of their extra, not by these codes.
        switch (v.getId()) {
            case R.id.dealSortOptionLL:
                Intent intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("DATA3", 998);
                startActivityForResult(intent, 5);
                break;
            case R.id.mapListImageLayout:
                // The map view reads the last response from the application object, so it opens
                // only after at least one response has arrived.
                if (dashBoardResponse != null) {
                    Intent listOrMapIntent = new Intent(getActivity(), MapListActivity.class);
                    listOrMapIntent.putExtra("TITLE", "Map View");
                    LbkApplication.getInstance().setRandomObject(dashBoardResponse);
                    listOrMapIntent.putExtra("DATA_TYPE2", fromWhere);
                    startActivity(listOrMapIntent);
                }
                break;
            case R.id.mrtOptionLL:
                Intent mrtIntent = new Intent(getActivity(), MrtActivity.class);
                startActivityForResult(mrtIntent, 4);
                break;
            case R.id.dealCategoryOptionLL:
                Intent catIntent = new Intent(getActivity(), CategoriesActivity.class);
                catIntent.putExtra("DATA_TO_MOVE", categoryId);
                startActivityForResult(catIntent, 3);
                break;
            case R.id.yesButton:
                makeRequest(true);
                break;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount >= Constants.PAGE_SIZE) {
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                // Guards against asking again for the same item count while the end stays visible;
                // it resets when more rows arrive, a screen result comes back, or a new search or
                // view starts again from page 1.
                if (this.totalItemCount != totalItemCount) {
                    this.totalItemCount = totalItemCount;
                    // There are more items available. Increase the page and
                    skip++;
                    // make a new request.
                    makeRequest(true);
                }
            }
        }
    }
}
