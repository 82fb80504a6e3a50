/*
 * Shows the signed-in user's redeem history in a list with a header that displays current points.
 * The list object belongs to HistoryListActivity, and this fragment only wraps it in an adapter.
 * onCreateView inflates the layout, binds the adapter, shows cached credits and then sends a GET
 * request. The Volley callback funnels into onResultListener, which updates the header, saves the
 * points and refills the shared list in place. A "REFRESH_REDEEMHISTORY_FRAGMENT" broadcast
 * rebuilds the adapter from the activity's current list.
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

public class RedeemHistoryFragment extends ListViewFragment implements
		OnEventListener, ResultCallBack, VolleyResultCallBack {

	/**
	 * Page number put into the request URL; it starts at 1.
	 */
	int skip = 1;
	private NewHistoryAdapter dealsAdapter;
	TextView currentPoints;
	public List<RedeemHistoryResponse> redeemHistoryResponseList;
	private View view;
	ListView commonListview;

	/**
	 * Registered in onCreateView and unregistered in onDestroy, so a refresh broadcast reaches the
	 * fragment only while it exists.
	 */
	public BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initiateView();
		}
	};

	private void initiateView() {
		// Holds the activity's list by reference, so the clear and addAll in onResultListener
		// change the same list the activity and adapter see.
		redeemHistoryResponseList = ((HistoryListActivity) getActivity()).redeemHistoryResponseList;
		dealsAdapter = new NewHistoryAdapter(getActivity(), this, this,
				1, redeemHistoryResponseList,
				994);
		// Needs view to be inflated first, which is why onCreateView assigns view before calling
		// this.
		commonListview = (ListView) view.findViewById(R.id.commonListView);
		commonListview.setAdapter(dealsAdapter);
		commonListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((LbkHomeBaseActivity)getActivity()).imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
	}

	private void registerMyReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("REFRESH_REDEEMHISTORY_FRAGMENT");
		getActivity().registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// initiateView runs before initiateHead because the request started there fills
		// redeemHistoryResponseList and notifies dealsAdapter, and both must already exist.
		view = inflater.inflate(R.layout.history_list_header, container, false);
		initiateView();
		initiateHead();
		registerMyReceiver();
		return view;
	}

	private void initiateHead() {

		View headerView = view.findViewById(R.id.historyRedeemHeader);
		headerView.setVisibility(View.VISIBLE);

		currentPoints = (TextView) view.findViewById(R.id.currentPoints);
		// Shows the credit stored with the user details right away, so the header has a value
		// before the network reply arrives or when the request is skipped.
		String credits = LbkUtils.convertDoubleToString(LbkUtils.getUserDetail(getActivity()).getCredit(), 0);
		currentPoints.setText(credits);
		justMakeRequest(false, null);
	}

	public void justMakeRequest(boolean showProgress, String query) {
		makeRequest(false, query);
	}

	public void makeRequest(boolean showProgress, String query) {
		makeRequest(query);
	}

	private void makeRequest(String item) {
		String userName = LbkUtils.getFromSharedPreference(getActivity(), Constants.USER_NAME);
		String password = LbkUtils.getFromSharedPreference(getActivity(), Constants.PASSWORD);
		NortavanVolley nortavanVolley = NortavanVolley.getInstance(userName, password);
		// With no network it returns without a progress dialog or an error, and the cached credits
		// stay on screen.
		if (!NortavanUtils.getInstance().isNetworkAvailable(getActivity())) {
			return;
		}
		nortavanVolley.showProgress(getActivity());
		String url = Constants.REDEEM_HISTORY_URL;
		// A null or empty query becomes "", so the {search} placeholder is always replaced;
		// Uri.encode escapes any other value.
		item = TextUtils.isEmpty(item) ? "" : item;
		url = url.replace("{search}", Uri.encode(item));
		url = url.replace("{page}", "" + skip);
		// Integer.MAX_VALUE as page size asks for the whole history in one page.
		url = url.replace("{pageSize}", "" + Integer.MAX_VALUE);

		// method 0 is a GET request
		nortavanVolley.makingJsonRequest(
				this,
				LobangHistoryResponse.class,
				0,
				url,
				null);
	}

	@Override
	public void onVolleyResultListener(Object model, String tag) {
		if (model instanceof LobangHistoryResponse) {
			// Passes the reply on with type 2; onResultListener does not read the type.
			onResultListener(model, 2);
		}
	}

	@Override
	public void onVolleyErrorListener(Object error) {
		// A CommonResponse is turned into its message and goes through this method again as a
		// String; other error types are ignored.
		if (error instanceof String && getActivity() != null) {
			Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
		} else if (error instanceof CommonResponse) {
			onVolleyErrorListener(((CommonResponse) error).getMessage());
		}
	}

	@Override
	public void onErrorListener(Object errorType) {
		if (errorType != null && errorType instanceof String) {
			String error = (String) errorType;
			if (!TextUtils.isEmpty(error) && getActivity() != null) {
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResultListener(Object mode) {

	}

	@Override
	public void onResultListener(Object mode, int type) {
		if (mode instanceof LobangHistoryResponse) {
			if (getActivity() == null) {
				return;
			}
			LobangHistoryResponse lobangHistoryResponse = (LobangHistoryResponse) mode;
			String credits = LbkUtils.convertDoubleToString(lobangHistoryResponse
					.getUserCurrentPoints(), 0);
			if (!TextUtils.isEmpty(credits)) {
				try {
					// Replaces the plain string with a locale-grouped number, e.g. 12345.0 becomes
					// "12,345" in a US locale; if formatting throws, the converted string is kept.
					credits = NumberFormat.getNumberInstance(Locale.getDefault()).format(lobangHistoryResponse.getUserCurrentPoints());
				} catch (Exception e) {
				}
			}
			currentPoints.setText(credits);
			// Saves the displayed string, including any grouping separators, under "USER_POINTS".
			LbkUtils.setPreference("USER_POINTS", credits, getActivity());

			List<RedeemHistoryResponse> redeemHistoryResponses = lobangHistoryResponse.getRedeemHistoryResponses();
			// A null list keeps the old entries, while a non-null empty list clears the history.
			if (redeemHistoryResponses != null) {
				redeemHistoryResponseList.clear();
				redeemHistoryResponseList.addAll(redeemHistoryResponses);
			}

			dealsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onEventListener(int event) {

	}

	@Override
	public void onEventListener(int position, Object item) {

	}
}
