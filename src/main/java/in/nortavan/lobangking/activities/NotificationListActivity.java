/*
 * Shows the server's push notifications as one list and opens NotificationDetailActivity with the
 * tapped Notification under "DATA_TO_MOVE". onCreate builds the adapter over the shared
 * notifications list, registers a receiver for "REFRESH_ACTIVITY" broadcasts and sends the first
 * request; each broadcast sends the same request again. The network reply arrives in
 * onVolleyResultListener, which hands it to onResultListener to replace the list, and errors end
 * up as short toasts.
 */
package in.nortavan.lobangking.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.NotificationListAdapter;
import in.nortavan.lobangking.dtos.DealDetailsResponse;
import in.nortavan.lobangking.dtos.Notification;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class NotificationListActivity extends LbkHomeBaseActivity implements ResultCallBack,
		VolleyResultCallBack {
	Context context;
	private ListView commonListview;
	DealDetailsResponse dealDetailsResponse;
	private NotificationListAdapter dealsAdapter;
	private List<Notification> notifications;
	/**
	 * Page number put into the URL's "{page}" slot; nothing in this class changes it, so every
	 * request asks for page 1.
	 */
	int skip = 1;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.notification_list_screen);
		initViews();
		initViewsForDeal(false, true, false);
		refreshHeader(2, "Push Notifications");

		notifications = new ArrayList<>();
		commonListview = (ListView) findViewById(R.id.commonListView);

		// The adapter is built over the same notifications list that onResultListener later clears
		// and refills.
		dealsAdapter = new NotificationListAdapter(context, 1, notifications);
		commonListview.setAdapter(dealsAdapter);
		commonListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Notification data = dealsAdapter.getItem(position);
				Intent intent = new Intent(context, NotificationDetailActivity.class);
				intent.putExtra("DATA_TO_MOVE", data);
				startActivity(intent);
			}
		});
		// Registered here and unregistered in onDestroy; the two calls must stay paired, because
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered.
		registerReceiver();
		makeRequest(false);
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFRESH_ACTIVITY");
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Any broadcast with the "REFRESH_ACTIVITY" action reloads the list from the server.
	 */
	public BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			makeRequest(false);
		}
	};

	/**
	 * The commonProgress flag is ignored; every caller gets the same request.
	 */
	public void makeRequest(boolean commonProgress) {
		makeDetailRequest();
	}

	private void makeDetailRequest() {
		// The shared Volley helper is obtained with the user name and password stored in shared
		// preferences.
		NortavanVolley volley = NortavanVolley.getInstance(LbkUtils.getFromSharedPreference(
				context, Constants.USER_NAME), LbkUtils.getFromSharedPreference(context,
				Constants.PASSWORD));
		// When no network is available, nothing is sent and no message is shown.
		if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
			volley.showProgress(context);
			// With skip at 1, "{page}" becomes "1", and "{pageSize}" is then filled from
			// Constants.PAGE_SIZE.
			String url = Constants.NOTIFICATION_URL.replace("{page}", skip + "");
			// method 0 is a GET request
			volley.makingJsonArrayRequest(this, Notification[].class, 0,
					url.replace("{pageSize}", Constants.PAGE_SIZE + ""), null);
		}
	}

	@Override
	public void onVolleyResultListener(Object result, String flag) {
		onResultListener(result);
	}

	@Override
	public void onVolleyErrorListener(Object error) {
		// A String error is toasted directly, while a CommonResponse recurses once with its
		// message; a null message fails the instanceof test and shows nothing.
		if (error instanceof String) {
			Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
		} else if (error instanceof CommonResponse) {
			onVolleyErrorListener(((CommonResponse) error).getMessage());
		}
	}

	@Override
	public void onResultListener(Object result) {
		// Only a List result is handled, cast without checks to Notification elements; any other
		// result type is ignored.
		if (result instanceof List) {
			List<Notification> data = (List<Notification>) result;
			if (data != null && data.size() > 0) {
				// The contents are replaced, not appended, and the adapter also receives the new
				// list through setDealList before being told to redraw.
				notifications.clear();
				notifications.addAll(data);
				dealsAdapter.setDealList(data);
				dealsAdapter.notifyDataSetChanged();
			} else {
				// An empty reply keeps the list already on screen and only shows a toast.
				if (skip == 1) {
					onErrorListener("No notification found");
				} else {
					onErrorListener("Something went wrong");
				}

			}
		}
	}

	@Override
	public void onErrorListener(Object error) {
		if (error != null && error instanceof String) {
			String str = (String) error;
			if (!TextUtils.isEmpty(str)) {
				Toast.makeText(context, "" + str, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResultListener(Object result, int flag) {
	}

}
