/*
 * Shows the user's redeem history under a header with their current savings. The host
 * HistoryListActivity owns the row list, and the adapter and this fragment use that same list
 * object, so clearing and refilling it here changes what the activity holds. On creation the
 * header shows the stored user's credit, then one request fetches the whole history. The reply
 * replaces the savings text and the rows. A REFRESH_HISTORY_FRAGMENT broadcast rebuilds the
 * adapter from the activity's list.
 */
package in.nortavan.lobangking.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.desmond.parallaxviewpager.ListViewFragment;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.HistoryListActivity;
import in.nortavan.lobangking.activities.LbkHomeBaseActivity;
import in.nortavan.lobangking.adapters.NewHistoryAdapter;
import in.nortavan.lobangking.dtos.LobangHistoryResponse;
import in.nortavan.lobangking.dtos.RedeemHistoryResponse;
import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class HistoryFragment extends ListViewFragment implements OnEventListener, ResultCallBack, VolleyResultCallBack {

	private View view;
	ListView commonListview;
	private NewHistoryAdapter dealsAdapter;
	/**
	 * Nothing in this class changes it, so page 1 is always requested.
	 */
	int skip =1;
	TextView currentSavings;
	private List<RedeemHistoryResponse> historyResponseList;

	private void initiateView() {

		// Requires the host to be HistoryListActivity; the list is shared by reference, not
		// copied.
		historyResponseList = ((HistoryListActivity) getActivity()).historyResponseList;

		dealsAdapter = new NewHistoryAdapter(getActivity(), this, this, 1, historyResponseList, 991);
		commonListview = (ListView) view.findViewById(R.id.commonListView);

		commonListview.setAdapter(dealsAdapter);
		commonListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LbkHomeBaseActivity activity = (LbkHomeBaseActivity) getActivity();
				activity.imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
	}

	/**
	 * Rebuilding reads the activity's list field again, so it picks up a list the activity has
	 * replaced.
	 */
	public BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initiateView();
		}
	};

	private void registerMyReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH_HISTORY_FRAGMENT");
		// Registered in onCreateView and unregistered in onDestroy.
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.history_list_header, container, false);

		initiateView();
		initiateHead();
		registerMyReceiver();
		return view;
	}

	private void initiateHead() {
		view.findViewById(R.id.historyLobangHeader).setVisibility(View.VISIBLE);
		currentSavings = (TextView) view.findViewById(R.id.currentSavings);
		User holder = LbkUtils.getUserDetail(getActivity());

		// The credit first becomes a string with no decimals. Only when that string is non-empty
		// is it reformatted with locale grouping, and a formatting failure keeps the first string.
		String credit = LbkUtils.convertDoubleToString(holder.getCredit(), 0);
		if (!TextUtils.isEmpty(credit)) {
			try {
				credit = NumberFormat.getNumberInstance(Locale.getDefault()).format(holder.getCredit());
			} catch (Exception e) {
			}
		}
		currentSavings.setText(credit);

		HistoryListActivity activity = (HistoryListActivity) getActivity();
		// Uses the search text the host activity holds, so a rebuilt view keeps the active filter.
		justMakeRequest(false, activity.searchName);
	}

	public void justMakeRequest(boolean shouldDialogShow, String searchName){
		makeRequest(false, searchName);
	}

	public void makeRequest(boolean shouldDialogShow, String searchName) {
		makeRequest(searchName);
	}

	private void makeRequest(String searchName) {

		NortavanVolley instance = NortavanVolley.getInstance(LbkUtils.getFromSharedPreference(getActivity(), Constants.USER_NAME), LbkUtils.getFromSharedPreference(getActivity(), Constants.PASSWORD));
		if (NortavanUtils.getInstance().isNetworkAvailable(getActivity())) {

			instance.showProgress(getActivity());

			String url = Constants.HISTORY_URL;
			url = url.replace("{search}", TextUtils.isEmpty(searchName)? "":Uri.encode(searchName));
			url = url.replace("{page}", ""+skip);
			// Integer.MAX_VALUE as page size asks for every record in one page, so no scroll
			// paging is needed.
			url = url.replace("{pageSize}", ""+Integer.MAX_VALUE);
			// Expects a single LobangHistoryResponse object, which arrives in
			// onVolleyResultListener.
			instance.makingJsonRequest(this, LobangHistoryResponse.class, 0, url, null);
		}
	}

	@Override
	public void onVolleyResultListener(Object result, String serviceUrl) {
		if (result instanceof LobangHistoryResponse) {
			// Forwards with request type 1, but onResultListener ignores the type and checks only
			// the result class.
			onResultListener(result, 1);
		}
	}

	@Override
	public void onVolleyErrorListener(Object error) {
		if (error instanceof String && getActivity() != null) {
			Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
		} else if (error instanceof CommonResponse) {
			onVolleyErrorListener(((CommonResponse) error).getMessage());
		}
	}

	@Override
	public void onErrorListener(Object error) {
		if (error != null && error instanceof String) {
			String msg = (String) error;
			if (!TextUtils.isEmpty(msg) && getActivity() != null) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResultListener(Object result) {
	}

	@Override
	public void onResultListener(Object result, int requestTypeOf) {

		if(result instanceof LobangHistoryResponse){
			LobangHistoryResponse lobangHistoryResponse = (LobangHistoryResponse) result;

			// Savings from the reply use two decimals, and if formatting throws, that two-decimal
			// string is shown.
			String credit = LbkUtils.convertDoubleToString(lobangHistoryResponse.getUserCurrentSavings(), 2);
			if (!TextUtils.isEmpty(credit)) {
				try {
					credit = NumberFormat.getNumberInstance(Locale.getDefault()).format(credit);
				} catch (Exception e) {
				}
			}
			currentSavings.setText(credit);

			List<RedeemHistoryResponse> redeemHistoryResponses = lobangHistoryResponse.getRedeemHistoryResponses();
			// The list is cleared before refilling, so rows are replaced rather than appended; a
			// null list in the reply leaves it empty.
			historyResponseList.clear();
			if (redeemHistoryResponses != null) {
				historyResponseList.addAll(redeemHistoryResponses);
			}
			dealsAdapter.setDealList(historyResponseList);
			dealsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onEventListener(int viewType) {
	}

	@Override
	public void onEventListener(int viewType, Object result) {
	}

}
