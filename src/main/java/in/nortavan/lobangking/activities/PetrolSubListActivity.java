/*
 * Fetches the petrol kiosks of one petrol category for the location stored in shared preferences,
 * shows them in a filterable list, and lets the user open directions or an Uber price list for a
 * chosen kiosk. onCreate builds the list and calls makeRequest, and the Volley callback passes
 * matching responses to onResultListener, which swaps in the new rows. Tapping a row stores the
 * kiosk in petrolSubCategory and opens a map bottom sheet, whose choice comes back through
 * onEventListener. That handler and the later Uber result both read the stored kiosk, so a row
 * must be tapped first.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.SubPetrolListAdapter;
import in.nortavan.lobangking.asynctasks.UberAsynctask;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.DealDetailsResponse;
import in.nortavan.lobangking.dtos.PetrolCategory;
import in.nortavan.lobangking.dtos.PetrolSubCategory;
import in.nortavan.lobangking.dtos.Uber;
import in.nortavan.lobangking.dtos.UberItem;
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

public class PetrolSubListActivity extends LbkHomeBaseActivity implements
		ResultCallBack,VolleyResultCallBack,TextWatcher,OnEventListener{

	Context context;
	private ListView commonListview;
	/** List of notification **/
	private List<PetrolSubCategory> notifications;
	/** Deal adapter. **/
	private SubPetrolListAdapter dealsAdapter;
	PetrolSubCategory petrolSubCategory;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.sub_list_screen);
		initViews();
		initViewsForDeal(false, true,false);
		refreshHeader(1,"Sub");
		searchRL.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);
		notifications = new ArrayList<PetrolSubCategory>();
		// Without this extra, id stays 0 and the request is sent for category 0.
		petrolCategory = (PetrolCategory)getIntent().getSerializableExtra("DATA_TO_MOVE");
		TextView catTextView =(TextView)findViewById(R.id.catTextView);
		TextView subCatNameText =(TextView)findViewById(R.id.subCatNameText);
		catTextView.setText("PETROL KIOSK");
		subCatNameText.setText("Nearest to you");
		if(petrolCategory !=null)
		{
			id =petrolCategory.getPetrolCategoryId();
		}
		commonListview = (ListView) findViewById(R.id.commonListView);
		dealsAdapter = new SubPetrolListAdapter(context, 0, notifications);
		commonListview.setAdapter(dealsAdapter);
		search_cancel_button_second.setVisibility(View.GONE);
		if (null != searchEditText) {
			searchEditText.setHint("Search petrol kiosk");
			searchEditText.addTextChangedListener(this);
		}
		commonListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the row from the adapter rather than from notifications and hands it to
				// startNAV.
				PetrolSubCategory dealItem =(PetrolSubCategory)commonListview.getAdapter().getItem(position);
					startNAV(dealItem);
			}
		});
		makeRequest(false);
	}
	
	
	
	@Override
	public void onEventListener(int resourceId) {
		super.onEventListener(resourceId);
		switch (resourceId) {
		case R.id.mapText:
			if(petrolSubCategory !=null)
			{
				// Opens directions to the stored kiosk; the DATA_TYPE2 value 1 is passed to
				// DirectionActivity unchanged.
				Intent intent =new Intent(context, DirectionActivity.class);
				intent.putExtra("DATA_TO_MOVE", petrolSubCategory);
				intent.putExtra("DATA_TYPE2", 1);
				startActivity(intent);
			}
			break;
		case R.id.uberText:
			///move to uber
			if(petrolSubCategory !=null)
			{
				// Only the kiosk's coordinates are copied into a throwaway Deal for UberAsynctask,
				// whose result arrives later in onResultListener as an Uber object. Without
				// network nothing happens and no message is shown.
				Deal deal =new Deal();
				deal.setLatitude(petrolSubCategory.getLatitude());
				deal.setLongitude(petrolSubCategory.getLongitude());
				if(LbkUtils.isNetworkAvailable(context))
				{
					new UberAsynctask(context, this, deal).execute();
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onEventListener(int resourceId, Object data) {
		super.onEventListener(resourceId, data);
	}

	PetrolCategory petrolCategory;
	private Long id=new Long(0);
	String url;
	public  String searchName;
	/**
	 * The resume flag is ignored; both overloads send the same request.
	 */
	public void makeRequest(boolean resume) {
		makeRequest();
	}
	
	public void makeRequest() {
		NortavanVolley volley = NortavanVolley.getInstance(
				LbkUtils.getFromSharedPreference(context,
						Constants.USER_NAME),
				LbkUtils.getFromSharedPreference(context,
						Constants.PASSWORD));

		// With no network no request is sent, and the list keeps whatever it already shows.
		if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
			volley.showProgress(context);
			// An empty stored LAT or LNG becomes 0.0; a non-numeric stored value would make
			// parseDouble throw.
			latitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT"))?"0.0":LbkUtils.getFromSharedPreference(context, "LAT"));
			longitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG"))?"0.0":LbkUtils.getFromSharedPreference(context, "LNG"));
			if(latitude == null)
			{
				latitude =new  Double(0.0);
				longitude =new  Double(0.0);
			}
			// The placeholders are filled by plain text replacement. For example, id 5, latitude
			// 1.3 and longitude 103.8 turn {petrolCategoryId}, {latitude} and {longitude} into 5,
			// 1.3 and 103.8. The filled url stays in the field so onVolleyResultListener can
			// recognise this response.
			url = Constants.GET_SUB_PETROL_URL;
			url = url.replace("{petrolCategoryId}", ""+id);
			url = url.replace("{latitude}", ""+latitude);
			url = url.replace("{longitude}", ""+longitude);
			volley.makingJsonArrayRequest(this, PetrolSubCategory[].class, Request.Method.GET,
					url, null);

		}
	}

	@Override
	public void onVolleyResultListener(Object data, String url) {
        // Responses are matched by url containment against the last request sent, and only List
        // payloads go on to onResultListener.
        if(url.contains(this.url))
        {
        	if(data instanceof List)
        		onResultListener(data);
        }
	}

	@Override
	public void onVolleyErrorListener(Object data) {
        if(data instanceof String)
        {
        	Toast.makeText(context, ""+data.toString(), Toast.LENGTH_SHORT).show();
        }
        else if(data instanceof CommonResponse)
        {
        	// A CommonResponse is unwrapped and its message is sent back through this method; a
        	// null message then matches neither branch and shows nothing.
        	CommonResponse response =(CommonResponse)data;
        	onVolleyErrorListener(response.getMessage());
        }
	}

	private void startNAV(PetrolSubCategory petrolSubCategory) {
		this.petrolSubCategory =petrolSubCategory;
		MyDialog.openMapBottomSheet(context, this);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	/**
	 * Each keystroke re-filters the adapter; the matching rules live in SubPetrolListAdapter.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		((SubPetrolListAdapter) commonListview.getAdapter()).getFilter().filter(s);
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void onResultListener(Object data) {
		if(data instanceof List)
		{
			List<PetrolSubCategory> notifications = (List<PetrolSubCategory>) data;
			// An empty or missing result leaves the previous rows on screen.
			if (notifications != null && notifications.size() > 0) {
				this.notifications.clear();
				this.notifications
						.addAll(notifications);
				dealsAdapter.setGenreList(notifications);
				dealsAdapter.notifyDataSetChanged();
			}
		}
		if(data instanceof Uber)
		{
			Uber uber =(Uber)data;
			List<UberItem> items =uber.getPrices();
			// Only a response with at least one price opens the Uber list.
			if(items != null && !items.isEmpty())
			{
				Intent intent =new Intent(context, UberInfoListActivity.class);
				// The kiosk is wrapped in a Deal inside a DealDetailsResponse, the form
				// UberInfoListActivity receives under DATA_TYPE2. If no kiosk was stored, the Deal
				// stays empty.
				DealDetailsResponse response =new DealDetailsResponse();
				Deal deal =new Deal();
				if(petrolSubCategory !=null)
				{
					deal.setTitle(petrolSubCategory.getTitle());
					deal.setCategoryId(petrolSubCategory.getPetrolCategoryId());
					deal.setImgId(petrolSubCategory.getImageId());
					deal.setAddress(petrolSubCategory.getAddress());
					deal.setLatitude(petrolSubCategory.getLatitude());
					deal.setLongitude(petrolSubCategory.getLongitude());
				}
				response.setDeal(deal);
				intent.putExtra("DATA_TYPE2", response);
				intent.putExtra("DATA_TO_MOVE", uber);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(context, "No cabs available", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onErrorListener(Object data) {
		// Only non-empty String errors are shown.
		if(data!=null && data instanceof String)
		{
			String message =(String)data;
			if(!TextUtils.isEmpty(message))
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResultListener(Object data, int refreshFlag) {
		
	}

}
