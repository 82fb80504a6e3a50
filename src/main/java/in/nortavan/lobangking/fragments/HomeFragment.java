/*
 * Lists either merchants or deals in pages fetched from a deal-search endpoint, filtered by
 * app-wide settings held in LbkApplication, the host activity's category, and choices returned
 * from the category, MRT and filter screens. onCreateView builds the view spinner and both
 * adapters and starts the first load. The public makeRequest copies the current filters into
 * searchBean, and the private overload builds the URL and sends it through NortavanVolley. The
 * response comes back through onVolleyResultListener into onResultListener, which merges the page
 * into the list for the current view. skip and totalItemCount are shared paging state: every fresh
 * load resets them to 1 and -1, and onScroll advances them.
 */
package in.nortavan.lobangking.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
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
import in.nortavan.lobangking.activities.LbkInnerHomeActivity;
import in.nortavan.lobangking.activities.MapListActivity;
import in.nortavan.lobangking.activities.MrtActivity;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.adapters.NewCategoryresponseAdapter;
import in.nortavan.lobangking.adapters.NewDealsAdapter;
import in.nortavan.lobangking.adapters.ViewSpinnerAdapter;
import in.nortavan.lobangking.asynctasks.DealLikeAsynctask;
import in.nortavan.lobangking.asynctasks.MakeFavouriteAsynctask;
import in.nortavan.lobangking.dtos.Category;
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
import java.util.Calendar;
import java.util.List;

/**
 * Each listener role has a source here: scrolling drives load-more, Volley returns search results,
 * adapters and dialogs raise row events, async tasks report favourite results, and the option bars
 * take clicks.
 */
public class HomeFragment extends Fragment implements AbsListView.OnScrollListener,VolleyResultCallBack,OnEventListener,ResultCallBack,View.OnClickListener {
	
	private NewCategoryresponseAdapter newCategoryresponseAdapter;
	/**
	 * Passed unchanged to MapListActivity as DATA_TYPE2 and never assigned in this class, so it
	 * stays 0 unless set from outside.
	 */
	public	int fromWhere;

	/**
	 * Latest search response, with its deal or merchant list replaced by the list built up over
	 * all pages; while it is null the map actions do nothing.
	 */
	private	CategoryResponse dashBoardResponse;
	private ListView commonListview;
	LinearLayout dealSortOptionLL,dealCategoryOptionLL,viewOptionLL,mrtOptionLL;
	TextView selectedSortByText,selectedCategoryText,selectedMrtText;
	private Spinner viewSpinner;
	ViewSpinnerAdapter viewSpinnerAdapter;
	List<FilterView> filterViews;
	private String title;
	/**
	 * List size at which load-more last fired; -1 means none since the last reset, so the next
	 * bottom-of-list scroll can fire.
	 */
	private int totalItemCount=-1;
	/**
	 * Page number sent as {page}, starting at 1; while it is 1, a response replaces the list
	 * instead of appending to it.
	 */
	private int skip = 1;
	Category category;
	/**
	 * Category sent in searchBean, with 0 standing for "All".
	 */
	Long categoryId;
	/**
	 * Null until makeRequestForSearch runs; null or empty sends an empty {search}.
	 */
	private String searchName;
	View view;
	String mrtName="Select";

	SearchBean searchBean;
	List<Merchant> merchants;
	private List<Deal> deals;
	private NewDealsAdapter dealsAdapter;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * 1 shows merchants and 2 shows deals, matching the FilterView ids below; it picks the
	 * adapter, the response list that is merged, and the view field of the request.
	 */
	int viewFilter=1;

	public HomeFragment()
{
	
}

	
	
	/**
	 *go to map view..through using CategoryResponse Object
	 */
	public void moveToMap()
	{
		// Without a loaded response there is nothing to show, so the call is ignored.
		if(dashBoardResponse!=null)
		{
			Intent mapIntent = new Intent(getActivity(), MapListActivity.class);
			mapIntent.putExtra("TITLE","Map View");
			// The response goes on the application singleton rather than into the intent; onClick
			// repeats this same hand-off for mapListImageLayout.
			LbkApplication.getInstance().setRandomObject(dashBoardResponse);
			mapIntent.putExtra("DATA_TYPE2",fromWhere);
			startActivity(mapIntent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.lobang_brand_list_screen, container, false);	
		deals = new ArrayList<>();
		merchants = new ArrayList<>();
		searchBean = new SearchBean();
		// The cast requires the host to be LbkInnerHomeActivity; any other host throws
		// ClassCastException here.
		category = ((LbkInnerHomeActivity)getActivity()).category;
		commonListview = (ListView) view.findViewById(R.id.commonListView);
		filterViews = new ArrayList<>();
		// The view ids 1 and 2 set here are the values viewFilter is compared against.
		FilterView brandViewFilter = new FilterView();
		brandViewFilter.setViewId(1);
		brandViewFilter.setName("Brands");
		FilterView lobangViewFilter = new FilterView();
		lobangViewFilter.setViewId(2);
		lobangViewFilter.setName("Lobangs");
		filterViews.add(brandViewFilter);
		filterViews.add(lobangViewFilter);

		viewSpinner = (Spinner) view.findViewById(R.id.viewSpinner);
		viewSpinnerAdapter=new ViewSpinnerAdapter(getActivity(), filterViews);
		viewSpinner.setAdapter(viewSpinnerAdapter);
		
		dealCategoryOptionLL  = (LinearLayout)view.findViewById(R.id.dealCategoryOptionLL);
		mrtOptionLL  = (LinearLayout)view.findViewById(R.id.mrtOptionLL);
		dealSortOptionLL  = (LinearLayout)view.findViewById(R.id.dealSortOptionLL);
		viewOptionLL = (LinearLayout)view.findViewById(R.id.viewOptionLL);
		selectedSortByText  = (TextView)view.findViewById(R.id.selectedSortByText);
		selectedMrtText  = (TextView)view.findViewById(R.id.selectedMrtText);
		selectedCategoryText = (TextView)view.findViewById(R.id.selectedCategoryText);

		// With no category from the host, the screen starts at "All" with id 0.
		if(category!=null)
		{
			categoryId=category.getCategoryId();
			searchBean.setCategoryId(categoryId);
			selectedCategoryText.setText(category.getName());
		}
		else
		{
			categoryId=0L;
			searchBean.setCategoryId(categoryId);
			selectedCategoryText.setText("All");
		}

		
		dealSortOptionLL.setOnClickListener(HomeFragment.this);
		viewOptionLL.setOnClickListener(HomeFragment.this);
		dealCategoryOptionLL.setOnClickListener(HomeFragment.this);
		mrtOptionLL.setOnClickListener(HomeFragment.this);

		// Both adapters wrap this fragment's own merchants and deals lists and send row events
		// back to this fragment.
		newCategoryresponseAdapter = new NewCategoryresponseAdapter(getActivity(), HomeFragment.this, HomeFragment.this, 0, merchants, 991);
		dealsAdapter = new NewDealsAdapter(getActivity(), HomeFragment.this, HomeFragment.this, 0, deals, 991);

		String bookingReq="";
		String lbkDeals="";
		String promotion="";
		String directory="";
		// Builds the filter label; makeRequest and the request-5 result build the same label
		// again. With only the booking and directory flags on, it reads as the sort name followed
		// by ", Booking Req., Directory".
		if(LbkApplication.getInstance().isBookingReq())
		{
			bookingReq=", Booking Req.";

		}
		if(LbkApplication.getInstance().isNormalDeal())
		{
			lbkDeals=", LBK Deals";

		}
		if(LbkApplication.getInstance().isInfodeal())
		{
			promotion=", Promotions";

		}
		if(LbkApplication.getInstance().isListingDeal())
		{
			directory=", Directory";

		}


		String str= LbkUtils.getsortedBy(LbkApplication.getInstance().getSortBy())+bookingReq+lbkDeals+promotion+directory;
		selectedSortByText.setText(str);
		selectedMrtText.setText(mrtName);
		// The merchant adapter comes first because viewFilter starts at 1.
		commonListview.setAdapter(newCategoryresponseAdapter);
		makeRequest(true);
		commonListview.setOnScrollListener(this);
		viewSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {

				FilterView viewItem = (FilterView) parent.getItemAtPosition(position);
				// viewFilter is set before makeRequest so that the request's view field matches
				// the adapter just attached.
				viewFilter = viewItem.getViewId();
				if(viewFilter==2)
				{
					commonListview.setAdapter(dealsAdapter);
				}
				else
				{
					commonListview.setAdapter(newCategoryresponseAdapter);
				}
				// Switching views requests again from page 1 because each adapter holds a separate
				// list.
				totalItemCount = -1;
				skip = 1;
				makeRequest(true);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}


		});
		return view;
	}

	/**
	 * An empty term sends an empty {search} and so clears an earlier search.
	 */
	public void makeRequestForSearch(String search)
	{

		// The term is kept, so later reloads from paging or filters reuse it. A new search starts
		// again from page 1.
		this.searchName = search;
		totalItemCount = -1;
		skip = 1;

		makeRequest(true);

	}
	/**
	 * Runs nothing when offline and shows no message; otherwise refreshes every searchBean filter
	 * from LbkApplication, so changes saved in FilterActivity apply to the next load.
	 */
	public void makeRequest(boolean showAsynch )
	{
		if(LbkUtils.isNetworkAvailable(getActivity()))
		{
			// categoryId is copied on each call because onActivityResult changes the field, not
			// only the bean.
			searchBean.setCategoryId(categoryId);
			searchBean.setBookingRequired(LbkApplication.getInstance().isBookingReq());
			searchBean.setNormalDeals(LbkApplication.getInstance().isNormalDeal());
			searchBean.setInfoDeals(LbkApplication.getInstance().isInfodeal());
			searchBean.setListingDeals(LbkApplication.getInstance().isListingDeal());
			searchBean.setView(viewFilter);
			searchBean.setCategorySortBy(LbkApplication.getInstance().getSortBy());
			String bookingReq="";
			String lbkDeals="";
			String promotion="";
			String directory="";
			if(LbkApplication.getInstance().isBookingReq())
			{
				bookingReq=", Booking Req.";

			}
			if(LbkApplication.getInstance().isNormalDeal())
			{
				lbkDeals=", LBK Deals";

			}
			if(LbkApplication.getInstance().isInfodeal())
			{
				promotion=", Promotions";

			}
			if(LbkApplication.getInstance().isListingDeal())
			{
				directory=", Directory";

			}

			String str=LbkUtils.getsortedBy(LbkApplication.getInstance().getSortBy())+bookingReq+lbkDeals+promotion+directory;
			selectedSortByText.setText(str);

			// The kept search term travels with every page, so load-more continues the same
			// search.
			makeRequest(searchName,searchBean);
		}
	}

	private void makeRequest(String search,SearchBean searchBean)
	{
		NortavanVolley volley  = NortavanVolley.getInstance();
		NortavanUtils nortavanUtils  = NortavanUtils.getInstance();
		if(nortavanUtils.isNetworkAvailable(getActivity()))
		{
			volley.showProgress(getActivity());
			String userName = LbkUtils.getFromSharedPreference(getActivity(),Constants.USER_NAME);
			String password = LbkUtils.getFromSharedPreference(getActivity(),Constants.PASSWORD);
			Double latitude = null;
			Double longitude = null;
			// Coordinates are sent only when no MRT is chosen; with an MRT they stay null and the
			// URL gets the text "null". A missing LAT or LNG preference becomes 0.0.
			if(searchBean != null && LbkUtils.isLongEmpty(searchBean.getMrtsId()))
			{
				// without a selected MRT, search around the stored location
				String lat = TextUtils.isEmpty(LbkUtils.getFromSharedPreference(getActivity(), "LAT"))?"0.0":LbkUtils.getFromSharedPreference(getActivity(), "LAT");
				String lon = TextUtils.isEmpty(LbkUtils.getFromSharedPreference(getActivity(), "LNG"))?"0.0":LbkUtils.getFromSharedPreference(getActivity(), "LNG");
				// parseDouble throws NumberFormatException if the stored value is not numeric.
				latitude = Double.parseDouble(lat);
				longitude = Double.parseDouble(lon);
			}
			String url = Constants.DEAL_SEARCH_URL;
			
			// Stored credentials switch to the authenticated client and the secure URL; if either
			// one is empty, the public URL is used.
			if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password))
			{
				volley = NortavanVolley.getInstance(userName, password);
				url = Constants.DEAL_SEARCH_SECURE_URL;
			}
			// Each placeholder is filled by plain text replacement, so one the template lacks is
			// simply skipped.
			url = url.replace("{promoStatus}", "false");
			url = url.replace("{latitude}", latitude + "");
			url = url.replace("{longitude}", longitude + "");
			// Encoding keeps the term from breaking the query, so "a b" is sent as "a%20b".
			url = url.replace("{search}", TextUtils.isEmpty(search) ? "" : Uri.encode(search));
			// skip is the page sent, so after two load-mores it is 3, with PAGE_SIZE rows per
			// page.
			url = url.replace("{page}", skip+"");
			url = url.replace("{pageSize}", Constants.PAGE_SIZE + "");
			// searchBean goes as the request body, and the parsed CategoryResponse returns in
			// onVolleyResultListener.
			volley.makingJsonRequest(this, CategoryResponse.class, 1, url, searchBean);
		}
	}

	@Override
	public void onVolleyResultListener(Object object, String requestTag) {
		// Only search responses are handled; any other result type is dropped.
		if(object instanceof CategoryResponse)
		{
			CategoryResponse categoryResponse= (CategoryResponse)object;
			if(categoryResponse!=null)
			{
				onResultListener(categoryResponse);
			}
			else
			{
				if(skip==1 && TextUtils.isEmpty(searchName))
				{
					onResultListener(categoryResponse);
					onErrorListener("No deals are available");
				}
				else
				{
					onResultListener(categoryResponse);
					onErrorListener("No results from search.Please search..");
				}

			}
		}

	}

	@Override
	public void onVolleyErrorListener(Object object) {
		if (object instanceof String && getActivity()!=null)
			Toast.makeText(getActivity(), object.toString(),
					Toast.LENGTH_SHORT).show();
		else if(object instanceof CommonResponse)
		{
			onVolleyErrorListener(((CommonResponse) object).getMessage());
		}
	}

	@Override
	public void onResultListener(Object object) {
		Calendar c1 = Calendar.getInstance();
		Log.i("End time", "End time >>> " + c1.getTime());

		if(object instanceof CategoryResponse)
		{
			dashBoardResponse= (CategoryResponse)object;
			// The view selected when the response arrives decides which list takes it.
			if(viewFilter==2)
			{
				// Page 1 replaces the list, and later pages append to it, so a second page of
				// PAGE_SIZE rows after the first gives twice PAGE_SIZE rows, which onScroll then
				// reads as the new size.
				if (skip == 1) {
					this.deals.clear();
				}

				if(dashBoardResponse.getDeals()!=null)
				{
					deals.addAll(dashBoardResponse.getDeals());
				}

				// The map is handed what the list shows, every page so far.
				dashBoardResponse.setDeals(deals);
				dealsAdapter.setDealList(deals);
				dealsAdapter.notifyDataSetChanged();

			}
			if(viewFilter==1)
			{
				if (skip == 1) {
					this.merchants.clear();
				}
				// An empty merchant page toasts the message even on later pages, while the rows
				// loaded earlier stay.
				if (dashBoardResponse.getMerchants()!=null && !dashBoardResponse.getMerchants().isEmpty()) {
					this.merchants.addAll(dashBoardResponse.getMerchants());
				}
				else
				{
					onErrorListener("No deals are available");
				}

				dashBoardResponse.setMerchants(this.merchants);
				newCategoryresponseAdapter.setDealList(this.merchants);
				newCategoryresponseAdapter.notifyDataSetChanged();
				
			}
				
		}
		// Code 2000 reloads from page 1 so the list shows the changed state.
		if (object instanceof CommonResponse) {
			CommonResponse commonResponse = (CommonResponse) object;
			if (commonResponse != null && commonResponse.getCode() == 2000) {
				totalItemCount = -1;
				skip = 1;
				makeRequest(true);
			}
		}
	}

	
	@Override
	public void onResultListener(Object object, int type) {
		if (object instanceof CommonResponse) {
			CommonResponse cr = (CommonResponse) object;
			if(type == Constants.CAN_FAV){
				totalItemCount = -1;
				skip = 1;
				makeRequest(true);
			}
		}

		if(object instanceof List<?> && type == 302)
		{
			@SuppressWarnings("unchecked")
			List mrtList = (List) object;
			LbkApplication.getInstance().setMrtList(mrtList);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentActivity fragmentActivity = getActivity();
		// Results other than RESULT_OK are ignored; every OK result resets paging first, including
		// the request-200 branch that sends no request.
		if(resultCode == fragmentActivity.RESULT_OK)
		{
			totalItemCount = -1;
			skip = 1;
			// Detail and favourite returns reload directly; after that the type of DATA_TO_MOVE,
			// not the request code, tells a category result from an MRT result.
			if(requestCode == Constants.CAN_FAV || requestCode == Constants.FROM_DETAIL){
				makeRequest(true);
			}
			 else if(data.getSerializableExtra("DATA_TO_MOVE") instanceof  List<?>)
			{
				@SuppressWarnings("unchecked") List<SubCategory> list = (List<SubCategory>) data.getSerializableExtra("DATA_TO_MOVE");
				List<Long> subCategoryList = new ArrayList<>();
				String str = "";
				String mainCategoryName = "";

				if(list != null && !list.isEmpty())
				{
					// Collects ids and a label, with the main name taken from the first entry that
					// has one, so "A" and "B" under "Food" give "Food/ A, B".
					for (int i = 0; i < list.size(); i++) {
						SubCategory category = list.get(i);
						if(TextUtils.isEmpty(mainCategoryName)){
							mainCategoryName = category.getCategoryName();
						}
						subCategoryList.add(category.getSubCategoryId());
						str += category.getName() + (i == list.size()-1 ? "":", "); 
					}
					// The category id comes from the first selection only.
					categoryId = list.get(0).getCategoryId();
					searchBean.setCategoryId(categoryId);
					searchBean.setSubCategoryIds(subCategoryList);
				}
				else
				{
					// An empty or null selection goes back to "All" and drops the subcategory
					// filter.
					categoryId=0L;
					searchBean.setCategoryId(categoryId);
					searchBean.setSubCategoryIds(null);
					
				}

				// This category is the field from the host, since the loop variable is out of
				// scope here; the label falls back to its name, then to "All".
				selectedCategoryText.setText(((TextUtils.isEmpty(mainCategoryName) ? (category != null && !TextUtils.isEmpty(category.getName()) ?  category.getName() :"All"):
					 mainCategoryName)  + (TextUtils.isEmpty(str)?"":("/ " +str))));
				makeRequest(true);

			}

			else if(data.getSerializableExtra("DATA_TO_MOVE") instanceof MrtsSub)
			{
				MrtsSub mrts = (MrtsSub) data.getSerializableExtra("DATA_TO_MOVE");
				// Once an MRT id is set, later requests send no coordinates.
				searchBean.setMrtsId(mrts.getMrtsId());
				searchBean.setSubMrtsId(mrts.getId());
				selectedMrtText.setText(mrts.getName());
				makeRequest(true);

			}

			else if(requestCode== 5)
			{
				String bookingReq="";
				String lbkDeals="";
				String promotion="";
				String directory="";
				if(LbkApplication.getInstance().isBookingReq())
				{
					bookingReq=", Booking Req.";
				}
				if(LbkApplication.getInstance().isNormalDeal())
				{
					lbkDeals=", LBK Deals";
				}
				if(LbkApplication.getInstance().isInfodeal())
				{
					promotion=", Promotions";
				}
				if(LbkApplication.getInstance().isListingDeal())
				{
					directory=", Directory";
				}
				String str= LbkUtils.getsortedBy(LbkApplication.getInstance().getSortBy())+bookingReq+lbkDeals+promotion+directory;
				selectedSortByText.setText(str);
				makeRequest(false);

			}

			
			else if(requestCode== 200)
			{
				// The extras are cast directly, so other types there would throw
				// ClassCastException; the adapter is given back the list and outlet positions.
				Long outletIndex=(Long) data.getSerializableExtra("OUTLET_POSITION");
				Integer index=(Integer) data.getSerializableExtra("POSITION");
				newCategoryresponseAdapter.setListIndex(index);
				newCategoryresponseAdapter.setOutletIndex(outletIndex);
				newCategoryresponseAdapter.notifyDataSetChanged();

			}
		}
	}

	@Override
	public void onErrorListener(Object object) {
		// Only non-empty strings are shown, and nothing is shown once the fragment is detached.
		if (object != null && object instanceof String) {
			String errorMessage = (String) object;
			if (!TextUtils.isEmpty(errorMessage) && getActivity()!=null) {
				Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onEventListener(int value) {
		// The one-argument event only reacts to the yes button, which logs out.
		if(value == R.id.yesButton)
		{
			LbkUtils.logOut(getActivity());
		}
	}

	@Override
	public void onEventListener(int value, Object object) {
		boolean loginState = LbkUtils.loginState(getActivity());
		// value is the id of the row element or dialog button that raised the event, and object is
		// usually the Deal behind it.
		switch (value) {
		case R.id.dealImageView:
			if(object instanceof Deal)
			{
				Deal deal = (Deal) object;
				Intent intent = new Intent(getActivity(), NewDetailActivity.class);
				intent.putExtra("TITLE", "Lobangs");
				intent.putExtra("DATA_TO_MOVE", deal);
				// Started for result with CAN_FAV, so an OK return reloads the list from page 1.
				startActivityForResult(intent, Constants.CAN_FAV);
			}
			break;
		case R.id.favouriteDealImage:
			// Favouriting requires login; otherwise a sign-in dialog is shown with this fragment
			// as its listener.
			if (loginState) {
				if(object instanceof Deal)
				{
					Deal deal = (Deal) object;
					MyDialog.showFavDialog(getActivity(), deal, HomeFragment.this);
				}
			}
			else
			{
				MyDialog.showLoginDialog(getActivity(), this, "To continue,Sign In is required.", "Sign in", "Cancel");
			}
			break;
		case R.id.kopeTextView:
			if (loginState) {
				if(object instanceof Deal)
				{
					Deal deal = (Deal) object;
					MyDialog.showFavDialog(getActivity(), deal, HomeFragment.this);
				}
			}
			else
			{
				MyDialog.showLoginDialog(getActivity(), this, "To continue,Sign In is required.", "Sign in", "Cancel");
			}
			break;
			
		case R.id.yesButton:
			if(object instanceof Deal)
			{
				Deal deal = (Deal) object;
				if(deal == null)
					return;
				if(LbkUtils.isNetworkAvailable(getActivity()))
				{
					// The task gets the current favourite status, and its result returns through
					// onResultListener with a type.
					new MakeFavouriteAsynctask(getActivity(), HomeFragment.this, deal.getDealId(), deal.getOutletId(), deal.isFavouriteStatus()).execute();
				}
			}
			break;
		case R.id.iwantThisTextViewLL:
			if (loginState) {
				if(object instanceof Deal)
				{
					Deal deal = (Deal) object;
					// A deal already liked shows a notice and sends no request.
					if (deal.isInfoDealLikeStatus()) {
						MyDialog.showInfoDialog(getActivity(), "INFORMATION", "Deal has been already liked.", null);
					} else {
						DealLikeAsynctask dealLikeAsynctaskTask = new DealLikeAsynctask(getActivity(), HomeFragment.this, deal.getDealId(),deal.getOutletId(), deal.isInfoDealLikeStatus());
						dealLikeAsynctaskTask.execute();
					}
				}
			}
			else
			{
				MyDialog.showLoginDialog(getActivity(), this, "To continue,Sign In is required.", "Sign in", "Cancel");
			}
			break;}
		}

	
	
	/**
	 * On click implementation
	 */
	@Override
	public void onClick(View v) {
		FragmentActivity fragmentActivity = getActivity();
		// Category, MRT and filter screens use request codes 3, 4 and 5, but onActivityResult
		// tells the first two apart by their result type.
		switch (v.getId()) {
		
		case R.id.mapListImageLayout:
			if(dashBoardResponse!=null)
			{
				Intent mapIntent = new Intent(getActivity(), MapListActivity.class);
				mapIntent.putExtra("TITLE","Map View");
				LbkApplication.getInstance().setRandomObject(dashBoardResponse);
				mapIntent.putExtra("DATA_TYPE2",fromWhere);
				startActivity(mapIntent);
			}
			break;
			
		case R.id.dealCategoryOptionLL:
			Intent intent = new Intent(fragmentActivity, CategoriesActivity.class);
			// The current category id is passed, with 0 meaning "All".
			intent.putExtra("DATA_TO_MOVE", categoryId);
			startActivityForResult(intent, 3);
			break;
		case R.id.yesButton:
			// Repeats the request for the current page without resetting paging.
			makeRequest(true);
			break;
				
		case R.id.mrtOptionLL:
			startActivityForResult(new Intent(getActivity(), MrtActivity.class),4);
			break;
			
		case R.id.dealSortOptionLL:
			startActivityForResult(new Intent(getActivity(), FilterActivity.class),5);
			break;
		}
	}

	
	/**
	 *on scroll implementation for load more 
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Loads the next page once the last row is visible and the list holds at least one full
		// page. Storing the count makes each list size trigger only one request, so repeated
		// scroll callbacks at the bottom do not fetch the same page again; onActivityResult, a new
		// search and a view switch reset it to -1 together with skip.
		if ((totalItemCount >= Constants.PAGE_SIZE) && ((firstVisibleItem + visibleItemCount) >= totalItemCount) && this.totalItemCount != totalItemCount)
		{
			// The parameter hides the field, so "this." stores the list size. For example, after a
			// first page of PAGE_SIZE rows, reaching the last row stores PAGE_SIZE and moves skip
			// to 2.
			this.totalItemCount = totalItemCount;
			skip++;
			
			makeRequest(true);
		}	
		
	}

	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
