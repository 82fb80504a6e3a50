/*
 * Shows a paged, location-based list that is either brands (merchants) or deals, chosen with a
 * spinner, and reloads it when filters, category, MRT station or search text change. Each load
 * copies the current filters into the shared SearchBean and fills a URL template. The request goes
 * through NortavanVolley, and the CategoryResponse comes back through onVolleyResultListener to
 * onResultListener. That method clears the list on page 1 and appends later pages. The fields
 * skip, totalItemCount and viewFilter are shared by the spinner, scroll, click and activity-result
 * paths. Each path that starts a new query resets skip to 1 and totalItemCount to -1 before
 * calling makeRequest.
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
 * The fragment is its own listener for list scrolling, network results, adapter and dialog events,
 * and clicks, so every callback below updates the same fields.
 */
public class NearestFragment extends Fragment implements AbsListView.OnScrollListener,VolleyResultCallBack,ResultCallBack,OnEventListener,View.OnClickListener{

    private String TAG=NearestFragment.class.getSimpleName();
    /**
     * The last response received, with its deal or merchant list swapped for the accumulated list;
     * it is what the map screen receives.
     */
    private CategoryResponse dashBoardResponse;
    private NewCategoryresponseAdapter newCategoryresponseAdapter;

    private NewDealsAdapter dealsAdapter;
    private List<Deal> deals;
    private ListView commonListview;
    View view;

    ViewSpinnerAdapter viewSpinnerAdapter;
    private  Spinner viewSpinner;
    /**
     * Row count at which the last next-page request was sent; -1 means none yet, so any real count
     * passes the repeat check in onScroll.
     */
    private int totalItemCount = -1;
    /**
     * 1-based page number written into {page}; every fresh query sets it back to 1, and scrolling
     * raises it.
     */
    private int skip = 1;
    /**
     * Search text set by makeRequestForSearch; stays null until then, which sends an empty search.
     */
    private String searchName;

    List<FilterView> filterViews;
    SearchBean searchBean;

    LinearLayout dealCategoryOptionLL;

    LinearLayout dealSortOptionLL ;
    LinearLayout viewOptionLL;

    /**
     * 1 lists merchants with newCategoryresponseAdapter, 2 lists deals with dealsAdapter; set from
     * the selected FilterView's id.
     */
    int viewFilter=1;
    public int fromWhere;
    /**
     * Selected category id, null until the category screen returns; it is handed back to
     * CategoriesActivity when that screen is reopened.
     */
    Long categoryId;
    TextView selectedSortByText,selectedCategoryText;
    /**
     * Leading text of the sort label; makeRequest(boolean) appends the enabled deal-type names to
     * it.
     */
    String sortCategoryName="Nearest";
    List<Merchant> merchants;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.lobang_brand_list_screen_2, container, false);

        deals=new ArrayList<>();
        merchants=new ArrayList<>();
        searchBean=new SearchBean();
        // Category id 0 stands for no category filter, matching the "All" label and the
        // empty-selection branch in onActivityResult.
        searchBean.setCategoryId(0l);

        filterViews=new ArrayList<>();
        FilterView filterView=new FilterView();
        filterView.setViewId(1);
        filterView.setName("Brands");

        FilterView filterView1=new FilterView();
        filterView1.setViewId(2);
        filterView1.setName("Lobangs");
        // Lobangs (view 2) is added before Brands (view 1), so it sits at position 0 and is the
        // spinner's initial selection.
        filterViews.add(filterView1);
        filterViews.add(filterView);

        viewSpinner = (Spinner) view.findViewById(R.id.viewSpinner);
        viewSpinnerAdapter = new ViewSpinnerAdapter(getActivity(), filterViews);
        viewSpinner.setAdapter(viewSpinnerAdapter);

        commonListview=(ListView) view.findViewById(R.id.commonListView);
        dealCategoryOptionLL= (LinearLayout) view.findViewById(R.id.dealCategoryOptionLL);

        dealSortOptionLL= (LinearLayout) view.findViewById(R.id.dealSortOptionLL);

        viewOptionLL= (LinearLayout) view.findViewById(R.id.viewOptionLL);

        selectedSortByText= (TextView) view.findViewById(R.id.selectedSortByText);
        selectedCategoryText= (TextView) view.findViewById(R.id.selectedCategoryText);

        dealSortOptionLL.setOnClickListener(this);
        viewOptionLL.setOnClickListener(this);
        dealCategoryOptionLL.setOnClickListener(this);

        selectedSortByText.setText("Nearest");

        commonListview.setOnScrollListener(this);

        // Both adapters are built once over the lists this fragment keeps filling, so switching
        // views swaps adapters without rebuilding them.
        newCategoryresponseAdapter=new NewCategoryresponseAdapter(getActivity(),NearestFragment.this,this,0,merchants,991);
        dealsAdapter=new NewDealsAdapter(getActivity(),NearestFragment.this,this,0,deals,991);

        selectedCategoryText.setText("All");

        // The merchant adapter goes in first; the spinner callback then attaches whichever adapter
        // matches the selected view.
        commonListview.setAdapter(newCategoryresponseAdapter);
        // This first request goes out with the spinner's initial view. The spinner callback below
        // sends another one for the same view after its initial selection.
        viewFilter=((FilterView) viewSpinner.getSelectedItem()).getViewId();
        makeRequest(true);
        viewSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                FilterView filterView=(FilterView) parent.getItemAtPosition(position);
                viewFilter=filterView.getViewId();

                // Only view 2 shows deals; any other id falls back to the merchant list.
                if(viewFilter==2){
                    commonListview.setAdapter(dealsAdapter);
                }else{
                    commonListview.setAdapter(newCategoryresponseAdapter);
                }
                // Switching views starts again from page 1.
                totalItemCount = -1;
                skip = 1;
                // Because skip is 1, onResultListener clears the matching list, so rows from the
                // previous view do not stay.
                makeRequest(true);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}

        });
        return  view;

    }

    /**
     * Reads the stored LAT/LNG, copies the view and the four deal-type flags from the application
     * into searchBean, and rebuilds the sort label before sending. Nothing is sent and the label
     * is left unchanged when there is no network.
     */
    public void makeRequest(boolean isNewRequest) {
        if(LbkUtils.isNetworkAvailable(getActivity())){
            // An empty stored value becomes 0.0; any other stored text must parse as a double.
            Double latInDouble = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(getActivity(), "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(getActivity(), "LAT"));
            Double langInDouble = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(getActivity(), "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(getActivity(), "LNG"));
            searchBean.setLat(latInDouble);
            searchBean.setView(viewFilter);
            searchBean.setLang(langInDouble);
            searchBean.setBookingRequired(LbkApplication.getInstance().isBookingReq());
            searchBean.setNormalDeals(LbkApplication.getInstance().isNormalDeal());
            searchBean.setInfoDeals(LbkApplication.getInstance().isInfodeal());
            searchBean.setListingDeals(LbkApplication.getInstance().isListingDeal());

            String isBookedStr=LbkApplication.getInstance().isBookingReq()?", Booking Req.":"";
            String isNormalDeal=LbkApplication.getInstance().isNormalDeal()?", LBK Deals":"";
            String isLbkeal=LbkApplication.getInstance().isInfodeal()?", Promotions":"";
            String islistingDeal=LbkApplication.getInstance().isListingDeal()?", Directory":"";

            // E.g. with only booking and normal deals enabled this gives "Nearest, Booking Req.,
            // LBK Deals".
            String filterName=sortCategoryName+isBookedStr+isNormalDeal+isLbkeal+islistingDeal;
            selectedSortByText.setText(filterName);

            makeRequest(searchName,searchBean);

        }
    }

    /**
     * Builds the search URL from the stored credentials, the location, the search text and skip,
     * then posts searchBean as the request body. The progress indicator is shown only when the
     * request actually goes out.
     */
    private void makeRequest(String searchString,SearchBean searchBean) {
        String username = LbkUtils.getFromSharedPreference(getActivity(), Constants.USER_NAME);
        String password = LbkUtils.getFromSharedPreference(getActivity(), Constants.PASSWORD);

        NortavanVolley nortavanVolley = NortavanVolley.getInstance(username, password);
        if (NortavanUtils.getInstance().isNetworkAvailable(getActivity())) {

            nortavanVolley.showProgress(getActivity());

            // Location is only sent when no MRT station is selected
            Double latInDouble=null;
            Double langInDouble=null;
            // With an MRT station in searchBean both values stay null, and string concatenation
            // then writes them into the URL as the text "null".
            if ((searchBean!=null && LbkUtils.isLongEmpty(searchBean.getMrtsId()))) {
                latInDouble = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(getActivity(), "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(getActivity(), "LAT"));
                langInDouble = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(getActivity(), "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(getActivity(), "LNG"));
            }


            // The secure endpoint is used only when both username and password are non-empty;
            // otherwise the plain one is used.
            String URL = !(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) ? Constants.DEAL_SEARCH_SECURE_URL : Constants.DEAL_SEARCH_URL;
            // Search text is URI-encoded, and null or empty text becomes an empty value. With skip
            // 3, "{page}" becomes "3".
            URL = URL.replace("{promoStatus}", "false").replace("{latitude}", latInDouble + "").replace("{longitude}", langInDouble + "").replace("{search}", TextUtils.isEmpty(searchString) ? "" : Uri.encode(searchString)).replace("{page}", skip + "");
            URL = URL.replace("{pageSize}", Constants.PAGE_SIZE + "");

            // The reply is parsed as CategoryResponse and delivered to onVolleyResultListener, or
            // an error to onVolleyErrorListener, on this fragment.
            nortavanVolley.makingJsonRequest(this, CategoryResponse.class, 1, URL,searchBean);
        }
    }

    @Override
    public void onVolleyResultListener(Object object, String URL) {
        // Only CategoryResponse results are handled; onResultListener merges the page into the
        // visible list.
        if(object instanceof CategoryResponse){
            CategoryResponse categoryResponse=(CategoryResponse) object;

            if(categoryResponse!=null){
                onResultListener(categoryResponse);
            }else{

                // A first page with no search text reports that no deals exist; otherwise the user
                // is asked to search again.
                if(skip==1 && TextUtils.isEmpty(searchName)){
                    onResultListener(categoryResponse);
                    String message="No deals are available";
                    onErrorListener(message);

                }else {
                    onResultListener(categoryResponse);
                    onErrorListener("No results from search.Please search..");


                }

            }
        }
    }

    /**
     * Strings are shown as toasts only while the fragment is attached. A CommonResponse is passed
     * back in with its message, so it reaches the String branch, and a null message is dropped
     * there.
     */
    @Override
    public void onVolleyErrorListener(Object object) {

        if(object instanceof String && getActivity()!=null){
            Toast.makeText(getActivity(), object.toString(), Toast.LENGTH_SHORT).show();

        }else if(object instanceof CommonResponse){
            CommonResponse commonResponse=(CommonResponse) object;
            onVolleyErrorListener(commonResponse.getMessage());

        }
    }

    /**
     * Does nothing until a first response has arrived. The response is passed through the
     * application-wide holder, not as an intent extra, and only the title and fromWhere go in the
     * intent.
     */
    public void moveToMap(){
        if(dashBoardResponse!=null){
            Intent intent = new Intent(getActivity(), MapListActivity.class);
            intent.putExtra("TITLE", "Map View");
            LbkApplication.getInstance().setRandomObject(dashBoardResponse);
            intent.putExtra("DATA_TYPE2", fromWhere);
            startActivity(intent);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Page 1 replaces the list and later pages append to it. E.g. if page 1 brings 10 merchants
     * and page 2 brings 10 more, the list and the adapter hold 20.
     */
    @Override
    public void onResultListener(Object object) {
        if(object instanceof CategoryResponse){
            dashBoardResponse=(CategoryResponse) object;

            if(viewFilter==2){
                if(skip==1){
                    deals.clear();
                }

                if(dashBoardResponse.getDeals()!=null){
                    deals.addAll(dashBoardResponse.getDeals());
                }

                // The map is handed what the list shows, every page so far.
                dashBoardResponse.setDeals(deals);
                dealsAdapter.setDealList(deals);
                dealsAdapter.notifyDataSetChanged();
            }

            if(viewFilter==1){
                if(skip==1){
                    merchants.clear();
                }

                if(dashBoardResponse.getMerchants()!=null){
                    merchants.addAll(dashBoardResponse.getMerchants());
                }else{
                    String message="No deals are available";
                    onErrorListener(message);
                }

                // As with deals, the response carries the full accumulated merchant list, not just
                // this page.
                dashBoardResponse.setMerchants(merchants);
                newCategoryresponseAdapter.setDealList(merchants);
                newCategoryresponseAdapter.notifyDataSetChanged();
            }

        }

        // A CommonResponse with code 2000 reloads the current query from page 1.
        if(object instanceof CommonResponse){
            CommonResponse commonResponse=(CommonResponse) object;
            if(commonResponse!=null && commonResponse.getCode()==2000){
                totalItemCount = -1;
                skip = 1;
                makeRequest(true);
            }

        }

    }

    /**
     * A CAN_FAV result reloads from page 1. A List delivered with code 302 is stored as the
     * application-wide MRT list.
     */
    @Override
    public void onResultListener(Object object, int requestCode) {
        if(object instanceof CommonResponse){
            CommonResponse commonResponse=(CommonResponse) object;
            if(requestCode==Constants.CAN_FAV){
                totalItemCount = -1;
                skip = 1;
                makeRequest(true);
            }
        }

        if(object instanceof  List){
            switch (requestCode){
                case 302:
                    List mrtlist=(List) object;
                    LbkApplication.getInstance().setMrtList(mrtlist);
                    break;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only an OK result changes anything. Paging is reset first, so every branch that sends a
        // request starts from page 1.
        if(resultCode== Activity.RESULT_OK) {
            totalItemCount = -1;
            skip = 1;

            // Returns from the detail screen (CAN_FAV or FROM_DETAIL) just reload; the other cases
            // are told apart by what DATA_TO_MOVE holds.
            if(requestCode!=Constants.CAN_FAV && requestCode!=Constants.FROM_DETAIL){

                if(data.getSerializableExtra("DATA_TO_MOVE") instanceof List){
                    // A list of subcategories comes from the category screen. The category id
                    // comes from the first element, and the label joins every subcategory name.
                    // E.g. "A" and "B" under "Food" give "Food/ A, B".
                    List<SubCategory> subCategories=(List<SubCategory>) data.getSerializableExtra("DATA_TO_MOVE");
                    List<Long> subCategoryIds=new ArrayList<>();
                    String selcetdCategoryName="";
                    String selcetdSubCategoryName="";

                    if(subCategories!=null && !subCategories.isEmpty()){
                        for(int i=0;i<subCategories.size();i++){
                            SubCategory subCategory=subCategories.get(i);
                            // The first non-empty category name in the list is kept for the label.
                            if(TextUtils.isEmpty(selcetdCategoryName)){
                                selcetdCategoryName=subCategory.getCategoryName();
                            }

                            subCategoryIds.add(subCategory.getSubCategoryId());
                            // ", " goes between names but not after the last one.
                            selcetdSubCategoryName=selcetdSubCategoryName+subCategory.getName()+(i==subCategories.size()-1?"":", ");
                        }

                        categoryId=subCategories.get(0).getCategoryId();
                        searchBean.setCategoryId(categoryId);
                        searchBean.setSubCategoryIds(subCategoryIds);

                    }else{
                        // A null or empty selection clears the category filter and shows "All".
                        categoryId=0l;
                        searchBean.setCategoryId(categoryId);
                        searchBean.setSubCategoryIds(null);
                    }


                    String categoryName=TextUtils.isEmpty(selcetdCategoryName)?"All":selcetdCategoryName+"";
                    String subText=TextUtils.isEmpty(selcetdSubCategoryName)?"":"/ "+selcetdSubCategoryName;

                    selectedCategoryText.setText(categoryName+subText);
                    makeRequest(true);
                }else if(data.getSerializableExtra("DATA_TO_MOVE") instanceof MrtsSub){
                    MrtsSub mrtsSub=(MrtsSub) data.getSerializableExtra("DATA_TO_MOVE");
                    searchBean.setMrtsId(mrtsSub.getMrtsId());
                    searchBean.setSubMrtsId(mrtsSub.getId());
                    makeRequest(true);
                }else if(requestCode==5){
                    String isBookedStr=LbkApplication.getInstance().isBookingReq()?", Booking Req.":"";
                    String isNormalDeal=LbkApplication.getInstance().isNormalDeal()?", LBK Deals":"";
                    String isLbkeal=LbkApplication.getInstance().isInfodeal()?", Promotions":"";
                    String islistingDeal=LbkApplication.getInstance().isListingDeal()?", Directory":"";
                    String filterName=LbkUtils.getsortedBy(6)+isBookedStr+isNormalDeal+isLbkeal+islistingDeal;
                    selectedSortByText.setText(filterName);
                    makeRequest(false);
                }else if(requestCode==200){
                    Long outlerId=(Long) data.getSerializableExtra("OUTLET_POSITION");
                    Integer listIndex=(Integer) data.getSerializableExtra("POSITION");

                    newCategoryresponseAdapter.setListIndex(listIndex);
                    newCategoryresponseAdapter.setOutletIndex(outlerId);
                    newCategoryresponseAdapter.notifyDataSetChanged();
                }
            }else{
                makeRequest(true);
            }

        }

    }

    /**
     * Only non-empty String messages are shown, and only while the fragment is attached.
     */
    @Override
    public void onErrorListener(Object object) {

        if(object!=null && (object instanceof String)){
            String message=(String) object;
            if(!(TextUtils.isEmpty(message)) && getActivity()!=null){
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCountRef) {
        // Loads the next page once the list holds at least PAGE_SIZE rows and the last visible row
        // reaches its end. E.g. with rows 30 to 39 of 40 visible, 30+10 >= 40, so skip goes up by
        // one and 40 is recorded.
        if (totalItemCountRef >= Constants.PAGE_SIZE
                && firstVisibleItem + visibleItemCount >= totalItemCountRef) {
            // Scroll callbacks keep arriving at the same count, so this stops a second request
            // until a new page grows the list. A page that adds no rows leaves the count
            // unchanged, and no further pages are requested.
            if (this.totalItemCount == totalItemCountRef) {
                return;
            }
            this.totalItemCount = totalItemCountRef;
            skip++;
            makeRequest(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Entry point for new search text. It restarts paging so onResultListener replaces the list
     * instead of appending to it.
     */
    public void makeRequestForSearch(String text){
        searchName = text;
        totalItemCount = -1;
        skip = 1;
        makeRequest(true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.mapListImageLayout:
                // Ignored until a first response exists, because there is nothing to plot yet.
                if (dashBoardResponse == null) {
                    return;
                }else{
                    Intent intent = new Intent(getActivity(), MapListActivity.class);
                    intent.putExtra("TITLE", "Map View");
                    LbkApplication.getInstance().setRandomObject(dashBoardResponse);

                    intent.putExtra("DATA_TYPE2", fromWhere);
                    startActivity(intent);
                }


                break;

            case R.id.dealSortOptionLL:
                Intent dealSortOptionIntent=new Intent(getActivity(), FilterActivity.class);
                dealSortOptionIntent.putExtra("DATA3",999);
                // Request code 5 selects the sort-label branch in onActivityResult.
                startActivityForResult(dealSortOptionIntent, 5);
                break;

            case R.id.dealCategoryOptionLL:
                Intent dealCategoryOptionIntent=new Intent(getActivity(), CategoriesActivity.class);
                dealCategoryOptionIntent.putExtra("DATA_TO_MOVE", categoryId);
                // Passes the current category id, which is null before the first selection. The
                // reply is recognised there by the list in DATA_TO_MOVE, not by code 3.
                startActivityForResult(dealCategoryOptionIntent, 3);
                break;

            case R.id.mrtOptionLL:
                Intent mrtOptionIntent=new Intent(getActivity(), MrtActivity.class);
                // The reply is recognised in onActivityResult by the MrtsSub in DATA_TO_MOVE, not
                // by code 4.
                startActivityForResult(mrtOptionIntent, 4);
                break;

            case R.id.yesButton:
                makeRequest(true);
                break;
        }

    }

    @Override
    public void onEventListener(int typeOfEvent) {

    }

    /**
     * Adapter and dialog events arrive keyed by view id, with the affected Deal as the payload.
     */
    @Override
    public void onEventListener(int typeOfEvent, Object object) {

        boolean isLoggedIn = LbkUtils.loginState(getActivity());

        switch (typeOfEvent) {

            case R.id.dealImageView:
                if(object instanceof Deal){
                    Deal deal = (Deal) object;
                    Intent intent = new Intent(getActivity(), NewDetailActivity.class);
                    intent.putExtra("TITLE", "Lobangs");
                    intent.putExtra("DATA_TO_MOVE", deal);
                    // Started with CAN_FAV so that an OK return reloads the list from page 1.
                    startActivityForResult(intent, Constants.CAN_FAV);
                }

                break;

            case R.id.yesButton:
                if(object instanceof Deal){
                    Deal deal = (Deal) object;
                    if (deal == null) {
                        return;
                    } else{
                        if (LbkUtils.isNetworkAvailable(getActivity())) {
                            // The current favourite status is passed along, and the task reports
                            // back to this fragment as its listener.
                            new MakeFavouriteAsynctask(getActivity(), this, deal.getDealId(), deal.getOutletId(), deal.isFavouriteStatus()).execute();
                        }
                    }
                }

                break;

            case R.id.favouriteDealImage:
                if (object instanceof Deal) {
                    Deal deal = (Deal) object;
                    // This fragment is passed to the dialog as its listener.
                    MyDialog.showFavDialog(getActivity(), deal, this);
                }
                break;

            case R.id.iwantThisTextViewLL:
                // Liking needs a signed-in user. An already-liked deal only shows an information
                // dialog, and a signed-out user gets a sign-in prompt instead.
                if (isLoggedIn) {
                    if (object instanceof Deal) {
                        Deal deal = (Deal) object;
                        if(deal.isInfoDealLikeStatus()){
                            MyDialog.showInfoDialog(getActivity(),"INFORMATION","Deal has been already liked.", null);
                        }else{
                            new DealLikeAsynctask(getActivity(), this, deal.getDealId(), deal.getOutletId(), deal.isInfoDealLikeStatus()).execute();
                        }

                    }
                } else {
                    String btnTxt="Sign in";
                    String cancelStr="Cancel";
                    MyDialog.showLoginDialog(getActivity(),this,"To continue,Sign In is required.",btnTxt,cancelStr);
                }
                break;

            default:
                break;
        }


    }


}
