/*
 * Shows one merchant's name, image and a spinner of its outlets, and lists the deals of whichever
 * outlet is selected. The starting Outlet comes from the intent under "DATA_TO_MOVE", the Merchant
 * from LbkApplication's shared object, and "DATA_TYPE2" and "DATA3" go to the deal adapter. Row
 * actions come back through onEventListener: favourite and kope open a favourite dialog, like
 * starts DealLikeAsynctask, the image opens NewDetailActivity, and yesButton saves a favourite or
 * logs out. A favourite result, or RESULT_OK coming back from a screen started here, closes this
 * screen with RESULT_OK.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.OutletDealsAdapter;
import in.nortavan.lobangking.adapters.OutletSpinnerAdapter;
import in.nortavan.lobangking.asynctasks.DealLikeAsynctask;
import in.nortavan.lobangking.asynctasks.MakeFavouriteAsynctask;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.Merchant;
import in.nortavan.lobangking.dtos.Outlet;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OutletListActivity extends Activity implements ResultCallBack, OnEventListener {
	private Outlet outlet;
	Context context;
	private ListView commonListview;
	List<Deal> deals;
	OutletDealsAdapter outletDealsAdapter;
	OutletSpinnerAdapter outletAdapter;
	private Spinner outletSpinner;
	private TextView dealStoreNameText;
	private ImageView backImage;
	private LinearLayout backLayout;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	Merchant merchant;
	private boolean fromPromo;
	TextView merchantNameTextView, outletAddressTextView;
	ImageView merchantImage;
	int fromWhere;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outlet_screen);
		context = this;
		commonListview = (ListView) findViewById(R.id.commonListView);
		// getExtras() must be non-null here; a missing Outlet is allowed and handled when the deal
		// list is built.
		outlet = (Outlet) getIntent().getExtras().getSerializable("DATA_TO_MOVE");
		// When the shared object is not a Merchant, an empty Merchant is used so the getters below
		// are called on a real object.
		Object object = LbkApplication.getInstance().getRandomObject();
		if (object != null && object instanceof Merchant) {
			merchant = (Merchant) object;
		} else {
			merchant = new Merchant();
		}
		// 991 is the default when the intent carries no "DATA_TYPE2"; "DATA3" defaults to false.
		fromWhere = getIntent().getIntExtra("DATA_TYPE2", 991);
		fromPromo = getIntent().getBooleanExtra("DATA3", false);

		backImage = (ImageView) findViewById(R.id.backImage);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		dealStoreNameText = (TextView) findViewById(R.id.outletNameText);
		outletAddressTextView = (TextView) findViewById(R.id.outletAddressTextView);
		merchantNameTextView = (TextView) findViewById(R.id.merchantNameTextView);
		merchantImage = (ImageView) findViewById(R.id.merchantImage);

		String merchantName = merchant.getCompanyName();
		merchantNameTextView.setText(!TextUtils.isEmpty("" + merchantName) ? ""
				+ merchantName : "0");

		// The image URL is Constants.FILE_URL followed by the merchant's image id, shown with the
		// options built for R.mipmap.appicon.
		ImageLoader.getInstance().displayImage(
				Constants.FILE_URL + merchant.getImgId(),
				merchantImage,
				LbkUtils.getDisplayImageOption(R.mipmap.appicon),
				animateFirstListener);

		deals = new ArrayList<>();
		// The outlet's own deal list is handed to the adapter; otherwise the adapter starts with
		// an empty list.
		if (outlet != null && outlet.getDeals() != null) {
			deals = outlet.getDeals();
		}

		outletDealsAdapter = new OutletDealsAdapter(context,this, this, 1, deals, fromPromo,fromWhere);
		commonListview.setAdapter(outletDealsAdapter);

		outletSpinner = (Spinner) findViewById(R.id.outletSpinner);
		List<Outlet> outlets = merchant.getOutlets();
		if (outlets != null) {
			// Sorts the merchant's outlet list in place by name using case-sensitive compareTo, so
			// "Zeta" comes before "alpha"; every name must be non-null.
			Collections.sort(outlets, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return ((Outlet) o1).getName().compareTo(((Outlet) o2).getName());
				}
			});
			// With zero or one outlet, the spinner loses its background and is disabled, so no
			// other outlet can be picked.
			if (outlets.size() < 2) {
				outletSpinner.setBackgroundResource(0);
				outletSpinner.setEnabled(false);
			}
		} else {
			outlets = new ArrayList<>();
		}
		outletAdapter = new OutletSpinnerAdapter(context, outlets);
		outletSpinner.setAdapter(outletAdapter);
		// A Spinner normally reports its initial selection after layout, so the first outlet in
		// sorted order sets the address, name and deal list, replacing the deals of the Outlet
		// that was passed in.
		outletSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Outlet outlet = outletAdapter.getItem(position);
				outletAddressTextView.setText(!TextUtils.isEmpty("" + outlet.getAddress()) ? ""
						+ outlet.getAddress() : "");
				dealStoreNameText.setText(!TextUtils.isEmpty("" + outlet.getName()) ? ""
						+ outlet.getName() : "");
				// Replaces the adapter's list with the selected outlet's deals and redraws the
				// rows.
				outletDealsAdapter.setDealList(outlet.getDeals());
				outletDealsAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void showToast(String data) {
		Toast.makeText(context, "" + data, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResultListener(Object result) {
		if (result instanceof String) {
			String str = (String) result;
			Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResultListener(Object result, int flag) {
		// A CommonResponse with flag 2000 closes the screen and confirms that the password was
		// sent.
		if (flag == 2000 && result instanceof CommonResponse) {
			finish();
			Toast.makeText(context, "Your password have been sent to your registered email id successfully.",
					Toast.LENGTH_SHORT).show();
		}
		if (result instanceof CommonResponse) {
			CommonResponse response = (CommonResponse) result;
			// Constants.CAN_FAV also serves as the request code for NewDetailActivity; here it
			// marks a finished favourite request, which closes this screen with RESULT_OK.
			if (flag == Constants.CAN_FAV) {
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, whatever the request code, is passed on to this screen's caller and
		// closes it.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public void onErrorListener(Object error) {
		if (error != null && error instanceof String) {
			String str = (String) error;
			if (!TextUtils.isEmpty(str)) {
				showToast(str);
			}
		}
	}

	@Override
	public void onEventListener(int eventId) {
		switch (eventId) {
			// A yesButton event that carries no data logs the user out.
			case R.id.yesButton:
				LbkUtils.logOut(context);
				break;
		}
	}

	@Override
	public void onEventListener(int eventId, Object data) {
		// Login state is read once per event and used by the branches below that need a signed-in
		// user.
		boolean isLoginState = LbkUtils.loginState(context);
		switch (eventId) {
			// The favourite image and the kope text behave the same: a signed-in user with a Deal
			// gets the favourite dialog, and anyone else gets the sign-in dialog.
			case R.id.favouriteDealImage:
				if (isLoginState) {
					if (data instanceof Deal) {
						Deal deal = (Deal) data;
						MyDialog.showFavDialog(context, deal, this);
					}
				} else {
					MyDialog.showLoginDialog(context, this,"To continue,Sign In is required.","Sign in","Cancel");
				}
				break;
			case R.id.kopeTextView:
				if (isLoginState) {
					if (data instanceof Deal) {
						Deal deal = (Deal) data;
						MyDialog.showFavDialog(context, deal, this);
					}
				} else {
					MyDialog.showLoginDialog(context, this,"To continue,Sign In is required.","Sign in","Cancel");
				}
				break;
			case R.id.iwantThisTextViewLL:
				if (isLoginState) {
					if (data instanceof Deal) {
						Deal deal = (Deal) data;
						// An already-liked deal only shows an information dialog; no request is
						// sent.
						if (deal.isInfoDealLikeStatus()) {
							MyDialog.showInfoDialog(context, "INFORMATION", "Deal has been already liked.", null);
							return;
						}
						// The like status passed here is always false, because a liked deal
						// returned above.
						new DealLikeAsynctask(context, this, deal.getDealId(), deal.getOutletId(),
								deal.isInfoDealLikeStatus()).execute();
					}
				} else {
					MyDialog.showLoginDialog(context, this,"To continue,Sign In is required.","Sign in","Cancel");
				}
				break;
			case R.id.dealImageView:
				if (data instanceof Deal) {
					Deal deal = ((Deal) data);
					// Deal type 2 opens the detail screen with 994 and any other type, including
					// null, with 991; the field is overwritten, but the adapter keeps the value it
					// was built with.
					if (deal.getDealType() != null && deal.getDealType().intValue() == 2) {
						fromWhere = 994;
					} else {
						fromWhere = 991;
					}
					Intent intent = new Intent(context, NewDetailActivity.class);
					intent.putExtra("TITLE", "Lobangs");
					intent.putExtra("DATA_TO_MOVE", deal);
					intent.putExtra("DATA_TYPE2", fromWhere);
					startActivityForResult(intent, Constants.CAN_FAV);
				}
				break;
			case R.id.yesButton:
				if (data instanceof Deal) {
					Deal deal = (Deal) data;
					if (deal == null) {
						return;
					}
					// The favourite request is sent only when a network is available, with the
					// deal's current favourite status; when offline, nothing happens.
					if (LbkUtils.isNetworkAvailable(context)) {
						new MakeFavouriteAsynctask(context, this, deal.getDealId(), deal.getOutletId(),
								deal.isFavouriteStatus()).execute();
					}
				}
				break;
		}
	}
}
