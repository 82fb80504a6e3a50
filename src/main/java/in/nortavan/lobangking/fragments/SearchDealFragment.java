/*
 * Shows search results for the query passed in as the "DATA_TO_MOVE" argument, either as a
 * merchant list or as a deal list depending on the view spinner, and fetches them through
 * DealFilteredListAsynctask. Filter state lives in searchBean: the category, MRT and sort screens
 * update it in onActivityResult, and the LbkApplication flags add the deal-type filters and sort
 * key before each request. Responses arrive in onResultListener, which clears the shared list on
 * page one and appends on later pages, while onScroll raises skip to fetch the next page. Adapter
 * events (favourite, like, open detail) come in through onEventListener and end in a fresh
 * first-page request once the server call or detail screen reports back.
 */
package in.nortavan.lobangking.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import in.nortavan.lobangking.asynctasks.DealFilteredListAsynctask;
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
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchDealFragment extends Fragment implements AbsListView.OnScrollListener, ResultCallBack, OnEventListener, View.OnClickListener {


    /**
     * Last chosen category id, handed to CategoriesActivity when it opens; null until a category
     * result has been received.
     */
    Long categoryId;


    LinearLayout dealSortOptionLL;

    LinearLayout dealCategoryOptionLL;

    LinearLayout mrtOptionLL;


    LinearLayout viewOptionLL;



    TextView selectedSortByText;

    TextView selectedMrtText;


    TextView selectedCategoryText;



    /**
     * Backing list for newCategoryresponseAdapter; the same instance is cleared and appended in
     * onResultListener, so it must not be replaced after onCreateView.
     */
    List<Merchant> merchants;

    /**
     * Backing list for dealsAdapter, shared the same way as merchants.
     */
    private List<Deal> deals;

    private ListView commonListview;

    /**
     * List size at which the last next-page request was made; -1 means none yet. makeRequest(true)
     * resets it so onScroll can page again after a fresh search.
     */
    private int totalItemCount = -1;

    /**
     * Page number sent to DealFilteredListAsynctask, starting at 1; onResultListener treats skip
     * == 1 as a first page and clears the list.
     */
    private int skip = 1;
    private int page = 1;

    private NewDealsAdapter dealsAdapter;

    /**
     * Latest CategoryResponse, kept so the map screen can be opened with it.
     */
    private CategoryResponse dashBoardResponse;

    private String TAG = SearchDealFragment.class.getSimpleName();


    SearchBean searchBean;

    View view;

    /**
     * Query text, first read from the fragment arguments and later replaced by
     * makeRequestForSearch.
     */
    private String searchName;

    /**
     * Forwarded unchanged to MapListActivity as DATA_TYPE2.
     */
    public int fromWhere;
    String mrtName = "Select";


    private NewCategoryresponseAdapter newCategoryresponseAdapter;


    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    /**
     * 1 shows merchants (Brands) and 2 shows deals (Lobangs), matching the FilterView ids built in
     * onCreateView; also sent to the server as the view.
     */
    int viewFilter = 1;

    private Spinner viewSpinner;

    List<FilterView> filterViews;

    ViewSpinnerAdapter viewSpinnerAdapter;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created without a bundle, so callers must
        // always supply one.
        searchName = getArguments().getString("DATA_TO_MOVE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lists, searchBean and adapters are all rebuilt here, so a recreated view starts again
        // with no category or MRT filter.
        view = inflater.inflate(R.layout.lobang_brand_list_screen, container, false);
        deals = new ArrayList<>();
        merchants = new ArrayList<>();
        searchBean = new SearchBean();
        searchBean.setCategoryId(0L);
        filterViews = new ArrayList<>();
        // Spinner entries; their view ids 1 and 2 are the only values the viewFilter checks below
        // handle.
        FilterView f = new FilterView();
        f.setViewId(1);
        f.setName("Brands");
        FilterView f1 = new FilterView();
        f1.setViewId(2);
        f1.setName("Lobangs");
        filterViews.add(f);
        filterViews.add(f1);
        viewSpinner = (Spinner) view.findViewById(R.id.viewSpinner);
        viewSpinnerAdapter = new ViewSpinnerAdapter(getActivity(), filterViews);
        viewSpinner.setAdapter(viewSpinnerAdapter);
        commonListview = (ListView) view.findViewById(R.id.commonListView);
        commonListview.setOnScrollListener(this);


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


        // Both adapters receive this fragment as callback and event listener and hold the same
        // list instances filled in onResultListener.
        newCategoryresponseAdapter = new NewCategoryresponseAdapter(getActivity(), this, this, 0, merchants, 991);
        dealsAdapter = new NewDealsAdapter(getActivity(), this, this, 0, deals, 991);
        selectedCategoryText.setText("All");
        // Builds the sort label: for example, with only the booking and info flags set it reads
        // the sort-6 text followed by ",Booking Req., Promotions". The prefix always uses sort
        // code 6, not the stored sort.
        String booking =  "" ;
        if( LbkApplication.getInstance().isBookingReq() ){
            booking = ",Booking Req.";
        }

        String deal = "" ;
        if( LbkApplication.getInstance().isNormalDeal() ){
            deal = ", LBK Deals";
        }

        String promo = "" ;
        if( LbkApplication.getInstance().isInfodeal() ){
            promo = ", Promotions";
        }

        String direc = "" ;
        if( LbkApplication.getInstance().isListingDeal() ){
            direc = ", Directory";
        }
        String sortBy = LbkUtils.getsortedBy(6) +  booking + deal + promo + direc;
        selectedSortByText.setText(sortBy);
        selectedMrtText.setText(mrtName);


        // Choosing an entry swaps the adapter and starts a fresh search; the spinner also reports
        // its initial selection, which triggers the first load with viewFilter 1.
        viewSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FilterView filterView = (FilterView) parent.getItemAtPosition(position);
                viewFilter = filterView.getViewId();
                if(viewFilter == 2){
                    commonListview.setAdapter(dealsAdapter);
                }else {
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
     * A direct request (true) resets paging to page one; onScroll passes false so the raised skip
     * is kept. With no network nothing is sent, and a raised skip stays raised.
     */
    public void makeRequest(boolean isDirecetRequest) {
        if (isDirecetRequest) {
            skip = 1;
            totalItemCount = -1;
        }
        if (LbkUtils.isNetworkAvailable(getActivity())) {
            // Every request copies the current global flags and sort key, so changes made in
            // FilterActivity apply without being passed back explicitly.
            searchBean.setView(viewFilter);
            searchBean.setBookingRequired(LbkApplication.getInstance().isBookingReq());
            searchBean.setNormalDeals(LbkApplication.getInstance().isNormalDeal());
            searchBean.setInfoDeals(LbkApplication.getInstance().isInfodeal());
            searchBean.setListingDeals(LbkApplication.getInstance().isListingDeal());
            searchBean.setCategorySortBy(LbkApplication.getInstance().getSortBy());
            String booking =  "" ;
            if( LbkApplication.getInstance().isBookingReq() ){
                booking = ",Booking Req.";
            }

            String deal = "" ;
            if( LbkApplication.getInstance().isNormalDeal() ){
                deal = ", LBK Deals";
            }

            String promo = "" ;
            if( LbkApplication.getInstance().isInfodeal() ){
                promo = ", Promotions";
            }

            String direc = "" ;
            if( LbkApplication.getInstance().isListingDeal() ){
                direc = ", Directory";
            }
            // Same label as in onCreateView, rebuilt each time so the flags and the text stay in
            // step.
            String sortSting = LbkUtils.getsortedBy(6) +  booking + deal + promo + direc;
            selectedSortByText.setText(sortSting);
            if (LbkUtils.isNetworkAvailable(getActivity())) {
                // The task reports back to this fragment through onResultListener or
                // onErrorListener.
                new DealFilteredListAsynctask(getActivity(),SearchDealFragment.this,searchBean,searchName,skip).execute();
            }
        }
    }

    @Override
    public void onResultListener(Object object) {
        // Only the list for the current viewFilter is updated; the other keeps its old rows.
        if(object instanceof  CategoryResponse){
            dashBoardResponse = (CategoryResponse) object;
            if(viewFilter == 2) {
                // The list is cleared only on page one with a non-empty query, so with an empty
                // query even a fresh search appends to the existing rows.
                if (!TextUtils.isEmpty(searchName)) {
                    if (skip == 1) {
                        deals.clear();
                    }
                }
                if (dashBoardResponse.getDeals() != null) {
                    deals.addAll(dashBoardResponse.getDeals());
                }

                // The adapter is set again each time in case the spinner changed while the request
                // was running.
                commonListview.setAdapter(dealsAdapter);
                dealsAdapter.setDealList(deals);
                dealsAdapter.notifyDataSetChanged();
            }
            if(viewFilter == 1) {
                if (!TextUtils.isEmpty(searchName)) {
                    if (skip == 1) {
                        merchants.clear();
                    }
                }
                if (dashBoardResponse.getMerchants() != null) {
                    merchants.addAll(dashBoardResponse.getMerchants());
                }

                commonListview.setAdapter(newCategoryresponseAdapter);
                newCategoryresponseAdapter.setDealList(merchants);
                newCategoryresponseAdapter.notifyDataSetChanged();
            }
        }
        // A CommonResponse with code 2000 reloads the current results from page one.
        if(object instanceof CommonResponse){
            CommonResponse commonResponse = (CommonResponse) object;
            if((commonResponse != null) && (commonResponse.getCode() == 2000) ){
                makeRequest(true);
            }
        }
    }

    @Override
    public void onResultListener(Object object,int requestCode) {
        if(object instanceof  CommonResponse){
            CommonResponse commonResponse = (CommonResponse) object;
            if(requestCode == Constants.CAN_FAV) {
                makeRequest(true);
            }
        }
        if(object instanceof  List && requestCode == 302){
            List mrts = (List) object;
            LbkApplication.getInstance().setMrtList(mrts);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == getActivity().RESULT_OK){
            if(requestCode == Constants.CAN_FAV || requestCode == Constants.FROM_DETAIL){
                makeRequest(true);
            }else if(data.getSerializableExtra("DATA_TO_MOVE") instanceof  SubCategory) {
                SubCategory subCategory = (SubCategory) data.getSerializableExtra("DATA_TO_MOVE");
                searchBean.setCategoryId(subCategory.getCategoryId());
                categoryId = subCategory.getCategoryId();
                searchBean.setSubCategoryId(subCategory.getSubCategoryId());
                // The label shows the category on one line and the subcategory on the next.
                selectedCategoryText.setText(subCategory.getCategoryName() + "\n" + subCategory.getName());
                makeRequest(true);
            }else if(data.getSerializableExtra("DATA_TO_MOVE") instanceof  MrtsSub) {
                MrtsSub mrtsSub = (MrtsSub) data.getSerializableExtra("DATA_TO_MOVE");
                searchBean.setMrtsId(mrtsSub.getMrtsId());
                searchBean.setSubMrtsId(mrtsSub.getId());
                selectedMrtText.setText(mrtsSub.getName());
                makeRequest(true);
            }else if(requestCode == 5) {
                String booking =  "" ;
                if( LbkApplication.getInstance().isBookingReq() ){
                    booking = ",Booking Req.";
                }
                // Unlike the other sort labels, this one uses the stored sort key and adds only
                // the booking suffix.
                String sortBy = LbkUtils.getsortedBy(LbkApplication.getInstance().getSortBy()) + booking;
                selectedSortByText.setText(sortBy);
                makeRequest(true);
            }else if(data.getSerializableExtra("DATA_TO_MOVE") instanceof  List){
                @SuppressWarnings("unchecked")
                List<SubCategory> subCategories = (List<SubCategory>) data.getSerializableExtra("DATA_TO_MOVE");
                List<Long> subCategoryIds = new ArrayList<>();
                String subCategory = "";
                String category = "";
                if((subCategories != null) && (!subCategories.isEmpty())) {
                    for(int i = 0; i < subCategories.size() ; i++) {
                        SubCategory sCategory = subCategories.get(i);

                        if(TextUtils.isEmpty(category)){
                            category = sCategory.getCategoryName();
                        }
                        subCategoryIds.add(sCategory.getSubCategoryId());
                        subCategory += sCategory.getName() + (i == subCategories.size()-1 ? "" : ", ");
                    }
                    searchBean.setCategoryId(subCategories.get(0).getCategoryId());
                    categoryId = subCategories.get(0).getCategoryId();
                    searchBean.setSubCategoryIds(subCategoryIds);
                }else {
                    searchBean.setCategoryId(null);
                    searchBean.setSubCategoryIds(null);
                }

                category = TextUtils.isEmpty(category) ? "All" : category;
                selectedCategoryText.setText(category + (TextUtils.isEmpty(subCategory) ? "" : "/ "+ subCategory));
                makeRequest(true);
            }
        }
    }



    @Override
    public void onErrorListener(Object object) {
        // The toast is shown only while the fragment is attached, since getActivity() is null
        // after detach.
        if((object != null) && ( object instanceof String)) {
            String error = (String) object;
            if(!TextUtils.isEmpty(error) && getActivity() != null) {
                Toast.makeText(getActivity(),error,Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Entry point for a new query from outside; always restarts from page one.
     */
    public void makeRequestForSearch(String searchName) {
        this.searchName = searchName;
        makeRequest(true);
    }

    @Override
    public void onEventListener(int eventCode, Object object) {
        boolean isLoggedIn =  LbkUtils.loginState(getActivity());
        switch (eventCode) {
            // A Deal paired with yesButton toggles its favourite state, passing the current status
            // to MakeFavouriteAsynctask.
            case R.id.yesButton:
                if(object instanceof  Deal) {
                    Deal deal = (Deal) object;
                    if(deal == null) {
                        return;
                    }
                    if (LbkUtils.isNetworkAvailable(getActivity())) {
                        new MakeFavouriteAsynctask(getActivity(), this, deal.getDealId(), deal.getOutletId(), deal.isFavouriteStatus()).execute();
                    }
                }
                break;
            // Opens the deal detail with CAN_FAV as request code, so returning with RESULT_OK
            // reloads the list.
            case R.id.dealImageView:
                if(object instanceof  Deal){
                    Deal deal = (Deal) object;
                    Intent intent = new Intent(getActivity(), NewDetailActivity.class);
                    intent.putExtra("TITLE", "Lobangs");
                    intent.putExtra("DATA_TO_MOVE", deal);
                    intent.putExtra("DATA_TYPE2", 998);
                    startActivityForResult(intent, Constants.CAN_FAV);
                }
                break;

            // Liking needs a signed-in user; an already-liked deal shows an info dialog instead of
            // sending another request.
            case R.id.iwantThisTextViewLL:
                if(isLoggedIn){
                    if(object instanceof  Deal){
                        Deal deal = (Deal) object;
                        if(deal.isInfoDealLikeStatus()) {
                            MyDialog.showInfoDialog(getActivity(), "INFORMATION", "Deal has been already liked.", null);
                        }else {
                            new DealLikeAsynctask(getActivity(), this, deal.getDealId(), deal.getOutletId(), deal.isInfoDealLikeStatus()).execute();
                        }
                    }
                }else{
                    MyDialog.showLoginDialog(getActivity(), this, "To continue,Sign In is required.", "Sign in", "Cancel");
                }
                break;
            // The favourite icon only opens a confirmation dialog; the request itself is sent when
            // that dialog raises yesButton with the deal.
            case R.id.favouriteDealImage:
                if(object instanceof  Deal){
                    Deal deal = (Deal) object;
                    MyDialog.showFavDialog(getActivity(), deal,this);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Request codes 3 (category), 4 (MRT) and 5 (sort) go to onActivityResult; only 5 is
        // matched by code, the others by the type of their result extra.
        switch (v.getId()) {

            // The response goes through the LbkApplication singleton rather than the intent, and
            // the map opens only once a response exists.
            case R.id.mapListImageLayout:
                if (dashBoardResponse != null) {
                    Intent intent = new Intent(getActivity(), MapListActivity.class);
                    intent.putExtra("TITLE", "Map View");
                    LbkApplication.getInstance().setRandomObject(dashBoardResponse);
                    intent.putExtra("DATA_TYPE2", fromWhere);
                    startActivity(intent);
                }
                break;
            case R.id.dealCategoryOptionLL:
                Intent categoriesActivity = new Intent(getActivity(), CategoriesActivity.class);
                categoriesActivity.putExtra("DATA_TO_MOVE", categoryId);
                startActivityForResult(categoriesActivity, 3);
                break;
            case R.id.dealSortOptionLL:
                Intent intent = new Intent(getActivity(), FilterActivity.class);
                startActivityForResult(intent, 5);
                break;
            case R.id.mrtOptionLL:
                Intent mrtActivity = new Intent(getActivity(), MrtActivity.class);
                startActivityForResult(mrtActivity, 4);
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
        int itemsInPage = Constants.PAGE_SIZE;
        if (totalItemCount < itemsInPage
                )
            return; // it is last page.
        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
            // already requested for this item count
            if (this.totalItemCount == totalItemCount) {
                return;
            }
            this.totalItemCount = totalItemCount;
            skip++;

            makeRequest(false);

        }

    }

    @Override
    public void onEventListener(int eventCode) {

    }
}
