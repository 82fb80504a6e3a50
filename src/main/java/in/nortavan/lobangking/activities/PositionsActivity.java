/*
 * Loads the open positions from the server and lists them; tapping one opens WorkWithUsActivity
 * with that position. onCreate binds an adapter over candidatePositionList and calls makeRequest.
 * The Volley callback forwards the response to onResultListener, which replaces the list contents
 * and refreshes the adapter. The same list object stays bound to the adapter throughout, so
 * updates go through clear and addAll rather than a new list.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.PositionAdapter;
import in.nortavan.lobangking.dtos.CandidatePosition;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class PositionsActivity extends LbkHomeBaseActivity implements ResultCallBack,VolleyResultCallBack{

	Context context;
	List<CandidatePosition> candidatePositionList;
	ListView gridView;
	PositionAdapter positionAdapter;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context =this;
		setContentView(R.layout.work_with_us_screen);
		initViews();
		initViewsForDeal(false, true, false);
		refreshHeader(2, "Work With Us");
		gridView =(ListView)findViewById(R.id.positionGridView);
		candidatePositionList =new ArrayList<CandidatePosition>();
		positionAdapter =new PositionAdapter(context, this, 1, candidatePositionList);
		gridView.setAdapter(positionAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent =new Intent(context, WorkWithUsActivity.class);
				// Reads the position from the adapter by row, so it matches the row as shown.
				intent.putExtra("DATA_TO_MOVE", positionAdapter.getItem(position));
				startActivity(intent);
			}
		});
		makeRequest(false);
	}
	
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
		// Without network nothing is requested, and no progress or message is shown.
		if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
			volley.showProgress(context);
			// The reply is parsed as an array of CandidatePosition and arrives at
			// onVolleyResultListener.
			volley.makingJsonArrayRequest(this, CandidatePosition[].class, Request.Method.GET,
					Constants.POSITION_URL, null);
		}
	}

	
	@Override
	public void onVolleyResultListener(Object data, String url) {
		// Only responses whose url contains POSITION_URL are passed on; onResultListener then
		// ignores anything that is not a List.
		if(url.contains(Constants.POSITION_URL))
			onResultListener(data);
	}

	@Override
	public void onVolleyErrorListener(Object data) {
		if(data instanceof String)
        {
        	Toast.makeText(context, ""+data.toString(), Toast.LENGTH_SHORT).show();
        }
        else if(data instanceof CommonResponse)
        {
        	// CommonResponse errors are unwrapped to their message and shown through the String
        	// branch.
        	CommonResponse response =(CommonResponse)data;
        	onVolleyErrorListener(response.getMessage());
        }
	}

	@Override
	public void onResultListener(Object data) {
		if(data instanceof List)
		{
			List<CandidatePosition> candidatePositions =(List<CandidatePosition>)data;
			// A null or empty result keeps the rows already shown.
			if(candidatePositions !=null && !candidatePositions.isEmpty())
			{
				candidatePositionList.clear();
				candidatePositionList.addAll(candidatePositions);
				positionAdapter.setDealList(candidatePositionList);
				positionAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onErrorListener(Object data) {
		// Only String errors are shown; other error payloads are dropped silently.
		if(data instanceof String)
		Toast.makeText(context, ""+(String)data, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResultListener(Object data, int refreshFlag) {
		
	}

}
