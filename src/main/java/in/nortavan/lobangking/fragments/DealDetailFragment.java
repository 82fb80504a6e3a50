/*
 * Shows the details of one deal inside a NewDetailActivity page: merchant, store, address,
 * contact, an HTML description, opening hours, price or points, validity, a five-heart rating and
 * the main action button. It reads its data from the host activity: dealDetailsResponse for the
 * shared parts, and for some fromWhere values redeemHistoryResponse. initiateView picks one of
 * three loaders by fromWhere (994 redeem, 993 or 992 history, anything else the plain deal view).
 * It then fills the fields common to all three. A broadcast receiver registered in onCreateView
 * and removed in onDestroy lets other screens ask for a refresh. Taps on favourite, confirm and
 * deal-image events come back through the listener methods; favourite results and review results
 * then trigger reloads or refresh flags.
 */
package in.nortavan.lobangking.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.desmond.parallaxviewpager.ListViewFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.HistoryListActivity;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.activities.SeeReviewActivity;
import in.nortavan.lobangking.activities.WriteUsReviewActivity;
import in.nortavan.lobangking.asynctasks.MakeFavouriteAsynctask;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.DealDetailsResponse;
import in.nortavan.lobangking.dtos.OutletWorkingHour;
import in.nortavan.lobangking.dtos.RedeemHistoryResponse;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.DateTime;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host must be a NewDetailActivity, because onCreateView and initiateView cast getActivity()
 * to it; any other host throws ClassCastException.
 */
public class DealDetailFragment extends ListViewFragment implements ResultCallBack, OnEventListener {

	/**
	 * Request code 111, used when the history view starts a review screen. That screen is started
	 * through the host activity, so its result goes to the activity, not to this fragment's
	 * onActivityResult.
	 */
	public int HISTORY_REVIEW = 111;

	/**
	 * Root of the inflated deal_detail layout. Every loader looks up its widgets through it, so it
	 * must be set in onCreateView before initiateView runs.
	 */
	private View view;

	TextView dealContactNumber, dealAddressNumber, quantityAvailable, storeName, numberOfCountText;
	ImageView merchantImage;
	TextView merchantNameTextView;

	/**
	 * Passed to every avatar load so the image listener can run its first-display handling.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private WebView detailsWebView;

	/**
	 * Refreshed from the host activity each time initiateView runs, so a broadcast refresh picks
	 * up whatever response the activity holds by then.
	 */
	DealDetailsResponse dealDetailsResponse;

	private LinearLayout validityLL, quantityAvailableLL, peopleCountLL;

	/**
	 * Copied from the host once in onCreateView. It picks the loader: 994, 993 or 992 select the
	 * redeem or history views, and 994 or 993 also change the wording in checkDealStatus.
	 */
	int fromWhere;
	

	/**
	 * Unregisters the receiver that onCreateView registered on the same activity, before the
	 * fragment is torn down.
	 */
	@Override
	public void onDestroy() {
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}


	/**
	 * Any broadcast with action REFRESH_DETAIL_FRAGMENT (the only action in the filter) re-runs
	 * initiateView. That re-reads the host's current response and rebuilds every section.
	 */
	public BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			initiateView();
		}
	};

	/**
	 * Inflates the layout, registers the refresh receiver and caches the shared widgets. It then
	 * sets up the description WebView and fills everything once through initiateView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.deal_detail, container, false);

		// Registered before the first fill, so a refresh sent while the view is being built still
		// reaches initiateView.
		registerMyReceiver();
		fromWhere = ((NewDetailActivity) getActivity()).fromWhere;
		dealContactNumber = (TextView) view.findViewById(R.id.dealContactNumber);

		dealAddressNumber = (TextView) view.findViewById(R.id.dealAddressNumber);

		quantityAvailable = (TextView) view.findViewById(R.id.quantityAvailable);

		quantityAvailableLL = (LinearLayout) view.findViewById(R.id.quantityAvailableLL);

		validityLL = (LinearLayout) view.findViewById(R.id.validityLL);

		peopleCountLL=(LinearLayout) view.findViewById(R.id.peopleCountLL);

		merchantNameTextView = (TextView) view.findViewById(R.id.merchantNameTextView);

		merchantImage = (ImageView) view.findViewById(R.id.merchantImage);

		storeName = (TextView) view.findViewById(R.id.storeNameText);

		numberOfCountText = (TextView) view.findViewById(R.id.numberOfCountText);

		detailsWebView = (WebView) view.findViewById(R.id.detailsWebView);

		// Starts the description page at 30 percent scale. Together with overview mode and the
		// wide viewport below, this makes wide content fit the view width.
		detailsWebView.setInitialScale(30);

		final WebSettings settings = detailsWebView.getSettings();

		// Links in the description with an http or https scheme open in an outside app through
		// ACTION_VIEW, not inside the WebView.
		detailsWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The null check comes first, so a null URL goes to the else branch and WebView
				// handles it.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {

					try {

						view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

					} catch (Exception e) {
						// startActivity throws when no app can handle the link; the exception is
						// caught and a toast is shown, so the fragment keeps running.
						Toast.makeText(getActivity(), "No application available to open this link", Toast.LENGTH_SHORT)
								.show();
					}

					// Returning true tells WebView the load was handled here, so the page itself
					// does not navigate.
					return true;

				} else {
					// Other schemes return false and are left for the WebView to load itself.
					return false;
				}

			}
		});

        // Zoom controls are turned off, so the description can't be pinch-zoomed with the built-in
        // controls.
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

		initiateView();

		return view;
	}

	/**
	 * Loaders run first, then the shared fields. Because of this order, the contact text written
	 * here replaces the N.A a loader may have put in dealContactNumber. If the host has no
	 * dealDetailsResponse, nothing is filled, including the history view.
	 */
	private void initiateView() {
		dealDetailsResponse = ((NewDetailActivity) getActivity()).dealDetailsResponse;
		if (dealDetailsResponse != null) {
			// Example: fromWhere 993 shows the history view built from redeemHistoryResponse,
			// while the merchant, address and description below still come from
			// dealDetailsResponse.
			if (fromWhere == 994) {
				loadDataToViewRedeemView(dealDetailsResponse);
			} else if (fromWhere == 993 || fromWhere == 992) {
				loadDataToViewHistoryView(((NewDetailActivity) getActivity()).redeemHistoryResponse);
			} else {
				loadDataToView(dealDetailsResponse);
			}

			final Deal deal = dealDetailsResponse.getDeal();
			if (deal != null) {
				String dealDescription = deal.getDescription();
				// getDimension returns pixels for the current screen density, and the cast drops
				// the fraction. For example, 15.75 px becomes 15, which is then used as a CSS px
				// size.
				int fontSize = (int) getActivity().getResources().getDimension(R.dimen.web_text);
                Log.d("fontSize::", "" + fontSize);
				// The description is wrapped in an html and body shell with black Lato text, the
				// same px size and a justified paragraph.
				String dealDescriptionText = "<html style=\" font-size:" + fontSize + "px;" + "\"><body style=\"color:black;"

						+ "font-family:Lato;" + "font-size:" + fontSize + "px;"

						+ "\"'background-color:transparent' >" + "<p align=\"justify\">"

						+ dealDescription + "</p></body></html>";

				storeName.setText(
						TextUtils.isEmpty(deal.getOutletName()) ? "" : deal.getOutletName());
				merchantNameTextView.setText(TextUtils.isEmpty(deal.getMerchantName()) ? "" : deal.getMerchantName());
				// The avatar URL is the file base URL with the merchant picture id appended. The
				// app icon is the display option placeholder while it loads.
				String merchantAvatar = Constants.FILE_URL + deal.getMerchantProfilePicId();

				// A null base URL is given, so the HTML is loaded without a page origin.
				detailsWebView.loadDataWithBaseURL(null, dealDescriptionText, "text/html", "UTF-8", null);

				// An empty or null address or mobile number shows N.A.
				dealAddressNumber.setText(TextUtils.isEmpty(deal.getAddress()) ? "N.A" : deal.getAddress());
				dealContactNumber.setText(TextUtils.isEmpty(deal.getMobileNo()) ? "N.A" : deal.getMobileNo());

				ImageLoader.getInstance().displayImage(merchantAvatar, merchantImage,
						LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);

				// Info deals show how many people want the deal, using the like count; other deals
				// show how many bought it, using the popular count.
				if (deal.isInfoFlag()) {

					numberOfCountText.setText(
							TextUtils.isEmpty(deal.getInfoDealLikeCount() + "") ? "N.A" :
									deal.getInfoDealLikeCount() + " people want this!");

				} else {
					numberOfCountText.setText(
							TextUtils.isEmpty(deal.getPopularDealCount() + "") ? "N.A" :
									deal.getPopularDealCount() + " people bought this deal");
				}
			}
		}
	}

	/**
	 * Fills the plain deal view: opening hours grouped by matching times, price with struck-out
	 * usual price, savings, validity, action button state, hearts and info-deal layout. It returns
	 * early when the response holds no deal.
	 */
	private void loadDataToView(DealDetailsResponse dealDetailsResponse) {
		final TextView dealTitleText = (TextView) view.findViewById(R.id.dealTitle);
		TextView priceNormalText = (TextView) view.findViewById(R.id.priceNormalText);
		TextView validText = (TextView) view.findViewById(R.id.validText);
		final TextView priceUpText = (TextView) view.findViewById(R.id.priceUpText);
		TextView savingAmountText = (TextView) view.findViewById(R.id.savingAmountText);
		TextView extendedToText = (TextView) view.findViewById(R.id.extendedTo);

		TextView kopeBtnSupportText = (TextView) view.findViewById(R.id.kopeBtnSupporttxt);

		TextView kopeBtnText = (TextView) view.findViewById(R.id.kopeBtntxt);
		RelativeLayout wantThisBtn = (RelativeLayout) view.findViewById(R.id.wantThisBtn);

		TextView wantThisBtnText = (TextView) view.findViewById(R.id.wantThisBtntxt);

		ImageView wantThisBtnImage = (ImageView) view.findViewById(R.id.wantThisBtnImage);

		RelativeLayout kopeBtn = (RelativeLayout) view.findViewById(R.id.kopeBtn);

		ImageView favouriteImageFive = (ImageView) view.findViewById(R.id.favouriteImageFive);
		ImageView favouriteImageFour = (ImageView) view.findViewById(R.id.favouriteImageFour);

		ImageView favouriteImageThree = (ImageView) view.findViewById(R.id.favouriteImageThree);
		ImageView favouriteImageOne = (ImageView) view.findViewById(R.id.favouriteImageOne);
		ImageView favouriteImageTwo = (ImageView) view.findViewById(R.id.favouriteImageTwo);
		ImageView twitterImage = (ImageView) view.findViewById(R.id.twitterImageView);
		ImageView fbImage = (ImageView) view.findViewById(R.id.fbImageView);
		ImageView instaImage = (ImageView) view.findViewById(R.id.instaImageView);

		final Deal deal = dealDetailsResponse.getDeal();
		if (deal == null) {
			return;
		}

		List<OutletWorkingHour> outletOpeningHour = deal.getOutletWorkingHours();

		LinearLayout outletOpenOuterLL = (LinearLayout) view.findViewById(R.id.outletOpenOuterLL);

		LinearLayout outletOpenHourLL = (LinearLayout) view.findViewById(R.id.outletOpenHourLL);

        LinearLayout peopleCountLL=(LinearLayout) view.findViewById(R.id.peopleCountLL);

		TextView tvOpenHour = (TextView) view.findViewById(R.id.tvNoOpenHours);

		// The hour rows are cleared before rebuilding, so a refresh does not stack a second copy
		// of the rows.
		outletOpenHourLL.removeAllViews();

		if (outletOpeningHour != null && (!outletOpeningHour.isEmpty())) {
			outletOpenHourLL.setVisibility(View.VISIBLE);
			tvOpenHour.setVisibility(View.GONE);
			// Consecutive days with the same hours are merged into one entry by
			// setOperatingHoursToLayout. The entries keep the order in which they were added.
			Map<String, String> mapOpHrs = setOperatingHoursToLayout(outletOpeningHour);

			List<String> converted_opHrs = new ArrayList<>();

			// Each row reads hours then days, for example 09:00 AM - 05:00 PM (Monday to Tuesday).
			for (Map.Entry<String, String> entry : mapOpHrs.entrySet()) {

				String opHrs = entry.getValue() + " " + entry.getKey();

				converted_opHrs.add(opHrs);
			}
			outletOpenHourLL.removeAllViews();
			for (int i = 0; i < converted_opHrs.size(); i++) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The local view here hides the fragment's view field inside the loop. Inside the
				// loop, findViewById searches only the inflated row.
				View view = inflater.inflate(R.layout.detail_operating_hour_list_item, null);
				TextView textView = (TextView) view.findViewById(R.id.tvOpenHour);
				String hrs = converted_opHrs.get(i);
				textView.setText(hrs != null ? hrs : "");
				outletOpenHourLL.addView(view);

			}
		} else {
			tvOpenHour.setVisibility(View.VISIBLE);
			outletOpenHourLL.setVisibility(View.GONE);
		}

		// The usual price is always shown with 2 decimals. The discounted price shows as dollars
		// when LbkUtils does not count it as empty; otherwise the price reads Free.
		String _price = LbkUtils.convertDoubleToString(deal.getPrice(), 2);
		if (!LbkUtils.isDoubleEmpty(deal.getDiscountedPrice())) {
			priceNormalText
					.setText("$ " + LbkUtils.convertDoubleToString(deal.getDiscountedPrice(), 2));
		}else
		{
			priceNormalText
					.setText("Free");
		}

		// A balance of null or -1 hides the quantity row. Any other value, including 0, is shown;
		// 0 also turns the button into Fully Koped further down.
		if ((deal.getBalanceQty() != null && (deal.getBalanceQty() != -1))) {
			quantityAvailable.setText("Available Quantity : " + deal.getBalanceQty());
			quantityAvailableLL.setVisibility(View.VISIBLE);
		} else {
			quantityAvailableLL.setVisibility(View.GONE);
		}

		priceUpText.setText("U.P $ " + _price);
		// The strike-through flag is ORed onto the existing paint flags, so other flags already
		// set on the text stay as they are.
		priceUpText.setPaintFlags(priceUpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		dealTitleText.setText(!TextUtils.isEmpty(deal.getTitle()) ? deal.getTitle() : "");
		// Savings is the usual price minus the discounted price. For example, 20.0 - 12.5 gives
		// 7.5, shown with 2 decimals.
		savingAmountText.setText(
				"Savings $ " + LbkUtils.convertDoubleToString(deal.getPrice() - deal.getDiscountedPrice(), 2));

		String time = null;
		String extendedTime = null;
		String startTime=null;
		// Each date is reformatted from DATE_IN_FORMATE to DATE_DAY_FORMATE, and an empty source
		// date becomes an empty string. The expiry value is only logged; the validity text uses
		// the start and extended dates.
		try {
			time = TextUtils.isEmpty(deal.getExpiry()) ? ""
					: DateTime.getDateTime(deal.getExpiry(), Constants.DATE_DAY_FORMATE, Constants.DATE_IN_FORMATE);
            startTime = TextUtils.isEmpty(deal.getStartDate()) ? ""
                    : DateTime.getDateTime(deal.getStartDate(), Constants.DATE_DAY_FORMATE, Constants.DATE_IN_FORMATE);
			extendedTime = TextUtils.isEmpty(deal.getExtended()) ? ""
					: DateTime.getDateTime(deal.getExtended(), Constants.DATE_DAY_FORMATE, Constants.DATE_IN_FORMATE);
			Log.d("time", time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		validText.setText("Validity :" + startTime + "-" + extendedTime);
		extendedToText.setVisibility(View.GONE);

		// Frozen or coming-soon deals hide the main button. A later info-deal block may also hide
		// it.
		if (deal.isDealFreeze() || deal.isCommingSoonDeal()) {
			kopeBtn.setVisibility(View.GONE);
		} else {
			kopeBtn.setVisibility(View.VISIBLE);
		}

		// Non-listing deals show the price, people count and validity sections. Listing deals hide
		// them and turn the main button into a review button.
		if (!deal.isListing()) {
			view.findViewById(R.id.piceInfoDetailLL).setVisibility(View.VISIBLE);
			view.findViewById(R.id.peopleCountLL).setVisibility(View.VISIBLE);
			view.findViewById(R.id.validityLL).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.piceInfoDetailLL).setVisibility(View.GONE);
			view.findViewById(R.id.peopleCountLL).setVisibility(View.GONE);
			view.findViewById(R.id.validityLL).setVisibility(View.GONE);
			// Once reviewed, the button reads Reviewed, is disabled and uses the faded color.
			// Otherwise it opens the review screen.
			if (deal.isReviewFlag()) {
				kopeBtnText.setText("Reviewed");
				kopeBtnSupportText.setVisibility(View.GONE);
				kopeBtnText.setTextColor(getResources().getColor(R.color.colorWhiteTrans));
				kopeBtn.setClickable(false);
				kopeBtn.setEnabled(false);

			} else {
				kopeBtnText.setText("Review");
				kopeBtnSupportText.setVisibility(View.GONE);
				kopeBtn.setClickable(true);
				kopeBtn.setEnabled(true);
				kopeBtnText.setTextColor(getResources().getColor(R.color.colorWhiteOp));
				kopeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), WriteUsReviewActivity.class);
						intent.putExtra("DATA_TO_MOVE", deal);
						// Request code 100 matches the check in onActivityResult, which sets the
						// favourite refresh flag when the review screen returns OK.
						startActivityForResult(intent, 100);
					}
				});
			}

		}

		// The following blocks run in order, and each one overwrites the text and click handler
		// set before it. For example, a hot deal with a balance of 0 first gets Fully Koped, then
		// ends with the hot-deal text and the history-list click.
		if (deal.getBalanceQty() != null && (deal.getBalanceQty() == 0)) {
			kopeBtnText.setText("Fully Koped");
			kopeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkDealStatus(deal);
				}
			});
			kopeBtnSupportText.setVisibility(View.GONE);
			kopeBtn.setBackgroundColor(getResources().getColor(R.color.colorReviewBg_dark));
		}

		// Hot deals whose hot status is set get a review label and open the history list, filtered
		// by the deal title with DATA_TYPE2 0.
		if (deal.isHotDeal() && deal.isHotDealStatus()) {
			if (deal.isReviewFlag()) {
				kopeBtnText.setText("LEAVE REVIEW");
			} else {
				kopeBtnText.setText("VIEW MY REVIEW");
			}
			kopeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), HistoryListActivity.class);
					intent.putExtra("DATA_TO_MOVE", deal.getTitle());
					intent.putExtra("DATA_TYPE2", 0);
					getActivity().startActivity(intent);
				}
			});
			kopeBtnSupportText.setVisibility(View.GONE);
		}

		// When booking is not required, the call button is hidden and the contact text shows N.A
		// until initiateView writes the mobile number. When booking is required, the call button
		// replaces the contact text.
		if (!deal.isBookingRequired()) {
			view.findViewById(R.id.callToBookBtn).setVisibility(View.GONE);
			view.findViewById(R.id.dealContactNumber).setVisibility(View.VISIBLE);
			dealContactNumber.setText("N.A");
		} else {
			view.findViewById(R.id.callToBookBtn).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dealContactNumber).setVisibility(View.GONE);

		}

		// All five hearts are first reset to the outline image, then filled from the floor of the
		// rating. A fractional part above zero turns the next heart into a half heart. Example:
		// 3.5 gives hearts 1 to 3 full, 4 half and 5 outline.
		if ((deal.getReviewsCount() != null) && (deal.getReviewsCount() != 0)) {
			favouriteImageOne.setImageResource(R.mipmap.heart_n);
			favouriteImageTwo.setImageResource(R.mipmap.heart_n);
			favouriteImageThree.setImageResource(R.mipmap.heart_n);
			favouriteImageFour.setImageResource(R.mipmap.heart_n);
			favouriteImageFive.setImageResource(R.mipmap.heart_n);
			double rating = deal.getReviewsCount();
			double haveHalf = rating - Math.floor(rating);
			boolean showHalfHeart = haveHalf > 0;
			// A floor of 0 (for example a rating of 0.5) or above 5 matches no case, so all hearts
			// stay as outlines.
			switch ((int) Math.floor(rating)) {
				case 1:
					favouriteImageOne.setImageResource(R.mipmap.heart);

					if (showHalfHeart) {
						favouriteImageTwo.setImageResource(R.mipmap.heart_half_red);
					}
					break;
				case 2:
					favouriteImageOne.setImageResource(R.mipmap.heart);
					favouriteImageTwo.setImageResource(R.mipmap.heart);

					if (showHalfHeart) {
						favouriteImageThree.setImageResource(R.mipmap.heart_half_red);
					}
					break;
				case 3:
					favouriteImageOne.setImageResource(R.mipmap.heart);
					favouriteImageTwo.setImageResource(R.mipmap.heart);
					favouriteImageThree.setImageResource(R.mipmap.heart);

					if (showHalfHeart) {
						favouriteImageFour.setImageResource(R.mipmap.heart_half_red);
					}
					break;
				case 4:
					favouriteImageOne.setImageResource(R.mipmap.heart);
					favouriteImageTwo.setImageResource(R.mipmap.heart);
					favouriteImageThree.setImageResource(R.mipmap.heart);
					favouriteImageFour.setImageResource(R.mipmap.heart);

					if (showHalfHeart) {
						favouriteImageFive.setImageResource(R.mipmap.heart_half_red);
					}
					break;
				case 5:
					favouriteImageOne.setImageResource(R.mipmap.heart);
					favouriteImageTwo.setImageResource(R.mipmap.heart);
					favouriteImageThree.setImageResource(R.mipmap.heart);
					favouriteImageFour.setImageResource(R.mipmap.heart);
					favouriteImageFive.setImageResource(R.mipmap.heart);
					break;
			}
		}

		// Info deals show the want-this button, with a white star if the user already liked the
		// deal and a gray one if not. They hide the kope and review buttons.
		if (deal.isInfoFlag()) {
			wantThisBtn.setVisibility(View.VISIBLE);

			if (deal.isInfoDealLikeStatus()) {
				wantThisBtnImage.setImageResource(R.drawable.ic_white_star);
			} else {
				wantThisBtnImage.setImageResource(R.drawable.ic_gray_star);
			}

			view.findViewById(R.id.kopeLL).setVisibility(View.GONE);
			view.findViewById(R.id.kopeBtn).setVisibility(View.GONE);
			view.findViewById(R.id.reviewBtn).setVisibility(View.GONE);
			// INVISIBLE, unlike GONE, keeps the space of the non-info section in the layout while
			// hiding it.
			view.findViewById(R.id.nonInfoDetailLL).setVisibility(View.INVISIBLE);
		} else {
			wantThisBtn.setVisibility(View.GONE);
			view.findViewById(R.id.nonInfoDetailLL).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Chooses the dialog text for a deal whose button can't act. A hot deal with hot status says
	 * it was redeemed when fromWhere is 994 or 993, and koped for any other fromWhere. All other
	 * deals say the deal is not available.
	 */
	private void checkDealStatus(Deal deal) {
		if (deal.isHotDeal() && deal.isHotDealStatus()) {
			if ((fromWhere == 994) || (fromWhere == 993)) {
				MyDialog.showInfoDialog(getActivity(), "INFORMATION", "You already redeemed this hot deal.", null);
			} else {
				MyDialog.showInfoDialog(getActivity(), "INFORMATION", "You already koped this hot deal.", null);
			}
		} else {
			MyDialog.showInfoDialog(getActivity(), "INFORMATION", "Sorry! Deal is not available.", null);
		}
	}

	/**
	 * Fills the redeem view, where the price is in points: it hides the kope and review buttons
	 * and shows the redeem button with the user's current points. It returns early when the
	 * response holds no deal.
	 */
	public void loadDataToViewRedeemView(DealDetailsResponse dealDeatilsResponse) {
		final TextView dealTitleText = (TextView) view.findViewById(R.id.dealTitle);
		TextView priceNormalText = (TextView) view.findViewById(R.id.priceNormalText);
		TextView validText = (TextView) view.findViewById(R.id.validText);
		TextView priceUpText = (TextView) view.findViewById(R.id.priceUpText);
		TextView priceUpSupportText = (TextView) view.findViewById(R.id.priceUpSupportText);
		TextView extendedToText = (TextView) view.findViewById(R.id.extendedTo);
		TextView redeemBtnText = (TextView) view.findViewById(R.id.redeemBtntxt);

		TextView redeemBtnSupportText = (TextView) view.findViewById(R.id.redeemBtnSupporttxt);

		TextView savingAmountText = (TextView) view.findViewById(R.id.savingAmountText);

		// These are hidden before the deal check, so they stay hidden even when the method returns
		// early.
		view.findViewById(R.id.kopeBtn).setVisibility(View.GONE);

		view.findViewById(R.id.reviewBtn).setVisibility(View.GONE);

		RelativeLayout redeemBtn = (RelativeLayout) view.findViewById(R.id.redeemBtn);

		RelativeLayout wantThisBtn = (RelativeLayout) view.findViewById(R.id.wantThisBtn);

		TextView wantThisBtnText = (TextView) view.findViewById(R.id.wantThisBtntxt);

		ImageView wantThisBtnImage = (ImageView) view.findViewById(R.id.wantThisBtnImage);

		redeemBtn.setVisibility(View.VISIBLE);
		priceUpSupportText.setVisibility(View.VISIBLE);
		savingAmountText.setVisibility(View.GONE);

		ImageView favouriteImageFive = (ImageView) view.findViewById(R.id.favouriteImageFive);
		ImageView favouriteImageFour = (ImageView) view.findViewById(R.id.favouriteImageFour);
		ImageView favouriteImageThree = (ImageView) view.findViewById(R.id.favouriteImageThree);
		ImageView favouriteImageOne = (ImageView) view.findViewById(R.id.favouriteImageOne);
		ImageView favouriteImageTwo = (ImageView) view.findViewById(R.id.favouriteImageTwo);
		ImageView twitterImage = (ImageView) view.findViewById(R.id.twitterImageView);
		ImageView fbImage = (ImageView) view.findViewById(R.id.fbImageView);
		ImageView instaImage = (ImageView) view.findViewById(R.id.instaImageView);

		final Deal deal = dealDeatilsResponse.getDeal();
		if (deal == null) {
			return;
		}

		List<OutletWorkingHour> outletOpeningHour = deal.getOutletWorkingHours();

		LinearLayout outletOpenOuterLL = (LinearLayout) view.findViewById(R.id.outletOpenOuterLL);

		LinearLayout outletOpenHourLL = (LinearLayout) view.findViewById(R.id.outletOpenHourLL);

		outletOpenHourLL.removeAllViews();

		// Here each working hour is its own row, with no grouping. Day codes 1 to 7 map to Sunday
		// to Saturday, and any other code shows Mon-Sun.
		if (outletOpeningHour != null && (!outletOpeningHour.isEmpty())) {
			for (OutletWorkingHour workingHour : outletOpeningHour) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.open_hour_item_layout, null);
				TextView description = (TextView) view.findViewById(R.id.descriptionOptionTV);
				TextView optionNo = (TextView) view.findViewById(R.id.optionNoText);
				String day = "Mon-Sun";
				if (workingHour.getDay() == 1) {
					day = "Sunday";
				}
				if (workingHour.getDay() == 2) {
					day = "Monday";
				}

				if (workingHour.getDay() == 3) {
					day = "Tuesday";
				}

				if (workingHour.getDay() == 4) {
					day = "Wednesday";
				}

				if (workingHour.getDay() == 5) {
					day = "Thursday";
				}

				if (workingHour.getDay() == 6) {
					day = "Friday";
				}
				if (workingHour.getDay() == 7) {
					day = "Saturday";
				}

				optionNo.setText(day);

				// Start and end times go from the server format to 12-hour text. A parse failure
				// is ignored, and the row keeps the layout's default description text.
				try {
					description.setText(
							DateTime.getDateFromUTC(workingHour.getStartTime(), Constants.TIME_SERVER_FORMATE,
									Constants.TIME_TWELVE_HOUR_FORMATE) + "-" + DateTime
									.getDateFromUTC(workingHour.getEndTime(), Constants.TIME_SERVER_FORMATE,
											Constants.TIME_TWELVE_HOUR_FORMATE));
				} catch (ParseException e) {

				}

				outletOpenHourLL.addView(view);
			}
		} else {
			// With no hours, the whole outer hours section is hidden, not just the inner list.
			outletOpenOuterLL.setVisibility(View.GONE);
		}

		if ((deal.getBalanceQty() != null && (deal.getBalanceQty() != -1))) {
			quantityAvailable.setText("Available Quantity : " + deal.getBalanceQty());
			quantityAvailableLL.setVisibility(View.VISIBLE);
		} else {
			quantityAvailableLL.setVisibility(View.GONE);
		}

		// The kope section is shown only for deal types other than 2 that are neither frozen nor
		// coming soon. Nothing in this method hides it again, except the info-deal branch below.
		if ((deal.getDealType() != 2) && (!deal.isDealFreeze()) && (!deal.isCommingSoonDeal())) {
			view.findViewById(R.id.kopeLL).setVisibility(View.VISIBLE);
		}
		if ((!deal.isDealFreeze()) && (!deal.isCommingSoonDeal())) {
			redeemBtn.setVisibility(View.VISIBLE);
		} else {
			redeemBtn.setVisibility(View.GONE);
		}

		// As in the plain view, the later block wins. A hot deal with a balance of 0 ends up
		// reading REDEEMED; both blocks use the brown background and the checkDealStatus click.
		if ((deal != null) && (deal.getBalanceQty() != null) && (deal.getBalanceQty() == 0)) {
			redeemBtnText.setText("Fully Redeemed");
			redeemBtnSupportText.setVisibility(View.GONE);
			redeemBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkDealStatus(deal);
				}
			});
			redeemBtn.setBackgroundColor(getResources().getColor(R.color.colorBrown));
		}
		if (deal.isHotDeal() && deal.isHotDealStatus()) {
			redeemBtnText.setText("REDEEMED");
			redeemBtnSupportText.setVisibility(View.GONE);
			redeemBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkDealStatus(deal);
				}
			});
			redeemBtn.setBackgroundColor(getResources().getColor(R.color.colorBrown));
		}

		// A points cost that LbkUtils counts as empty shows Free; otherwise it reads, for example,
		// 250 pts.
		String pointsToReddem = !LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? deal.getPointsToRedeem() + " pts" : "Free";

		priceNormalText.setText(pointsToReddem);

		String points = LbkUtils.convertDoubleToString(LbkUtils.getUserDetail(getActivity()).getCredit(), 0);

		// The USER_POINTS value saved in shared preferences takes priority. Only when it is empty
		// is the stored user's credit used, formatted with 0 decimals.
		String currentPoints = LbkUtils.getFromSharedPreference(getActivity(), "USER_POINTS");

		if (TextUtils.isEmpty(currentPoints)) {
			priceUpText.setText("" + (!TextUtils.isEmpty(points + "") ?
					points + " pts" : "0 pts"));
		} else {
			priceUpText.setText(currentPoints + " pts");
		}

		priceUpText.setTextColor(getResources().getColor(R.color.theme));

		dealTitleText.setText(!TextUtils.isEmpty(deal.getTitle()) ? deal.getTitle() : "");

		String time = null;
		String extendedTime = null;
		String startTime=null;
		try {
			time = TextUtils.isEmpty(deal.getExpiry()) ? ""
					: DateTime.getDateTime(deal.getExpiry(), Constants.DATE_DAY_FORMATE, Constants.DATE_IN_FORMATE);
			startTime = TextUtils.isEmpty(deal.getStartDate()) ? ""
					: DateTime.getDateTime(deal.getStartDate(), Constants.DATE_DAY_FORMATE, Constants.DATE_IN_FORMATE);
			extendedTime = TextUtils.isEmpty(deal.getExtended()) ? ""
					: DateTime.getDateTime(deal.getExtended(), Constants.DATE_DAY_FORMATE, Constants.DATE_IN_FORMATE);
			Log.d("time", time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Validity runs from the start date to the extended date; the expiry is converted but only
		// logged.
		validText.setText("Validity :" + startTime + "-" + extendedTime);
		extendedToText.setVisibility(View.GONE);

		if (!deal.isBookingRequired()) {
			view.findViewById(R.id.callToBookBtn).setVisibility(View.GONE);
			view.findViewById(R.id.dealContactNumber).setVisibility(View.VISIBLE);
			dealContactNumber.setText("N.A");
		} else {
			view.findViewById(R.id.callToBookBtn).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dealContactNumber).setVisibility(View.GONE);
		}

		// This savings text is set, but savingAmountText was made GONE earlier in this method, so
		// it is not visible in this view.
		savingAmountText
				.setText("Save $ " + LbkUtils.convertDoubleToString(deal.getPrice() - deal.getDiscountedPrice(), 2));

		if ((deal.getReviewsCount() != null) && (deal.getReviewsCount() != 0)) {
			favouriteImageOne.setImageResource(R.mipmap.heart_n);
			favouriteImageTwo.setImageResource(R.mipmap.heart_n);
			favouriteImageThree.setImageResource(R.mipmap.heart_n);
			favouriteImageFour.setImageResource(R.mipmap.heart_n);
			favouriteImageFive.setImageResource(R.mipmap.heart_n);
			double rating = deal.getReviewsCount();
			double haveHalf = rating - Math.floor(rating);
			boolean showHalfHeart = haveHalf > 0;
			switch ((int) Math.floor(rating)) {
				case 1:
					favouriteImageOne.setImageResource(R.mipmap.heart);

					if (showHalfHeart) {
						favouriteImageTwo.setImageResource(R.mipmap.heart_half_red);
					}
					break;
				case 2:
					favouriteImageOne.setImageResource(R.mipmap.heart);
					favouriteImageTwo.setImageResource(R.mipmap.heart);

					if (showHalfHeart) {
						favouriteImageThree.setImageResource(R.mipmap.heart_half_red);
					}
					break;
				case 3:
					favouriteImageOne.setImageResource(R.mipmap.heart);
					favouriteImageTwo.setImageResource(R.mipmap.heart);
					favouriteImageThree.setImageResource(R.mipmap.heart);

					if (showHalfHeart) {
						favouriteImageFour.setImageResource(R.mipmap.heart_half_red);
					}
					break;
				case 4:
					favouriteImageOne.setImageResource(R.mipmap.heart);
					favouriteImageTwo.setImageResource(R.mipmap.heart);
					favouriteImageThree.setImageResource(R.mipmap.heart);
					favouriteImageFour.setImageResource(R.mipmap.heart);

					if (showHalfHeart) {
						favouriteImageFive.setImageResource(R.mipmap.heart_half_red);
					}
					break;
				case 5:
					favouriteImageOne.setImageResource(R.mipmap.heart);
					favouriteImageTwo.setImageResource(R.mipmap.heart);
					favouriteImageThree.setImageResource(R.mipmap.heart);
					favouriteImageFour.setImageResource(R.mipmap.heart);
					favouriteImageFive.setImageResource(R.mipmap.heart);
					break;
			}
		}

		// Listing deals hide the price, people count and validity sections; others show them.
		if (!deal.isListing()) {
			view.findViewById(R.id.piceInfoDetailLL).setVisibility(View.VISIBLE);
			view.findViewById(R.id.peopleCountLL).setVisibility(View.VISIBLE);
			view.findViewById(R.id.validityLL).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.piceInfoDetailLL).setVisibility(View.GONE);
			view.findViewById(R.id.peopleCountLL).setVisibility(View.GONE);
			view.findViewById(R.id.validityLL).setVisibility(View.GONE);
		}

		if (deal.isInfoFlag()) {
			wantThisBtn.setVisibility(View.VISIBLE);

			if (deal.isInfoDealLikeStatus()) {
				wantThisBtnImage.setImageResource(R.drawable.ic_white_star);
			} else {
				wantThisBtnImage.setImageResource(R.drawable.ic_gray_star);
			}

			view.findViewById(R.id.kopeLL).setVisibility(View.GONE);
			view.findViewById(R.id.kopeBtn).setVisibility(View.GONE);
			view.findViewById(R.id.reviewBtn).setVisibility(View.GONE);
			view.findViewById(R.id.nonInfoDetailLL).setVisibility(View.INVISIBLE);
		} else {
			view.findViewById(R.id.nonInfoDetailLL).setVisibility(View.VISIBLE);
			wantThisBtn.setVisibility(View.GONE);
			// For non-info deals with a promo code, the button reads REDEEM and its support text
			// is made INVISIBLE, so it keeps its space.
			if (deal.isPromoCodeFlag()) {
				redeemBtnText.setText("REDEEM");
				redeemBtnSupportText.setVisibility(View.INVISIBLE);
			}

		}

	}

	/**
	 * Fills the history view from a redemption record rather than a deal: the review button
	 * replaces the redeem button, and the validity starts at the redemption time. It returns early
	 * when the record is null.
	 */
	public void loadDataToViewHistoryView(RedeemHistoryResponse dealDeatilsResponse) {
		final TextView dealTitleText = (TextView) view.findViewById(R.id.dealTitle);
		TextView priceNormalText = (TextView) view.findViewById(R.id.priceNormalText);
		TextView validText = (TextView) view.findViewById(R.id.validText);
		TextView priceUpText = (TextView) view.findViewById(R.id.priceUpText);
		TextView extendedToText = (TextView) view.findViewById(R.id.extendedTo);
		TextView redeemBtnText = (TextView) view.findViewById(R.id.redeemBtntxt);

		TextView redeemBtnSupportText = (TextView) view.findViewById(R.id.redeemBtnSupporttxt);
		TextView priceUpSupportText = (TextView) view.findViewById(R.id.priceUpSupportText);

		TextView savingAmountText = (TextView) view.findViewById(R.id.savingAmountText);

		// The kope and want-this buttons are hidden and the review button is shown before the null
		// check, so this layout applies even on an early return.
		view.findViewById(R.id.kopeBtn).setVisibility(View.GONE);
		view.findViewById(R.id.wantThisBtn).setVisibility(View.GONE);

		Button reviewBtn = (Button) view.findViewById(R.id.reviewBtn);
		reviewBtn.setVisibility(View.VISIBLE);

		RelativeLayout redeemBtn = (RelativeLayout) view.findViewById(R.id.redeemBtn);
		redeemBtn.setVisibility(View.GONE);

		savingAmountText.setVisibility(View.GONE);

		ImageView favouriteImageFive = (ImageView) view.findViewById(R.id.favouriteImageFive);
		ImageView favouriteImageFour = (ImageView) view.findViewById(R.id.favouriteImageFour);

		ImageView favouriteImageThree = (ImageView) view.findViewById(R.id.favouriteImageThree);

		ImageView favouriteImageOne = (ImageView) view.findViewById(R.id.favouriteImageOne);
		ImageView favouriteImageTwo = (ImageView) view.findViewById(R.id.favouriteImageTwo);
		ImageView twitterImage = (ImageView) view.findViewById(R.id.twitterImageView);
		ImageView fbImage = (ImageView) view.findViewById(R.id.fbImageView);
		ImageView instaImage = (ImageView) view.findViewById(R.id.instaImageView);

		final RedeemHistoryResponse deal = dealDeatilsResponse;
		if (deal == null) {
			return;
		}

		List<OutletWorkingHour> outletOpeningHour = deal.getOutletWorkingHours();

		LinearLayout outletOpenOuterLL = (LinearLayout) view.findViewById(R.id.outletOpenOuterLL);

		LinearLayout outletOpenHourLL = (LinearLayout) view.findViewById(R.id.outletOpenHourLL);

		outletOpenHourLL.removeAllViews();

		if (outletOpeningHour != null && (!outletOpeningHour.isEmpty())) {
			for (OutletWorkingHour workingHour : outletOpeningHour) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.open_hour_item_layout, null);

				TextView description = (TextView) view.findViewById(R.id.descriptionOptionTV);

				TextView optionNo = (TextView) view.findViewById(R.id.optionNoText);

				String day = "Mon-Sun";
				if (workingHour.getDay() == 1) {
					day = "Sunday";
				}
				if (workingHour.getDay() == 2) {
					day = "Monday";
				}

				if (workingHour.getDay() == 3) {
					day = "Tuesday";
				}

				if (workingHour.getDay() == 4) {
					day = "Wednesday";
				}

				if (workingHour.getDay() == 5) {
					day = "Thursday";
				}

				if (workingHour.getDay() == 6) {
					day = "Friday";
				}
				if (workingHour.getDay() == 7) {
					day = "Saturday";
				}

				optionNo.setText(day);

				try {
					description.setText(
                            DateTime.getDateFromUTC(workingHour.getStartTime(), Constants.TIME_SERVER_FORMATE,
									Constants.TIME_TWELVE_HOUR_FORMATE) + "-" + DateTime
									.getDateFromUTC(workingHour.getEndTime(), Constants.TIME_SERVER_FORMATE,
											Constants.TIME_TWELVE_HOUR_FORMATE));
				} catch (ParseException e) {

				}

				outletOpenHourLL.addView(view);
			}
		} else {
			outletOpenOuterLL.setVisibility(View.GONE);
		}

		// Deal types other than 2 that are not frozen show the kope section and make the savings
		// text visible again. That text was made GONE above.
		if ((deal != null && deal.getDealType() != 2) && (!deal.isDealFreeze())) {
			view.findViewById(R.id.kopeLL).setVisibility(View.VISIBLE);
			savingAmountText.setVisibility(View.VISIBLE);
		}

		if ((deal.getBalanceQty() != null && (deal.getBalanceQty() != -1))) {
			quantityAvailable.setText("Available Quantity : " + deal.getBalanceQty());
			quantityAvailableLL.setVisibility(View.VISIBLE);
		} else {
			quantityAvailableLL.setVisibility(View.GONE);
		}

		// Expired records show a gray LOBANG EXPIRED button, and no click handler is set in that
		// branch. Otherwise, a review status of -1 offers REVIEW NOW; any other status offers VIEW
		// MY REVIEW.
		if (deal != null) {
			if (deal.isDealExpired()) {
				reviewBtn.setText("LOBANG EXPIRED");
				reviewBtn.setBackgroundResource(R.color.colorGray);
			} else {
				if (deal.getReviewStatus() == -1) {
					reviewBtn.setText("REVIEW NOW");
					reviewBtn.setBackgroundResource(R.color.theme);
					reviewBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							RedeemHistoryResponse data = (RedeemHistoryResponse) v.getTag();
							// Both review buttons pass the whole record as DATA_TO_MOVE and start
							// the screen from the host activity with HISTORY_REVIEW.
							Intent intent = new Intent(getActivity(), WriteUsReviewActivity.class);
							intent.putExtra("DATA_TO_MOVE", deal);
							((NewDetailActivity) getActivity()).startActivityForResult(intent, HISTORY_REVIEW);

						}
					});
				} else {
					reviewBtn.setText("VIEW MY REVIEW");
					reviewBtn.setBackgroundResource(R.color.colorGray);
					reviewBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							RedeemHistoryResponse data = (RedeemHistoryResponse) v.getTag();
							Intent intent = new Intent(getActivity(), SeeReviewActivity.class);
							intent.putExtra("DATA_TO_MOVE", deal);
							((NewDetailActivity) getActivity()).startActivityForResult(intent, HISTORY_REVIEW);
						}
					});
				}

				reviewBtn.setEnabled(true);
			}
		}

		// The redeem button was hidden at the top of this method, so this text and click handler
		// only matter if something shows it again.
		if ((deal != null) && (deal.getBalanceQty() != null) && (deal.getBalanceQty() == 0)) {
			redeemBtnText.setText("Fully Redeemed");
			redeemBtnSupportText.setVisibility(View.GONE);
			redeemBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyDialog.showInfoDialog(getActivity(), "INFORMATION", "Sorry! Deal is not available.", null);
				}
			});
			redeemBtn.setBackgroundColor(getResources().getColor(R.color.colorBrown));
		}

		// Labels are added here that the redeem view leaves out, for example To Redeem: 250 pts
		// and Current pts: 1200 pts.
		String title = "To Redeem: ";
		String pointsToReddem = !LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? deal.getPointsToRedeem() + " pts" : "Free";
		priceNormalText.setText(title + pointsToReddem);

		String points = LbkUtils.convertDoubleToString(LbkUtils.getUserDetail(getActivity()).getCredit(), 0);

		String currentPoints = LbkUtils.getFromSharedPreference(getActivity(), "USER_POINTS");

		if (TextUtils.isEmpty(currentPoints)) {

			priceUpText.setText("Current pts: " + (!TextUtils.isEmpty(points + "") ?
					points + " pts" : "0 pts"));
		} else {
			priceUpText.setText("Current pts: " + currentPoints + " pts");
		}
		priceUpText.setTextColor(getResources().getColor(R.color.theme));

		dealTitleText.setText(!TextUtils.isEmpty(deal.getTitle()) ? deal.getTitle() : "");

		String time = null;
		String extendedTime = null;
		String redeemTime = null;
		try {
			time = TextUtils.isEmpty(deal.getExpiry()) ? ""
					: DateTime.getDateTime(deal.getExpiry(), Constants.DATE_DAY_FORMATE, Constants.DATE_IN_FORMATE);
			// The redemption time comes from getTime and is reformatted like the other dates. It
			// replaces the start date in the validity text.
			redeemTime = TextUtils.isEmpty(deal.getTime()) ? ""
					: DateTime.getDateTime(deal.getTime(), Constants.DATE_DAY_FORMATE, Constants.DATE_IN_FORMATE);
			extendedTime = TextUtils.isEmpty(deal.getExtended()) ? ""
					: DateTime.getDateTime(deal.getExtended(), Constants.DATE_DAY_FORMATE, Constants.DATE_IN_FORMATE);
			Log.d("time", time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		validText.setText("Validity :" + redeemTime + "-" + extendedTime);
		extendedToText.setVisibility(View.GONE);

		// Here the call button depends on whether a mobile number exists, not on a booking flag.
		if (TextUtils.isEmpty(deal.getMobileNo())) {
			view.findViewById(R.id.callToBookBtn).setVisibility(View.GONE);
			view.findViewById(R.id.dealContactNumber).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.callToBookBtn).setVisibility(View.VISIBLE);
			view.findViewById(R.id.dealContactNumber).setVisibility(View.GONE);
		}

		// Savings in this view is the record's debit amount, not a price difference.
		savingAmountText.setText("Savings $ " + LbkUtils.convertDoubleToString(deal.getDebit(), 2));

		// Same heart rules as the other views: outlines first, floor of the rating as full hearts,
		// and a half heart for any fractional part.
		if ((deal.getReviewsCount() != null) && (deal.getReviewsCount() != 0)) {
			favouriteImageOne.setImageResource(R.mipmap.heart_n);
			favouriteImageTwo.setImageResource(R.mipmap.heart_n);
			favouriteImageThree.setImageResource(R.mipmap.heart_n);
			favouriteImageFour.setImageResource(R.mipmap.heart_n);
			favouriteImageFive.setImageResource(R.mipmap.heart_n);
			double rating = deal.getReviewsCount();
			double haveHalf = rating - Math.floor(rating);
			boolean showHalfHeart = haveHalf > 0;
			switch ((int) Math.floor(rating)) {
				case 1:
					favouriteImageOne.setImageResource(R.mipmap.heart);

					if (showHalfHeart) {
						favouriteImageTwo.setImageResource(R.mipmap.heart_half_red);
					}
					break;
				case 2:
					favouriteImageOne.setImageResource(R.mipmap.heart);
					favouriteImageTwo.setImageResource(R.mipmap.heart);

					if (showHalfHeart) {
						favouriteImageThree.setImageResource(R.mipmap.heart_half_red);
					}
					break;
				case 3:
					favouriteImageOne.setImageResource(R.mipmap.heart);
					favouriteImageTwo.setImageResource(R.mipmap.heart);
					favouriteImageThree.setImageResource(R.mipmap.heart);

					if (showHalfHeart) {
						favouriteImageFour.setImageResource(R.mipmap.heart_half_red);
					}
					break;
				case 4:
					favouriteImageOne.setImageResource(R.mipmap.heart);
					favouriteImageTwo.setImageResource(R.mipmap.heart);
					favouriteImageThree.setImageResource(R.mipmap.heart);
					favouriteImageFour.setImageResource(R.mipmap.heart);

					if (showHalfHeart) {
						favouriteImageFive.setImageResource(R.mipmap.heart_half_red);
					}
					break;
				case 5:
					favouriteImageOne.setImageResource(R.mipmap.heart);
					favouriteImageTwo.setImageResource(R.mipmap.heart);
					favouriteImageThree.setImageResource(R.mipmap.heart);
					favouriteImageFour.setImageResource(R.mipmap.heart);
					favouriteImageFive.setImageResource(R.mipmap.heart);
					break;
			}
		}
	}

	@Override
	public void onResultListener(Object result) {
		if (result instanceof List) {

		}
	}

	/**
	 * When a CommonResponse arrives for the CAN_FAV request id, the host reloads its data through
	 * makeRequest(false).
	 */
	@Override
	public void onResultListener(Object object, int requestId) {
		if (object instanceof CommonResponse) {

			CommonResponse response = (CommonResponse) object;

			if (requestId == Constants.CAN_FAV) {
				((NewDetailActivity) getActivity()).makeRequest(false);
			}
		}
	}

	@Override
	public void onErrorListener(Object errorMessage) {

	}

	/**
	 * A yesButton event without an object logs the user out through LbkUtils.
	 */
	@Override
	public void onEventListener(int eventType) {

		if (eventType == R.id.yesButton) {
			LbkUtils.logOut(getActivity());
		}
	}

	/**
	 * Handles list-item events. The favourite event needs a login and opens either the favourite
	 * dialog or the sign-in dialog. The yesButton event with a Deal sends the favourite change.
	 * The deal image opens another detail page.
	 */
	@Override
	public void onEventListener(int eventType, Object object) {

		switch (eventType) {
			case R.id.favouriteDealImage:
				// When the user is logged in, a Deal gets the favourite dialog. When not, a
				// sign-in prompt is shown with this fragment as its listener.
				if (LbkUtils.loginState(getActivity())) {
					if (object instanceof Deal) {
						Deal deal = (Deal) object;
						MyDialog.showFavDialog(getActivity(), deal, this);
					}
				} else {
					MyDialog.showLoginDialog(getActivity(), this, "To continue,Sign In is required.", "Sign in",
							"Cancel");
				}

				break;
			case R.id.yesButton:
				if (object instanceof Deal) {
					Deal deal = (Deal) object;

					if (deal == null) {
						return;
					}

					// The favourite task runs only when a network is available, with the deal id,
					// the outlet id and the current favourite status. With no network, nothing
					// happens and no message is shown.
					if (LbkUtils.isNetworkAvailable(getActivity())) {
						new MakeFavouriteAsynctask(getActivity(), this, deal.getDealId(), deal.getOutletId(),
								deal.isFavouriteStatus()).execute();
					}
				}
				break;
			case R.id.dealImageView:

				if (object instanceof Deal) {
					Deal deal = (Deal) object;
					Intent intent = new Intent(getActivity(), NewDetailActivity.class);
					intent.putExtra("TITLE", "Lobangs");
					intent.putExtra("DATA_TO_MOVE", deal);
					// The new detail page is started with CAN_FAV as the request code and the
					// title Lobangs.
					startActivityForResult(intent, Constants.CAN_FAV);
				}
				break;
		}
	}

	// Groups consecutive days sharing the same hours into "(Day to Day)" keys mapped to their hours.
	private Map<String, String> setOperatingHoursToLayout(List<OutletWorkingHour> outletWorkingHours) {
		// A LinkedHashMap keeps the groups in the order of the input list. An identical day label
		// added again replaces the earlier hours but keeps the earlier position.
		Map<String, String> hashMap = new LinkedHashMap<>();

		if (outletWorkingHours != null && outletWorkingHours.size() > 0) {
			// Server times are parsed as 24-hour HH:mm:ss and shown as 12-hour hh:mm a. For
			// example, 13:30:00 becomes 01:30 PM.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
			SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
			String timing = "";
			String text = "";
			// Each pass compares the current day's hours with the next day's hours. The last entry
			// has no next day, so it always closes its group.
			for (int i = 0; i < outletWorkingHours.size(); i++) {
				try {
					timing = displayFormat.format(simpleDateFormat.parse(outletWorkingHours.get(i).getStartTime()))
							+ " - " + displayFormat.format(simpleDateFormat.parse(outletWorkingHours.get(i).getEndTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				String nextTiming = "";
				if (i != (outletWorkingHours.size() - 1)) {
					try {
						nextTiming = displayFormat.format(simpleDateFormat.parse(outletWorkingHours.get(i + 1).getStartTime()))
								+ " - " + displayFormat.format(simpleDateFormat.parse(outletWorkingHours.get(i + 1).getEndTime()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				// A group starts with the current day's name only when no group is open. A day
				// code outside 1 to 7 adds no name, so the text stays empty.
				if (text.isEmpty()) {
					if (outletWorkingHours.get(i).getDay() == 1) {
						text += "Sunday";
					} else if (outletWorkingHours.get(i).getDay() == 2) {
						text += "Monday";
					} else if (outletWorkingHours.get(i).getDay() == 3) {
						text += "Tuesday";
					} else if (outletWorkingHours.get(i).getDay() == 4) {
						text += "Wednessday";
					} else if (outletWorkingHours.get(i).getDay() == 5) {
						text += "Thursday";
					} else if (outletWorkingHours.get(i).getDay() == 6) {
						text += "Friday";
					} else if (outletWorkingHours.get(i).getDay() == 7) {
						text += "Saturday";
					}

				}

				// When the next day has the same hours, only the first day is kept and the next
				// day's name is appended. Example: Monday, Tuesday and Wednesday all 09:00 AM -
				// 05:00 PM build Monday to Tuesday, then Monday to Wednesday.
				if (i != (outletWorkingHours.size() - 1) && timing.equals(nextTiming)) {
					if (!text.isEmpty()) {
						String[] textArr = text.split(" to ");
						text = textArr[0];
					}
					if (outletWorkingHours.get(i + 1).getDay() == 1) {
						text += " to Sunday";
					} else if (outletWorkingHours.get(i + 1).getDay() == 2) {
						text += " to Monday";
					} else if (outletWorkingHours.get(i + 1).getDay() == 3) {
						text += " to Tuesday";
					} else if (outletWorkingHours.get(i + 1).getDay() == 4) {
						text += " to Wednessday";
					} else if (outletWorkingHours.get(i + 1).getDay() == 5) {
						text += " to Thursday";
					} else if (outletWorkingHours.get(i + 1).getDay() == 6) {
						text += " to Friday";
					} else if (outletWorkingHours.get(i + 1).getDay() == 7) {
						text += " to Saturday";
					}
				} else {
					// When the hours change, the open group is stored in parentheses with the
					// current day's hours, and a new group is started. Example: Monday to Tuesday
					// at 9-5 followed by a 10-6 day stores (Monday to Tuesday) and then starts a
					// new group for the 10-6 day.
					if (!text.isEmpty()) {
						hashMap.put("(" + text + ")", timing);
						text = "";
					}
				}
			}

			// Stores a group still open after the loop, using the hours of the last entry.
			if (!text.isEmpty()) {
				hashMap.put("(" + text + ")", timing);
			}
		}
		return hashMap;
	}

	/**
	 * Listens only for REFRESH_DETAIL_FRAGMENT broadcasts. It registers on the host activity, so
	 * onDestroy must unregister from the same activity.
	 */
	private void registerMyReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("REFRESH_DETAIL_FRAGMENT");
		getActivity().registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * Only a successful result for request 100, the review screen started from the plain view,
	 * sets the application's favourite refresh flag. Other codes and cancelled results change
	 * nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				LbkApplication.getInstance().setFavRefresh(true);
			}
		}
	}
}
