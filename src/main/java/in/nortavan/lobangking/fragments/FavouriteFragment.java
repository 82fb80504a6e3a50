/*
 * Shows the user's favourite deals as an endlessly scrolling list and loads one page at a time.
 * Each page comes from a URL template filled with stored coordinates, the current search text and
 * the page number. A refresh resets to page 1 and replaces the list; this happens on first
 * display, on a new search, after a favourite change or when a detail screen returns. Scrolling to
 * the bottom asks for the next page and appends it. Network replies are matched against the last
 * URL built and merged into the deals list that the adapter displays. Row taps reach
 * onEventListener, which opens the detail screen or a dialog whose yes-button starts the favourite
 * task.
 */
package in.nortavan.lobangking.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.LbkHomeBaseActivity;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.adapters.FavouriteDealsAdapter;
import in.nortavan.lobangking.asynctasks.MakeFavouriteAsynctask;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.FavouriteResponse;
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

public class FavouriteFragment extends Fragment implements VolleyResultCallBack, AbsListView.OnScrollListener, ResultCallBack, OnEventListener {

	private View view;
	private ListView commonListview;
	private FavouriteDealsAdapter dealsAdapter;
	private List<FavouriteResponse> deals;
	private String searchName;
	private Long id;
	/**
	 * Row count at which the last next-page request was made; -1 means none yet, so the first
	 * qualifying scroll always differs from it.
	 */
	private int totalItemCount = -1;
	/**
	 * Page number sent as {page}; it starts at 1, goes up as the list scrolls and is back at 1 on
	 * a refresh.
	 */
	private int skip = 1;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Check if the last view is visible
		if (totalItemCount >= Constants.PAGE_SIZE && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
			// onScroll fires repeatedly while the bottom row stays visible. Example: after page 1
			// the list holds N rows, so the first bottom hit stores N and moves skip from 1 to 2.
			// Later calls still see N and do nothing until page 2 lengthens the list.
			if (this.totalItemCount != totalItemCount) {
				this.totalItemCount = totalItemCount;
				skip++;
				makeRequest(false);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_list_screen, container, false);

		deals = new ArrayList<>();
		commonListview = (ListView) view.findViewById(R.id.commonListView);
		dealsAdapter = new FavouriteDealsAdapter(getActivity(), this, this, 0, deals);
		commonListview.setAdapter(dealsAdapter);
		commonListview.setOnScrollListener(this);
		commonListview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the soft keyboard on any touch, and returning false leaves scrolling and
				// clicks to the list. The cast requires the host to be an LbkHomeBaseActivity.
				LbkHomeBaseActivity activity = (LbkHomeBaseActivity) getActivity();
				activity.imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});

		makeRequest(true);

		return view;
	}

	/**
	 * Keeps the search text in the field so later page requests reuse it, then starts again from
	 * page 1.
	 */
	public void makeRequestForSearch(String searchName) {
		this.searchName = searchName;
		makeRequest(true);
	}

	/**
	 * A refresh starts again from page 1; otherwise the page that skip holds now is requested.
	 */
	public void makeRequest(boolean refresh) {
		if (refresh) {
			totalItemCount = -1;
			skip = 1;
		}
		makeRequest(searchName);
	}

	/**
	 * The URL of the latest request; replies are compared against it, so a reply to an earlier,
	 * replaced request is ignored.
	 */
	String urlFav;
	private void makeRequest(String searchName) {

		NortavanVolley instance = NortavanVolley.getInstance(LbkUtils.getFromSharedPreference(getActivity(), Constants.USER_NAME), LbkUtils.getFromSharedPreference(getActivity(), Constants.PASSWORD));
		// Without a network nothing is requested and the list stays as it is.
		if (NortavanUtils.getInstance().isNetworkAvailable(getActivity())) {

			instance.showProgress(getActivity());

			// An empty stored coordinate becomes 0.0, so the placeholders always receive a number.
			Double lat = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(getActivity(), "LAT"))? "0.0" : LbkUtils.getFromSharedPreference(getActivity(), "LAT"));
			Double lon = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(getActivity(), "LNG"))? "0.0" : LbkUtils.getFromSharedPreference(getActivity(), "LNG"));

			urlFav = Constants.FAVOURITE_LIST_URL;
			urlFav = urlFav.replace("{latitude}", ""+lat);
			urlFav = urlFav.replace("{longitude}", ""+lon);
			// The search text is URL encoded before it is substituted.
			urlFav = urlFav.replace("{search}", TextUtils.isEmpty(searchName)? "":Uri.encode(searchName));
			urlFav = urlFav.replace("{page}", ""+skip);
			urlFav = urlFav.replace("{pageSize}", ""+Constants.PAGE_SIZE);

			// Expects a JSON array of FavouriteResponse, and the outcome comes back through
			// onVolleyResultListener or onVolleyErrorListener.
			instance.makingJsonArrayRequest(this, FavouriteResponse[].class, 0, urlFav, null);
		}
	}

	@Override
	public void onVolleyResultListener(Object result, String serviceUrl) {
		if (result instanceof List && serviceUrl.contains(urlFav)) {
			onResultListener(result);
		}
	}

	@Override
	public void onVolleyErrorListener(Object error) {
		// The toast only runs while the fragment is attached to an activity. A CommonResponse is
		// unwrapped, and its message goes through the String branch.
		if (error instanceof String && getActivity() != null) {
			Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
		} else if (error instanceof CommonResponse) {
			onVolleyErrorListener(((CommonResponse) error).getMessage());
		}
	}

	@Override
	public void onResultListener(Object result) {
		if (result instanceof List) {
			List<FavouriteResponse> resultList = (List<FavouriteResponse>) result;
			// Page 1 replaces the old rows, and every later page appends.
			if (skip==1) {
				deals.clear();
			}
			if (resultList != null) {
				deals.addAll(resultList);
			}
			// The adapter receives the merged deals list, which keeps every page.
			dealsAdapter.setDealList(deals);
			dealsAdapter.notifyDataSetChanged();
		}
		if (result instanceof CommonResponse) {
			CommonResponse res = (CommonResponse) result;
			// Code 2000 from a CommonResponse triggers a full reload from page 1.
			if (res != null && (res.getCode() == 2000)) {
				makeRequest(true);
			}
		}
	}

	@Override
	public void onResultListener(Object result, int requestTypeOf) {

		if (result instanceof CommonResponse) {
			CommonResponse commonResponse = (CommonResponse) result;
			switch (requestTypeOf) {
				// A CommonResponse tagged CAN_FAV reloads the list from page 1, and other tags do
				// nothing.
				case Constants.CAN_FAV:
					makeRequest(true);
					break;
			}
		} else {
			// Any result that is not a CommonResponse empties the list on screen.
			deals.clear();
			dealsAdapter.setDealList(deals);
			dealsAdapter.notifyDataSetChanged();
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
	public void onEventListener(int viewType) {

	}

	@Override
	public void onEventListener(int viewType, Object result) {

		boolean loginState = LbkUtils.loginState(getActivity());

		switch (viewType) {
			case R.id.dealImageView:
				if (result instanceof FavouriteResponse) {
					FavouriteResponse itemResponse = (FavouriteResponse) result;
					Intent intent_detail = new Intent(getActivity(), NewDetailActivity.class);
					intent_detail.putExtra("TITLE", "Lobangs");
					intent_detail.putExtra("DATA_TO_MOVE", itemResponse);
					// The detail screen is started under CAN_FAV, which onActivityResult checks
					// before reloading.
					intent_detail.putExtra("DATA_TYPE2", 996);
					startActivityForResult(intent_detail, Constants.CAN_FAV);
				}
				break;
			case R.id.deleteLL:
				if (result instanceof FavouriteResponse) {
					FavouriteResponse deal = (FavouriteResponse) result;
					if (deal == null) {
						return;
					}
					// Both deleteLL and kopeTextView build the same Deal, with the row's deal and
					// outlet ids and status true, and pass it to the favourite dialog.
					Deal favouriteDeal = new Deal();
					favouriteDeal.setDealId(deal.getDealId());
					favouriteDeal.setOutletId(deal.getOutletId());
					favouriteDeal.setFavouriteStatus(true);

					MyDialog.showFavDialog(getActivity(), favouriteDeal, this);
				}
				break;

			case R.id.iwantThisTextViewLL:
				if (loginState) {
					if (result instanceof FavouriteResponse) {
						FavouriteResponse deal = (FavouriteResponse) result;
						MyDialog.showInfoDialog(getActivity(), "INFORMATION", "Deal has been already liked.", null);
					}
				} else {
					MyDialog.showLoginDialog(getActivity(), this, "To continue,Sign In is required.", "Sign in", "Cancel");
				}
				break;
			case R.id.kopeTextView:
				if (result instanceof FavouriteResponse) {
					FavouriteResponse deal = (FavouriteResponse) result;
					if (deal == null) {
						return;
					}
					Deal favouriteDeal = new Deal();
					favouriteDeal.setDealId(deal.getDealId());
					favouriteDeal.setOutletId(deal.getOutletId());
					favouriteDeal.setFavouriteStatus(true);

					MyDialog.showFavDialog(getActivity(), favouriteDeal, this);
				}
				break;

			case R.id.yesButton:
				if (result instanceof Deal) {

					Deal mDeal = (Deal) result;

					if (mDeal == null) {
						return;
					}
					if (LbkUtils.isNetworkAvailable(getActivity())) {

						// Runs only with a network. The task receives the deal id, outlet id and
						// favourite status, and reports back to this fragment.
						new MakeFavouriteAsynctask(getActivity(), this, mDeal.getDealId(), mDeal.getOutletId(), mDeal.isFavouriteStatus()).execute();
					}
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		// Only an OK result from a request under CAN_FAV or FROM_DETAIL reloads, so cancelled
		// returns keep the current list.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == Constants.CAN_FAV || requestCode == Constants.FROM_DETAIL)) {
			makeRequest(true);
		}
	}
}
