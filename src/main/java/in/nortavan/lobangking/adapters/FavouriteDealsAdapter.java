package in.nortavan.lobangking.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.AccessCodeActivity;
import in.nortavan.lobangking.asynctasks.CheckKopeStatusAsyncTask;
import in.nortavan.lobangking.dtos.FavouriteResponse;
import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.dtos.OutletWorkingHour;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends ArrayAdapter but serves items and count from its own dealList field. It implements
 * ResultCallBack so it can be handed to the async task. It implements OnEventListener so that the
 * int variant can react to R.id.yesButton.
 */
public class FavouriteDealsAdapter extends ArrayAdapter<FavouriteResponse> implements ResultCallBack, OnEventListener {

	/**
	 * Used for dialogs, toasts and display metrics. onResultListener(Object, int) casts it to
	 * Activity, so that path needs an Activity context.
	 */
	private Context context;
	/**
	 * getItem and getCount read this field rather than ArrayAdapter's own storage, so it decides
	 * what the list shows.
	 */
	private List<FavouriteResponse> dealList;
	/**
	 * Receives the code 2000 responses that the one-argument onResultListener passes on.
	 */
	private ResultCallBack resultCallBack;
	/**
	 * Gets every row tap, as the view id plus the tapped row's FavouriteResponse.
	 */
	OnEventListener onEventListener;
	/**
	 * One listener instance is shared by every image load in every row.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private String url;
	/**
	 * Both are written by kopeThisDeal before the async check starts and read back when the result
	 * arrives. A second KOPE tap before that result overwrites them, so the launched screen gets
	 * the latest tapped deal.
	 */
	private KopeDealBean kopeDealBean;
	private FavouriteResponse deal;
	/**
	 * Goes to CheckKopeStatusAsyncTask and picks the button label and sold-out badge. With the
	 * initial value 2 the text is KOPE and the badge is fullykoped; 993 or 994 give REDEEM and
	 * default_redeemed.
	 */
	private int fromWhere =2;

	/**
	 * The same list goes to super and to dealList. resourceId only reaches ArrayAdapter, because
	 * getView always inflates R.layout.fav_item_row.
	 */
	public FavouriteDealsAdapter(Context context, OnEventListener onEventListener, ResultCallBack resultCallBack, int resourceId, List<FavouriteResponse> dealList) {
		super(context, resourceId, dealList);
		this.dealList = dealList;
		this.context = context;
		this.resultCallBack = resultCallBack;
		this.onEventListener = onEventListener;
	}

	public List<FavouriteResponse> getDealList() {
		return dealList;
	}

	/**
	 * Replaces only this field, not ArrayAdapter's storage, and does not refresh the list; rows
	 * change only once notifyDataSetChanged is called.
	 */
	public void setDealList(List<FavouriteResponse> dealList) {
		this.dealList = dealList;
	}

	@Override
	public FavouriteResponse getItem(int position) {
		// An index outside the list throws from List.get.
		return dealList.get(position);
	}

	@Override
	public int getCount() {
		return dealList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		FavouriteResponse dealItemBean = getItem(position);
		// Both URLs are plain concatenation, so a null image id is appended as the text "null".
		String dealImgUrl = Constants.FILE_URL + dealItemBean.getDealImage1();

		String merchantImageUrl = Constants.FILE_URL + dealItemBean.getMerchantProfilePicId();

		ViewHolder holder = null;
		// Views are looked up once per inflated row and cached in the tag; a recycled row reuses
		// its holder, so every later step must reset anything it changes.
		if (row == null) {

			holder = new ViewHolder();
			LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
			row = layoutInflater.inflate(R.layout.fav_item_row, parent, false);
			holder.dealPriceText = (TextView) row.findViewById(R.id.dealPriceText);
			holder.dealCountText = (TextView) row.findViewById(R.id.dealCountText);
			holder.dealCategoryText = (TextView) row.findViewById(R.id.dealCategoryText);
			holder.dealDistanceText = (TextView) row.findViewById(R.id.dealDistanceText);
			holder.dealStoreNameText = (TextView) row.findViewById(R.id.outletNameText);
			holder.dealTitleText = (TextView) row.findViewById(R.id.dealTitleText);
			holder.dealImageView = (ImageView) row.findViewById(R.id.dealImageView);
			holder.outletAddressTextView = (TextView) row.findViewById(R.id.outletAddressTextView);
			holder.merchantNameTextView = (TextView) row.findViewById(R.id.merchantNameTextView);
			holder.kopeTextView = (TextView) row.findViewById(R.id.kopeTextView);

			holder.dealRedeemImageViewLL = (RelativeLayout) row.findViewById(R.id.dealRedeemImageViewLL);
			holder.dealRedeemImageView = (ImageView) row.findViewById(R.id.dealRedeemImageView);
			holder.quantityAvailableLL = (LinearLayout) row.findViewById(R.id.quantityAvailableLL);
			holder.quantityAvailable = (TextView) row.findViewById(R.id.quantityAvailable);
			holder.favouriteDealImage = (ImageView) row.findViewById(R.id.favouriteDealImage);
			holder.merchantImage = (ImageView) row.findViewById(R.id.merchantImage);

			holder.favouriteImageOne = (ImageView) row.findViewById(R.id.favouriteImageOne);
			holder.favouriteImageTwo = (ImageView) row.findViewById(R.id.favouriteImageTwo);
			holder.favouriteImageThree = (ImageView) row.findViewById(R.id.favouriteImageThree);
			holder.favouriteImageFour = (ImageView) row.findViewById(R.id.favouriteImageFour);
			holder.favouriteImageFive = (ImageView) row.findViewById(R.id.favouriteImageFive);

			holder.hotStatusLL = (LinearLayout) row.findViewById(R.id.hotStatusLL);
			holder.swipeLayout = (SwipeLayout) row.findViewById(R.id.swipeToDelete);
			// The back layout and delete button are searched inside the swipe layout, not the
			// whole row.
			holder.backLayout = (LinearLayout) holder.swipeLayout.findViewById(R.id.bottom_wrapper);
			holder.deleteLL = (LinearLayout) holder.backLayout.findViewById(R.id.deleteLL);
			holder.outletOpenHourLL = (LinearLayout) row.findViewById(R.id.outletOpenHourLL);
			holder.tvNoOpenHours = (TextView) row.findViewById(R.id.tvNoOpenHours);
			holder.dealInfoPriceText = (TextView) row.findViewById(R.id.dealInfoPriceText);
			holder.dealInfoCountText = (TextView) row.findViewById(R.id.dealInfoCountText);
			holder.infoDistanceText = (TextView) row.findViewById(R.id.infoDistanceText);
			holder.iwantThisTextView = (TextView) row.findViewById(R.id.iwantThisTextView);
			holder.iwantThisTextViewLL = (LinearLayout) row.findViewById(R.id.iwantThisTextViewLL);
			holder.nonInfoLL = (LinearLayout) row.findViewById(R.id.nonInfoLL);
			holder.InfoLL = (LinearLayout) row.findViewById(R.id.InfoLL);
			holder.withKopeLL = (LinearLayout) row.findViewById(R.id.withKopeLL);
			holder.iwantThisTextViewImage = (ImageView) row.findViewById(R.id.iwantThisTextViewImage);
			holder.infoDealImage = (ImageView) row.findViewById(R.id.infoDealImage);
			holder.dealItemLL = (LinearLayout) row.findViewById(R.id.dealItemLL);

			row.setTag(holder);

		} else {
			holder = (ViewHolder) row.getTag();
		}

		// The holder records which item the row shows now, so the delete handler reports the
		// current item even after recycling.
		holder.setFavouriteResponse(dealItemBean);

		// The check runs on the concatenated string, which is never empty for a number, so the
		// count is shown as is.
		holder.dealCountText.setText((!TextUtils.isEmpty("" + dealItemBean.getPopularDealCount()) ? "" + dealItemBean.getPopularDealCount() : "0"));

		holder.dealInfoCountText.setText((!TextUtils.isEmpty("" + dealItemBean.getInfoDealLikeCount()) ? "" + dealItemBean.getInfoDealLikeCount() : "0"));

		// Listings hide the withKopeLL section; other deals show it.
		if (dealItemBean.isListing()) {
			holder.withKopeLL.setVisibility(View.GONE);
		} else {
			holder.withKopeLL.setVisibility(View.VISIBLE);
		}
		if (dealItemBean.getOutletWorkingHours() != null && !dealItemBean.getOutletWorkingHours().isEmpty()) {
			holder.tvNoOpenHours.setVisibility(View.GONE);
			holder.outletOpenHourLL.setVisibility(View.VISIBLE);

			// Consecutive days with equal hours arrive as one entry. Each line reads value then
			// key, for example "09:00AM - 06:00PM (Monday to Friday)".
			Map<String, String> outletOperatingHours = setOperatingHoursToLayout(dealItemBean.getOutletWorkingHours());
			List<String> outletOpenTime = new ArrayList<>();
			Iterator it = outletOperatingHours.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();

				outletOpenTime.add( pair.getValue() + " " + pair.getKey());
			}

			// At most two groups are shown: one line when there is a single group, two when there
			// are more.
			int size = outletOpenTime.size() > 1 ? 2 : 1;

			// Clears lines left by the item this recycled row showed before.
			holder.outletOpenHourLL.removeAllViews();
			for (int j = 0; j < size; j++) {
				LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
				// Inflated with no parent, so the item's root layout params from XML are not
				// applied when added below.
				View view = layoutInflater.inflate(R.layout.operating_hour_list_item, null);
				TextView tvOpenHour = (TextView) view.findViewById(R.id.tvOpenHour);

				String timing = outletOpenTime.get(j);
				if (timing == null) {
					timing = "";
				}
				tvOpenHour.setText(timing);

				holder.outletOpenHourLL.addView(view);

			}
		} else {
			holder.tvNoOpenHours.setVisibility(View.VISIBLE);
			holder.outletOpenHourLL.setVisibility(View.GONE);
		}
		// The same listing rule is applied again in the non-info branch further down, which sets
		// the final price visibility.
		if (dealItemBean.isListing()) {
			holder.dealPriceText.setVisibility(View.GONE);
			;
		} else {
			holder.dealPriceText.setVisibility(View.VISIBLE);
			;
		}
		// An empty discounted price shows "Free" on both the normal and the info price; otherwise
		// "$" is put before the text from LbkUtils.convertDoubleToString.
		if (!LbkUtils.isDoubleEmpty(dealItemBean.getDiscountedPrice())) {
			String amout = LbkUtils.convertDoubleToString(dealItemBean.getDiscountedPrice(), 2);
			holder.dealPriceText.setText("$" + amout);
			holder.dealInfoPriceText.setText("$" + amout);
		} else {
			holder.dealPriceText.setText("Free");
			holder.dealInfoPriceText.setText("Free");
		}

		holder.dealCategoryText.setText((!TextUtils.isEmpty(dealItemBean.getCategoryName()) ? "( " + dealItemBean.getCategoryName() + " )" : ""));
		if (dealItemBean.getDistance() != 0) {
			// The distance is divided by 1000, then the times-100, round, divide-by-100d steps
			// keep two decimals as a double, shown with a km suffix.
			double dis = Math.round(dealItemBean.getDistance()/1000  * 100) / 100d;
			holder.dealDistanceText.setText(dis + " km ");
			holder.infoDistanceText.setText(dis + " km ");
		} else {
			// Reached only for a zero distance; the concatenated string is never empty, so the
			// zero value itself is shown before "km".
			holder.dealDistanceText.setText((!TextUtils.isEmpty("" + dealItemBean.getDistance())) ? dealItemBean.getDistance() + " km " : "0");
			holder.infoDistanceText.setText((!TextUtils.isEmpty("" + dealItemBean.getDistance())) ? dealItemBean.getDistance() + " km " : "0");
		}
		// An empty name gives "0". A null name is concatenated into the text "null" and shown. The
		// same holds for the outlet name and the address below.
		holder.merchantNameTextView.setText((!TextUtils.isEmpty("" + dealItemBean.getMerchantName()) ? "" + dealItemBean.getMerchantName() : "0"));

		holder.dealStoreNameText.setText((!TextUtils.isEmpty("" + dealItemBean.getOutletName()) ? "" + dealItemBean.getOutletName() : "0"));

		holder.outletAddressTextView.setText((!TextUtils.isEmpty("" + dealItemBean.getAddress()) ? "" + dealItemBean.getAddress() : "0"));
		holder.dealTitleText.setText((!TextUtils.isEmpty(dealItemBean.getDealName()) ? dealItemBean.getDealName() : ""));

		// The deal and merchant images use different placeholder resources, passed to
		// LbkUtils.getDisplayImageOption.
		DisplayImageOptions options = LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg);
		ImageLoader.getInstance().displayImage(dealImgUrl, holder.dealImageView, options, animateFirstListener);

		DisplayImageOptions options1 = LbkUtils.getDisplayImageOption(R.mipmap.appicon);
		ImageLoader.getInstance().displayImage(merchantImageUrl, holder.merchantImage, options1, animateFirstListener);
		// The favourite icon stays hidden, even though it still gets a tag and a click listener
		// below.
		holder.favouriteDealImage.setVisibility(View.GONE);

		// Each clickable view carries the current item. The listeners read it at click time
		// instead of capturing it, so a recycled row reports its new item.
		holder.favouriteDealImage.setTag(dealItemBean);
		holder.dealImageView.setTag(dealItemBean);
		holder.dealItemLL.setTag(dealItemBean);
		holder.kopeTextView.setTag(dealItemBean);
		holder.iwantThisTextViewLL.setTag(dealItemBean);
		holder.favouriteDealImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FavouriteResponse favouriteResponse = (FavouriteResponse) v.getTag();
				onEventListener.onEventListener(R.id.favouriteDealImage, favouriteResponse);

			}
		});

		holder.iwantThisTextViewLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FavouriteResponse favouriteResponse = (FavouriteResponse) v.getTag();
				onEventListener.onEventListener(R.id.iwantThisTextViewLL, favouriteResponse);

			}
		});

		// Set again on every bind, so a recycled row that had the sold-out handler gets KOPE
		// behaviour back.
		holder.kopeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FavouriteResponse ob = (FavouriteResponse) v.getTag();

				kopeThisDeal(ob);
			}
		});

		holder.kopeTextView.setBackgroundResource(R.color.theme);

		if(fromWhere == 994 || fromWhere == 993)
				holder.kopeTextView.setText("REDEEM");
		else
				holder.kopeTextView.setText("KOPE");




		// A null or -1 balance hides both the quantity line and the badge. Any other value, 0
		// included, shows "Available Quantity : n".
		if (dealItemBean.getBalanceQty() == null || dealItemBean.getBalanceQty() == -1) {
			holder.dealRedeemImageViewLL.setVisibility(View.GONE);
			holder.quantityAvailableLL.setVisibility(View.GONE);
		} else {
			holder.quantityAvailable.setText("Available Quantity : " + (dealItemBean.getBalanceQty()));
			holder.quantityAvailableLL.setVisibility(View.VISIBLE);
		}

		// A zero balance shows the sold-out badge and replaces the KOPE listener set above with a
		// "not available" dialog.
		if (dealItemBean.getBalanceQty() != null && dealItemBean.getBalanceQty() == 0) {
			holder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);
			if(fromWhere == 994 || fromWhere == 993)
				holder.dealRedeemImageView.setImageResource(R.mipmap.default_redeemed);
			else
				holder.dealRedeemImageView.setImageResource(R.mipmap.fullykoped);
			holder.kopeTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog.showInfoDialog(context, "INFORMATION", "Sorry! Deal is not available.", null);
				}
			});

		} else {
			holder.dealRedeemImageViewLL.setVisibility(View.GONE);
		}


		// An expired deal only shows a toast. Otherwise the tap is reported with the dealImageView
		// id.
		holder.dealImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FavouriteResponse ob = (FavouriteResponse) v.getTag();

				if(ob.isExpiryStatus()){
					Toast.makeText(context,"Deal has been expired.",Toast.LENGTH_SHORT).show();

				}else {
					onEventListener.onEventListener(R.id.dealImageView, ob);

				}
			}
		});

		// Reports the same dealImageView id as the image, so the listener treats a tap anywhere on
		// the row like a tap on the image.
		holder.dealItemLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FavouriteResponse ob = (FavouriteResponse) v.getTag();

				if(ob.isExpiryStatus()){
					Toast.makeText(context,"Deal has been expired.",Toast.LENGTH_SHORT).show();

				}else {
					onEventListener.onEventListener(R.id.dealImageView, ob);

				}
			}
		});

		// Every heart is reset first because recycled rows keep the previous rating. The whole
		// part gives the full hearts, and any fraction adds one half heart. For example, 3.4 gives
		// three full hearts and a half in the fourth. Values below 1 or above 5 leave all hearts
		// empty. A zero count also leaves all hearts empty.
		holder.favouriteImageOne.setImageResource(R.mipmap.heart_n);
		holder.favouriteImageTwo.setImageResource(R.mipmap.heart_n);
		holder.favouriteImageThree.setImageResource(R.mipmap.heart_n);
		holder.favouriteImageFour.setImageResource(R.mipmap.heart_n);
		holder.favouriteImageFive.setImageResource(R.mipmap.heart_n);
		if (dealItemBean.getReviewsCount() != 0) {
			double reviewCount = dealItemBean.getReviewsCount();
			Double d = reviewCount - Math.floor(reviewCount);
			double v = Math.floor(reviewCount);
			boolean isHalfNeeded = false;
			if (d > 0) {
				isHalfNeeded = true;
			}
			switch ((int) v) {
			case 1:
				holder.favouriteImageOne.setImageResource(R.mipmap.heart);
				if (isHalfNeeded) {
					holder.favouriteImageTwo.setImageResource(R.mipmap.heart_half_red);
				}
				break;
			case 2:
				holder.favouriteImageOne.setImageResource(R.mipmap.heart);
				holder.favouriteImageTwo.setImageResource(R.mipmap.heart);
				if (isHalfNeeded) {
					holder.favouriteImageThree.setImageResource(R.mipmap.heart_half_red);
				}
				break;
			case 3:
				holder.favouriteImageOne.setImageResource(R.mipmap.heart);
				holder.favouriteImageTwo.setImageResource(R.mipmap.heart);
				holder.favouriteImageThree.setImageResource(R.mipmap.heart);
				if (isHalfNeeded) {
					holder.favouriteImageFour.setImageResource(R.mipmap.heart_half_red);
				}
				break;
			case 4:
				holder.favouriteImageOne.setImageResource(R.mipmap.heart);
				holder.favouriteImageTwo.setImageResource(R.mipmap.heart);
				holder.favouriteImageThree.setImageResource(R.mipmap.heart);
				holder.favouriteImageFour.setImageResource(R.mipmap.heart);
				if (isHalfNeeded) {
					holder.favouriteImageFive.setImageResource(R.mipmap.heart_half_red);
				}
				break;
			case 5:
				holder.favouriteImageOne.setImageResource(R.mipmap.heart);
				holder.favouriteImageTwo.setImageResource(R.mipmap.heart);
				holder.favouriteImageThree.setImageResource(R.mipmap.heart);
				holder.favouriteImageFour.setImageResource(R.mipmap.heart);
				holder.favouriteImageFive.setImageResource(R.mipmap.heart);
				break;

			default:
				break;
			}
		}
		// The delete panel is at least half the screen width. It is attached to the left edge, and
		// right swipes are turned off. This runs on every bind, recycled rows included.
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int deviceWidth = displayMetrics.widthPixels;

		holder.backLayout.setMinimumWidth(deviceWidth / 2);

		holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.backLayout);
		holder.swipeLayout.setRightSwipeEnabled(false);

		// The tag is the holder, not the item, so the handler reads the item stored at bind time.
		// It reports it with the deleteLL id and then closes that row's swipe.
		holder.deleteLL.setTag(holder);
		holder.deleteLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				ViewHolder tag = (ViewHolder) v.getTag();

				FavouriteResponse dealItem = tag.getFavouriteResponse();
				onEventListener.onEventListener(R.id.deleteLL, dealItem);
				tag.swipeLayout.close();
			}
		});

		// Only a first pass: the info branch and the final block below decide the KOPE button's
		// visibility.
		if (dealItemBean.isDealFreeze()) {
			holder.kopeTextView.setVisibility(View.GONE);

		} else {
			holder.kopeTextView.setVisibility(View.VISIBLE);

		}

		if (dealItemBean.isInfoFlag()) {
			holder.hotStatusLL.setVisibility(View.GONE);
			holder.infoDealImage.setVisibility(View.VISIBLE);
			holder.nonInfoLL.setVisibility(View.GONE);
			holder.InfoLL.setVisibility(View.VISIBLE);
			holder.dealPriceText.setVisibility(View.INVISIBLE);
			holder.kopeTextView.setVisibility(View.GONE);
			holder.iwantThisTextViewLL.setVisibility(View.GONE);
			holder.iwantThisTextViewImage.setVisibility(View.GONE);
			holder.iwantThisTextViewImage.setImageResource(R.drawable.ic_white_star);

		} else {
			holder.nonInfoLL.setVisibility(View.VISIBLE);
			holder.InfoLL.setVisibility(View.GONE);
			if (dealItemBean.isListing()) {
				holder.dealPriceText.setVisibility(View.GONE);
			} else {
				holder.dealPriceText.setVisibility(View.VISIBLE);
			}
			holder.infoDealImage.setVisibility(View.GONE);
			holder.kopeTextView.setVisibility(View.VISIBLE);
			holder.iwantThisTextViewLL.setVisibility(View.GONE);
		}

		holder.infoDealImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDialog.showInformativeDialog(FavouriteDealsAdapter.this.context, "INFORMATION", "Find out more about these great in-house deals of merchants islandwide!", null);
			}
		});

		// For non-info deals this runs after the zero-balance check, so a coming-soon deal shows
		// the coming_soon badge even when its balance is 0.
		if (dealItemBean.isCommingSoonDeal() && dealItemBean.isInfoFlag()==false) {
			holder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);
			holder.dealRedeemImageView.setImageResource(R.mipmap.coming_soon);

		}

		// Final decision: frozen or coming-soon deals hide KOPE, and info deals keep it hidden
		// from the info branch. Only the remaining deals show it.
		if (dealItemBean.isDealFreeze() || dealItemBean.isCommingSoonDeal()) {
			holder.kopeTextView.setVisibility(View.GONE);

		} else {
			if(dealItemBean.isInfoFlag()==false) {
				holder.kopeTextView.setVisibility(View.VISIBLE);
			}
		}

		return row;
	}

	/**
	 * Holds the views found once per inflated row, plus the item the row shows now, which the
	 * delete handler reads.
	 */
	public class ViewHolder {
		private TextView dealPriceText;
		private TextView dealCountText;
		private TextView dealCategoryText;
		private TextView dealDistanceText;
		private TextView dealStoreNameText;
		private TextView dealTitleText;
		private ImageView dealImageView;
		private ImageView deleteImageView;
		private ImageView favouriteDealImage;
		private TextView outletAddressTextView;
		private TextView dealInfoPriceText;
		private TextView merchantNameTextView;
		private TextView kopeTextView;
		private RelativeLayout dealRedeemImageViewLL;
		private LinearLayout quantityAvailableLL;
		private TextView quantityAvailable;
		public ImageView dealRedeemImageView;
		private TextView dealInfoCountText;
		private TextView infoDistanceText;
		public LinearLayout dealItemLL;
		private FavouriteResponse favouriteResponse;

		public LinearLayout backLayout;
		private SwipeLayout swipeLayout;
		LinearLayout deleteLL;
		public LinearLayout hotStatusLL, InfoLL, nonInfoLL, withKopeLL;
		public TextView iwantThisTextView;
		public ImageView iwantThisTextViewImage, infoDealImage, merchantImage;
		public LinearLayout iwantThisTextViewLL;
		public LinearLayout outletOpenHourLL;
		public TextView tvNoOpenHours;

		private ImageView favouriteImageOne;
		private ImageView favouriteImageTwo,favouriteImageThree,favouriteImageFour,favouriteImageFive;
		public FavouriteResponse getFavouriteResponse() {
			return favouriteResponse;
		}

		public void setFavouriteResponse(FavouriteResponse favouriteResponse) {
			this.favouriteResponse = favouriteResponse;
		}
	}

	@Override
	public void onResultListener(Object object) {
		if (object instanceof CommonResponse) {
			CommonResponse commonResponse = (CommonResponse) object;
			if (commonResponse.getCode() == 2000) {
				resultCallBack.onResultListener(commonResponse);
			} else if (commonResponse.getCode() == 5025 || commonResponse.getCode() == 5020) {
				MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
			} else if (commonResponse.getCode() == Constants.WEEKEND_CODE || commonResponse.getCode() == Constants.EXPIRED_CODE) {
				MyDialog.showWeekEndInfoDialog(context, "Info", commonResponse.getMessage(), null);
			}
		}
	}

	@Override
	public void onErrorListener(Object object) {
	}

	@Override
	public void onEventListener(int id, Object object) {
	}

	@Override
	public void onResultListener(Object o, int dataType) {
		if (o instanceof CommonResponse) {
			CommonResponse commonResponse = (CommonResponse) o;
			if (commonResponse.getCode() == 2000) {
				Intent intent = new Intent(context, AccessCodeActivity.class);
				intent.putExtra("DATA_TO_MOVE", kopeDealBean);
				intent.putExtra("DATA3", deal);


				intent.putExtra("DATA_TYPE2", dataType);
				// Throws ClassCastException if the adapter was built with a context that is not an
				// Activity.
				Activity activity = (Activity) context;
				activity.startActivityForResult(intent, Constants.FROM_DETAIL);
			} else if (commonResponse.getCode() == 5020) {
				MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);

			} else if (commonResponse.getCode() == 5025) {
				MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);

			} else {
				MyDialog.showWeekEndInfoDialog(context, "Info", commonResponse.getMessage(), null);
			}
		}
	}

	/**
	 * Asks a signed-out user to sign in and ignores a null item. Info deals get an "already
	 * processed" dialog. Otherwise the deal id, name and outlet id go into a new bean, and the
	 * check task starts only when a network is available; with no network nothing happens.
	 */
	private void kopeThisDeal(FavouriteResponse dealItemBean) {
		if (LbkUtils.loginState(context)) {
			if (dealItemBean != null) {
				// Stored in fields, not locals, because the result callback needs them to build
				// the next screen's intent.
				kopeDealBean = new KopeDealBean();
				deal = dealItemBean;

				if (deal.isInfoFlag()) {
					MyDialog.showInfoDialog(context, "Info", "You request already processed", null);
				} else {
					kopeDealBean.setDealId(deal.getDealId());
					kopeDealBean.setTitle(deal.getDealName());
					kopeDealBean.setOutletId(deal.getOutletId());
					if (LbkUtils.isNetworkAvailable(context)) {
						new CheckKopeStatusAsyncTask(context, this, kopeDealBean, fromWhere).execute();
					}
				}
			}
		} else {
			MyDialog.showLoginDialog(context, this, "To continue,Sign In is required.", "Sign in", "Cancel");
		}

	}

	@Override
	public void onEventListener(int id) {
		// Only R.id.yesButton is handled, by logging the user out; other ids are ignored.
		switch (id) {
		case R.id.yesButton:
			LbkUtils.logOut(context);
			break;
		}
	}

	// Groups consecutive days that share the same hours into "(Day to Day)" keys mapped to the timing.
	private Map<String, String> setOperatingHoursToLayout(List<OutletWorkingHour> timeDeclaration) {

		// LinkedHashMap keeps groups in list order. Two groups with the same label share one key,
		// so the later timing replaces the earlier one and the key keeps its first position.
		Map<String, String> outletOperatingHours = new LinkedHashMap<>();
		String outletOperatingDay = "";
		if (timeDeclaration != null && timeDeclaration.size() > 0) {
			// Server times such as "18:00:00" are turned into 12-hour text such as "06:00PM"; the
			// AM/PM marker follows the default locale.
			SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
			SimpleDateFormat t = new SimpleDateFormat("hh:mmaa");
			// Declared outside the loop, so if parsing fails the entry keeps the timing text of
			// the entry before it.
			String currentTiming = "";
			for (int i = 0; i < timeDeclaration.size(); i++) {
				try {
					currentTiming = t.format(f.parse(timeDeclaration.get(i).getStartTime())) + " - " + t.format((f.parse(timeDeclaration.get(i).getEndTime())));

				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Stays empty on the last entry or on a parse failure, so the comparison below
				// cannot match then.
				String nextTiming = "";
				if (i != timeDeclaration.size() - 1) {
					try {
						nextTiming = t.format(f.parse(timeDeclaration.get(i + 1).getStartTime())) + " - " + t.format((f.parse(timeDeclaration.get(i + 1).getEndTime())));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				// Day numbers 1 to 7 map to Sunday to Saturday. Any other number adds nothing, and
				// that entry's group gets no label.
				if (outletOperatingDay.isEmpty()) {
					if (timeDeclaration.get(i).getDay() == 1) {
						outletOperatingDay += "Sunday";
					} else if (timeDeclaration.get(i).getDay() == 2) {
						outletOperatingDay += "Monday";
					} else if (timeDeclaration.get(i).getDay() == 3) {
						outletOperatingDay += "Tuesday";
					} else if (timeDeclaration.get(i).getDay() == 4) {
						outletOperatingDay += "Wednessday";
					} else if (timeDeclaration.get(i).getDay() == 5) {
						outletOperatingDay += "Thursday";
					} else if (timeDeclaration.get(i).getDay() == 6) {
						outletOperatingDay += "Friday";
					} else if (timeDeclaration.get(i).getDay() == 7) {
						outletOperatingDay += "Saturday";
					}
				}

				// For example, Monday, Tuesday and Wednesday all open 9 to 6 give "Monday to
				// Tuesday", then "Monday to Wednesday". Splitting on " to " keeps the start day,
				// so each later match moves only the end day.
				if (i != timeDeclaration.size() - 1 && currentTiming.equals(nextTiming)) {
					if (!outletOperatingDay.isEmpty()) {
						String splitDay = outletOperatingDay.split(" to ")[0];
						outletOperatingDay = splitDay;
					}
					if (timeDeclaration.get(i + 1).getDay() == 1) {
						outletOperatingDay += " to Sunday";
					} else if (timeDeclaration.get(i + 1).getDay() == 2) {
						outletOperatingDay += " to Monday";
					} else if (timeDeclaration.get(i + 1).getDay() == 3) {
						outletOperatingDay += " to Tuesday";
					} else if (timeDeclaration.get(i + 1).getDay() == 4) {
						outletOperatingDay += " to Wednessday";
					} else if (timeDeclaration.get(i + 1).getDay() == 5) {
						outletOperatingDay += " to Thursday";
					} else if (timeDeclaration.get(i + 1).getDay() == 6) {
						outletOperatingDay += " to Friday";
					} else if (timeDeclaration.get(i + 1).getDay() == 7) {
						outletOperatingDay += " to Saturday";
					}

				} else {
					// The last entry always reaches this branch, so the open group is written with
					// this entry's timing. For example, Mon 9-6, Tue 9-6, Wed 10-5 gives "(Monday
					// to Tuesday)" then "(Wednessday)".
					if (!outletOperatingDay.isEmpty()) {
						outletOperatingDay = "(" + outletOperatingDay + ")";
						outletOperatingHours.put(outletOperatingDay, currentTiming);
						outletOperatingDay = "";
					}
				}
			}

			if (!outletOperatingDay.isEmpty()) {
				outletOperatingDay = "(" + outletOperatingDay + ")";
				outletOperatingHours.put(outletOperatingDay, currentTiming);
			}
		}

		return outletOperatingHours;
	}
}
