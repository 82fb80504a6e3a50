/*
 * Binds a list of Merchant objects to list rows, each with an outlet spinner, and fills the row
 * with the first deal of the chosen outlet. getView inflates or reuses a row and wires the
 * spinner, whose selection listener stores the chosen index on the Merchant and calls populateUI.
 * populateUI sets prices, distance, review hearts, status overlays and button handlers, and
 * forwards taps to the OnEventListener or starts kopeThisDeal. kopeThisDeal keeps the tapped deal
 * and a KopeDealBean in fields and starts an async task with this adapter as callback.
 * onResultListener(data, code) later reads those same fields to open AccessCodeActivity, so a kope
 * result always refers to the last kope attempt.
 */
package in.nortavan.lobangking.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.AccessCodeActivity;
import in.nortavan.lobangking.activities.HistoryListActivity;
import in.nortavan.lobangking.asynctasks.CheckKopeStatusAsyncTask;
import in.nortavan.lobangking.asynctasks.DealLikeAsynctask;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.dtos.Merchant;
import in.nortavan.lobangking.dtos.Outlet;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements ResultCallBack and OnEventListener so the adapter itself can be handed to its async
 * tasks and dialogs as their listener.
 */
public class PromoCategoryresponseAdapter extends ArrayAdapter<Merchant>	implements ResultCallBack, OnEventListener{
	/**
	 * Backs getItem and getCount in place of the list held by ArrayAdapter, although the same list
	 * is also passed to the super constructor.
	 */
	private List<Merchant> dealList;
	private Context context = null;
	DisplayImageOptions options;
	private ResultCallBack resultCallBack;
    /**
     * Width is the full display width minus the ten and two dimensions; -1 is the MATCH_PARENT
     * value for the height.
     */
    LinearLayout.LayoutParams layout_description;
    int width;
	OnEventListener onEventListener;
    private DisplayImageOptions optionsImageDeal;
	/**
	 * One listener instance serves every image load in every row.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * The last argument, code, is not stored; resource is only passed on to ArrayAdapter, because
	 * getView always inflates promo_code_item_screen.
	 */
	public PromoCategoryresponseAdapter(Context context, OnEventListener onEventListener, ResultCallBack resultCallBack, int resource,
			List<Merchant> dealList, int code) {
		super(context, resource, dealList);
		this.dealList 		  = dealList;
		this.context          = context;
		this.resultCallBack   = resultCallBack;
		this.onEventListener = onEventListener;
		// Resources.getSystem() gives the whole display's metrics, not those of the context passed
		// in.
		width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int left = (int) context.getResources().getDimension(R.dimen.ten)+(int) context.getResources().getDimension(R.dimen.two);
        layout_description = new LinearLayout.LayoutParams(width-left, -1);
        // Placeholder options for the merchant logo (app icon) and for the deal picture (deal
        // background).
        options              = LbkUtils.getDisplayImageOption(R.mipmap.appicon);
        optionsImageDeal     = LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg);
	}
	
	public List<Merchant> getDealList() {
		return dealList;
	}

	/**
	 * Only replaces the field, so the list redraws only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setDealList(List<Merchant> dealList) {
		this.dealList = dealList;
	}

	@Override
	public Merchant getItem(int position) {
		// Reads from dealList, so an index past its size throws even if ArrayAdapter's own copy is
		// longer.
		return dealList.get(position);
	}

	@Override
	public int getCount() {
		return dealList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Merchant merchant = getItem(position);
		// The outlet is picked by the saved spinner index before the list is sorted below, and the
		// outlets list must be non-null with that index in range.
		Outlet outletData = merchant.getOutlets().get(merchant.getSpinnerIndex());
		final ViewHolder holder;
		View rowView = convertView;
        String imageFilePath = Constants.FILE_URL + merchant.getImgId();
		// Standard holder reuse: views are looked up once per inflated row and cached in the tag,
		// so recycled rows skip findViewById.
		if(convertView == null)
		{
			holder 			  = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView                   = inflater.inflate(R.layout.promo_code_item_screen, parent, false);
			holder.dealStoreNameText  = (TextView) rowView.findViewById(R.id.outletNameText);
            holder.indicatorLL        = (LinearLayout) rowView.findViewById(R.id.indicatorLL);
            holder.outletAddressTextView = (TextView) rowView.findViewById(R.id.outletAddressTextView);
			holder.merchantNameTextView = (TextView) rowView.findViewById(R.id.merchantNameTextView);
			holder.merchantImage		= (ImageView) rowView.findViewById(R.id.merchantImage);
			holder.outletSpinner 		= (Spinner) rowView.findViewById(R.id.outletSpinner);
			// The spinner adapter is created with this merchant's outlets only when the row is
			// inflated; later binds swap the list in through setDealList.
			holder.outletAdapter		= new OutletSpinnerAdapter(context, merchant.getOutlets());
            holder.dealPriceText        = (TextView) rowView.findViewById(R.id.dealPriceText);
            holder.dealInfoPriceText    = (TextView) rowView.findViewById(R.id.dealInfoPriceText);
            holder.dealInfoCountText    = (TextView) rowView.findViewById(R.id.dealInfoCountText);
            holder.dealCategoryText    = (TextView) rowView.findViewById(R.id.dealCategoryText);
            holder.dealCountText        = (TextView) rowView.findViewById(R.id.dealCountText);
            holder.dealDistanceText    = (TextView) rowView.findViewById(R.id.dealDistanceText);
            holder.infoDistanceText    = (TextView) rowView.findViewById(R.id.infoDistanceText);
            holder.dealTitleText       = (TextView) rowView.findViewById(R.id.dealTitleText);
            holder.kopeTextView        = (TextView) rowView.findViewById(R.id.kopeTextView);
            holder.iwantThisTextView   = (TextView) rowView.findViewById(R.id.iwantThisTextView);
            holder.dealRedeemImageViewLL = (RelativeLayout) rowView.findViewById(R.id.dealRedeemImageViewLL);
            holder.quantityAvailableLL         = (LinearLayout) rowView.findViewById(R.id.quantityAvailableLL);
            holder.iwantThisTextViewLL          = (LinearLayout) rowView.findViewById(R.id.iwantThisTextViewLL);
            holder.hotStatusLL                  = (LinearLayout) rowView.findViewById(R.id.hotStatusLL);
            holder.nonInfoLL                    = (LinearLayout) rowView.findViewById(R.id.nonInfoLL);
            holder.InfoLL                       = (LinearLayout) rowView.findViewById(R.id.InfoLL);
            holder.quantityAvailable   = (TextView) rowView.findViewById(R.id.quantityAvailable);
            holder.dealImageView       = (ImageView) rowView.findViewById(R.id.dealImageView);
            holder.iwantThisTextViewImage = (ImageView) rowView.findViewById(R.id.iwantThisTextViewImage);
            holder.favouriteDealImage  = (ImageView) rowView.findViewById(R.id.favouriteDealImage);
            holder.infoDealImage       = (ImageView) rowView.findViewById(R.id.infoDealImage);
            holder.dealRedeemImageView = (ImageView) rowView.findViewById(R.id.dealRedeemImageView);
            holder.favouriteImageOne   = (ImageView) rowView.findViewById(R.id.favouriteImageOne);
            holder.favouriteImageTwo   = (ImageView) rowView.findViewById(R.id.favouriteImageTwo);
            holder.favouriteImageThree = (ImageView) rowView.findViewById(R.id.favouriteImageThree);
            holder.favouriteImageFour  = (ImageView) rowView.findViewById(R.id.favouriteImageFour);
            holder.favouriteImageFive  = (ImageView) rowView.findViewById(R.id.favouriteImageFive);
            rowView.setTag(holder);
		}
		else
		{  
			holder = (ViewHolder) rowView.getTag();
		}
		// Reset on every bind, because a recycled row may still show the indicator from its
		// previous merchant.
		holder.indicatorLL.setVisibility(View.GONE);
        // The holder keeps the merchant currently bound, so the spinner listener writes the index
        // to that merchant even after the row was reused.
        holder.setMerchant(merchant);
		List<Outlet> outlets = merchant.getOutlets();
		if(outlets != null)
		{
			// Sorts the merchant's own list in place by outlet name, so the saved spinner index
			// refers to positions in this sorted order; an outlet with a null name would throw
			// here.
			Collections.sort(outlets, new Comparator() {

				@Override
				public int compare(Object lhs, Object rhs) {
					Outlet outlet1 = (Outlet) lhs;
					Outlet outlet2 = (Outlet) rhs;
					return outlet1.getName().compareTo(outlet2.getName());
				}
			});
		}
		holder.outletAdapter.setDealList(outlets);
		holder.outletSpinner.setAdapter(holder.outletAdapter);
		// Restores the index saved on the Merchant, so scrolling away and back keeps the outlet
		// the user chose.
		holder.outletSpinner.setSelection(merchant.getSpinnerIndex());
		holder.outletSpinner.setTag(holder);
		// A new listener is set on each bind, replacing the one captured for the row's previous
		// merchant.
		holder.outletSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> view, View selectedView, int selectedPosition,
					long selectedId) {
				Outlet outlet = (Outlet) view.getAdapter().getItem(selectedPosition);
				// Saves the choice on the Merchant so the next getView for this position selects
				// it again.
				holder.getMerchant().setSpinnerIndex(selectedPosition);
				// Fills the rest of the row from the chosen outlet's first deal.
				populateUI(holder, outlet);
			}

			@Override
			public void onNothingSelected(AdapterView<?> view) {
				
				
			}
			
		});
		// Disabled with zero or one outlet; a null list skips this test and leaves the spinner
		// enabled.
		if(merchant.getOutlets() != null && merchant.getOutlets().size()<2)
		{
			holder.outletSpinner.setEnabled(false);
		}
		else
		{
			holder.outletSpinner.setEnabled(true);
		}
		// These texts come from the merchant and the preselected outlet; populateUI overwrites
		// them with the deal's own merchant, outlet and address.
		holder.merchantNameTextView.setText(!TextUtils.isEmpty("" + merchant.getCompanyName())? "" + merchant.getCompanyName() : "");
		holder.dealStoreNameText.setText(!TextUtils.isEmpty("" + outletData.getName())? "" + outletData.getName() : "");
		holder.outletAddressTextView.setText(!TextUtils.isEmpty("" + outletData.getAddress())? "" + outletData.getAddress() : "");
		// Merchant logo is loaded asynchronously into the reused ImageView.
		ImageLoader.getInstance().displayImage(imageFilePath, holder.merchantImage, options, animateFirstListener);
		return rowView;
	}

	@Override
	public void onResultListener(Object data) {
		// Routes a CommonResponse by its code: 2000 is forwarded to the resultCallBack given at
		// construction, 5025 and 5020 show the message in an info dialog, the weekend and expired
		// codes show a weekend dialog with this adapter as listener, and any other code or
		// non-CommonResponse is ignored.
		if(data instanceof CommonResponse)
		{
			CommonResponse commonResponse = (CommonResponse) data;
			if(commonResponse.getCode() == 2000)
			{
				resultCallBack.onResultListener(commonResponse);
			}
			else if(commonResponse.getCode() == 5025 || commonResponse.getCode() == 5020)
			{
				MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
			}
			else if(commonResponse.getCode() == Constants.WEEKEND_CODE || commonResponse.getCode()== Constants.EXPIRED_CODE)
			{
				MyDialog.showWeekEndInfoDialog(context, "Info", commonResponse.getMessage(), this);
			}
		}
	}

	@Override
	public void onErrorListener(Object data) {
		
	}

	/**
	 * Handles the kope status reply. On code 2000 it opens AccessCodeActivity with the
	 * kopeDealBean and deal stored by the last kopeThisDeal call and the request type passed in as
	 * code; any other code shows the response message.
	 */
	@Override
	public void onResultListener(Object data, int code) {
		if(data instanceof CommonResponse)
		{
			CommonResponse commonResponse = (CommonResponse) data;

			if (commonResponse.getCode() == 2000) {

				// The cast below requires the adapter's context to be an Activity, since
				// startActivityForResult lives there; the result returns with request code
				// FROM_DETAIL.
				Intent intent = new Intent(context, AccessCodeActivity.class);
				intent.putExtra("DATA_TO_MOVE", kopeDealBean);
				intent.putExtra("DATA3", deal);
				intent.putExtra("DATA_TYPE2", code);
				((Activity) context).startActivityForResult(intent, Constants.FROM_DETAIL);
			}
			else if(commonResponse.getCode() == 5020)
			{
				MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
			}
			else if(commonResponse.getCode() == 5025)
			{
				MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
			}
			else
			{
				// Codes other than 2000, 5020 and 5025 also end in the same info dialog, so every
				// reply shows something.
				MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
			}
		}
	}


	/**
	 * Caches one row's views plus the merchant it is bound to; getView stores it as the row tag
	 * and also as the spinner tag.
	 */
	public class ViewHolder
	{
		public ImageView merchantImage;
		private int position;
        private LinearLayout quantityAvailableLL;
        public LinearLayout iwantThisTextViewLL,indicatorLL,hotStatusLL,nonInfoLL,InfoLL;
		private Spinner outletSpinner;
		private RelativeLayout dealRedeemImageViewLL;
		public OutletSpinnerAdapter outletAdapter;
		private TextView outletAddressTextView,dealCategoryText,dealCountText,dealDistanceText,infoDistanceText,dealTitleText,kopeTextView,quantityAvailable,dealInfoPriceText,dealInfoCountText,dealPriceText;
		public TextView iwantThisTextView;
		private ImageView dealImageView,deleteImageView,favouriteImageFive,favouriteImageFour,favouriteImageThree,favouriteImageTwo,favouriteImageOne,favouriteDealImage;
		public ImageView iwantThisTextViewImage,infoDealImage;
		public ImageView dealRedeemImageView;
		private TextView merchantNameTextView,dealStoreNameText;
		private Merchant merchant;
		
		
		
		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public Merchant getMerchant() {
			return merchant;
		}

		public void setMerchant(Merchant merchant) {
			this.merchant = merchant;
		}
		
	}
	
	/**
	 * Set by kopeThisDeal and read by onResultListener(data, code); a second kope tap before the
	 * reply arrives replaces them.
	 */
	private Deal deal;
	private KopeDealBean kopeDealBean;

	/**
	 * Fills a row from one outlet. Only the first deal of the outlet is shown, so the outlet's
	 * deal list must hold at least one entry. Later steps override earlier visibility settings, so
	 * the order of the blocks decides the final state.
	 */
	private void populateUI(ViewHolder holder, Outlet outletData)
	{

		final Deal bundleItemDetail = outletData.getDeals().get(0);
        String image = Constants.FILE_URL + bundleItemDetail.getDealImage1();
        String pic = Constants.FILE_URL + bundleItemDetail.getMerchantProfilePicId();
		holder.dealCountText.setText(!TextUtils.isEmpty("" + bundleItemDetail.getPopularDealCount()) ? "" + bundleItemDetail.getPopularDealCount() : "0");
		holder.dealInfoCountText.setText(!TextUtils.isEmpty("" + bundleItemDetail.getInfoDealLikeCount()) ? "" + bundleItemDetail.getInfoDealLikeCount() : "0");
        // request type: 994 for point deals (type 2), 991 for priced deals (type 1)
        int dealtype = 0;
        // With a type other than 1 or 2, dealtype stays 0 and neither price text is set here.
        if(bundleItemDetail.getDealType()!=null  && bundleItemDetail.getDealType()== 2){
            dealtype = 994;
            holder.dealPriceText.setText(!LbkUtils.isLongEmpty(bundleItemDetail.getPointsToRedeem()) ? bundleItemDetail.getPointsToRedeem() + " pts" : "Free");
            holder.dealInfoPriceText.setText(!LbkUtils.isLongEmpty(bundleItemDetail.getPointsToRedeem()) ? bundleItemDetail.getPointsToRedeem() + " pts" : "Free");
        }else if(bundleItemDetail.getDealType()!=null && bundleItemDetail.getDealType()== 1){
            dealtype = 991;
            if(!LbkUtils.isDoubleEmpty(bundleItemDetail.getDiscountedPrice())){
            String price = LbkUtils.convertDoubleToString(bundleItemDetail.getDiscountedPrice(), 2);
            holder.dealPriceText.setText("$"+price);
            holder.dealInfoPriceText.setText("$"+price);
            }else{
            holder.dealPriceText.setText("Free");
                holder.dealInfoPriceText.setText("Free");

            }
        }
		holder.dealCategoryText.setText(!TextUtils.isEmpty(bundleItemDetail.getCategoryName()) ? "( " + bundleItemDetail.getCategoryName() + " )" : "");
        // Distance is divided by 1000, rounded to two decimals and shown with km; for example
        // 12345 becomes 12.345, then 1234.5 rounded to 1235, then 12.35 km.
        if(bundleItemDetail.getDistance()!=0.0) {
            double distance = bundleItemDetail.getDistance();
            distance = distance / 1000;
            distance = Math.round(distance * 100);
            distance = distance / 100;
            holder.dealDistanceText.setText(distance + " km ");
            holder.infoDistanceText.setText(distance + " km ");
        }else {
            holder.dealDistanceText.setText(!TextUtils.isEmpty(""+bundleItemDetail.getDistance()) ? bundleItemDetail.getDistance() + " km " : "0");
            holder.infoDistanceText.setText(!TextUtils.isEmpty(""+bundleItemDetail.getDistance()) ? bundleItemDetail.getDistance() + " km " : "0");
        }
		holder.dealTitleText.setText(!TextUtils.isEmpty(bundleItemDetail.getTitle()) ? bundleItemDetail.getTitle() : "");
		// These three texts fall back to "0" instead of the empty string used in getView.
		holder.merchantNameTextView.setText(!TextUtils.isEmpty("" + bundleItemDetail.getMerchantName()) ? "" + bundleItemDetail.getMerchantName() : "0");
		holder.dealStoreNameText.setText(!TextUtils.isEmpty("" + bundleItemDetail.getOutletName()) ? "" + bundleItemDetail.getOutletName() : "0");
        holder.outletAddressTextView.setText(!TextUtils.isEmpty("" + bundleItemDetail.getAddress()) ? "" + bundleItemDetail.getAddress() : "0");

        // Set both ways because the row may be recycled from a hot deal.
        if(bundleItemDetail.isHotDeal()){
            holder.hotStatusLL.setVisibility(View.VISIBLE);
        }else{
            holder.hotStatusLL.setVisibility(View.GONE);
        }
        // All five hearts are emptied first. The switch then fills up to floor(count) and puts a
        // half heart at the next slot. For example, 2.5 gives floor 2 and half true, so the third
        // heart becomes a half heart.
        holder.favouriteImageOne.setImageResource(R.mipmap.heart_n);
        holder.favouriteImageTwo.setImageResource(R.mipmap.heart_n);
        holder.favouriteImageThree.setImageResource(R.mipmap.heart_n);
        holder.favouriteImageFour.setImageResource(R.mipmap.heart_n);
        holder.favouriteImageFive.setImageResource(R.mipmap.heart_n);
        if (bundleItemDetail.getReviewsCount() != null) {
            if (bundleItemDetail.getReviewsCount() != 0) {

                double count = bundleItemDetail.getReviewsCount();
                double checkHalf = count - Math.floor(count);
                boolean half = (checkHalf > 0) ? true : false;

                // Only the whole part picks the case: counts of 5 or more than 5 but below 6 fill
                // five hearts with no half, and a whole part above 5 or below 1 matches no case
                // and leaves all five empty.
                switch ((int) Math.floor(count)) {
                    case 1:
                        holder.favouriteImageOne.setImageResource(R.mipmap.heart);
                        if (half)
                            holder.favouriteImageTwo.setImageResource(R.mipmap.heart_half_red);
                        break;
                    case 2:
                        holder.favouriteImageOne.setImageResource(R.mipmap.heart);
                        holder.favouriteImageTwo.setImageResource(R.mipmap.heart);
                        if (half)
                            holder.favouriteImageThree.setImageResource(R.mipmap.heart_half_red);
                        break;
                    case 3:
                        holder.favouriteImageOne.setImageResource(R.mipmap.heart);
                        holder.favouriteImageTwo.setImageResource(R.mipmap.heart);
                        holder.favouriteImageThree.setImageResource(R.mipmap.heart);
                        if (half)
                            holder.favouriteImageFour.setImageResource(R.mipmap.heart_half_red);
                        break;
                    case 4:
                        holder.favouriteImageOne.setImageResource(R.mipmap.heart);
                        holder.favouriteImageTwo.setImageResource(R.mipmap.heart);
                        holder.favouriteImageThree.setImageResource(R.mipmap.heart);
                        holder.favouriteImageFour.setImageResource(R.mipmap.heart);
                        if (half)
                            holder.favouriteImageFive.setImageResource(R.mipmap.heart_half_red);
                        break;
                    case 5:
                        holder.favouriteImageOne.setImageResource(R.mipmap.heart);
                        holder.favouriteImageTwo.setImageResource(R.mipmap.heart);
                        holder.favouriteImageThree.setImageResource(R.mipmap.heart);
                        holder.favouriteImageFour.setImageResource(R.mipmap.heart);
                        holder.favouriteImageFive.setImageResource(R.mipmap.heart);
                        break;
                }
            }
        }

		// New option objects are built per call here, in place of the options and optionsImageDeal
		// fields.
		ImageLoader.getInstance().displayImage(image, holder.dealImageView, LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg), animateFirstListener);
		ImageLoader.getInstance().displayImage(pic, holder.merchantImage, LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);
        holder.favouriteDealImage.setVisibility(View.VISIBLE);
        holder.favouriteDealImage.setVisibility(View.GONE);
		if (bundleItemDetail.isFavouriteStatus()) {
            holder.favouriteDealImage.setImageResource(R.mipmap.favourite_item_f);
		} else {
            holder.favouriteDealImage.setImageResource(R.drawable.fav_deal_btn_bg);
		}
        // Each clickable view carries the deal as its tag, so the shared click handlers read the
        // deal from the view that was tapped.
        holder.favouriteDealImage.setTag(bundleItemDetail);
		holder.dealImageView.setTag(bundleItemDetail);
		holder.kopeTextView.setTag(bundleItemDetail);
		holder.iwantThisTextViewLL.setTag(bundleItemDetail);
        holder.favouriteDealImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Deal deal = (Deal) v.getTag();
                onEventListener.onEventListener(R.id.favouriteDealImage, deal);
            }
        });

        // This handler recomputes the request type from the captured deal; it is replaced below
        // when the deal is sold out or is a hot deal already koped.
        holder.kopeTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Deal deal = (Deal) v.getTag();
                int dealtype = 0;
                if(bundleItemDetail.getDealType()!=null  && bundleItemDetail.getDealType()== 2){
                    dealtype = 994;
                }else if(bundleItemDetail.getDealType()!=null && bundleItemDetail.getDealType()== 1){
                    dealtype = 991;
                }
                kopeThisDeal(deal,dealtype);
            }
        });
        holder.iwantThisTextViewLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Deal deal = (Deal) v.getTag();
                onEventListener.onEventListener(R.id.iwantThisTextViewLL, deal);
            }
        });
        // Label is REDEEM for point requests (994, or 993) and KOPE otherwise.
        holder.kopeTextView.setBackgroundResource(R.color.theme);
        if(dealtype==994 || dealtype == 993){
            holder.kopeTextView.setText("REDEEM");
        }else{
            holder.kopeTextView.setText("KOPE");
        }
        // A balance of null or -1 hides the quantity row and the redeem overlay; any other value
        // is shown, including 0.
        if(bundleItemDetail.getBalanceQty()!=null && bundleItemDetail.getBalanceQty()!=-1) {
            holder.quantityAvailable.setText("Available Quantity : " + bundleItemDetail.getBalanceQty());
            holder.quantityAvailableLL.setVisibility(View.VISIBLE);
        }
        else{
            holder.dealRedeemImageViewLL.setVisibility(View.GONE);
            holder.quantityAvailableLL.setVisibility(View.GONE);
        }
        // A balance of 0 shows the overlay and swaps the kope handler for one that only shows a
        // dialog, so a sold-out deal never reaches kopeThisDeal.
        if(bundleItemDetail.getBalanceQty()!=null && bundleItemDetail.getBalanceQty()==0){
            holder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);
            if(dealtype!=994 && dealtype!=993) {
                holder.dealRedeemImageView.setImageResource(R.mipmap.fullykoped);
                if (bundleItemDetail.isHotDeal() && bundleItemDetail.isHotDealStatus()) {
                    holder.kopeTextView.setText("LEAVE REVIEW");
                }
            }else{
                holder.dealRedeemImageView.setImageResource(R.mipmap.default_redeemed);
            }
            holder.kopeTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(bundleItemDetail.isHotDeal() && bundleItemDetail.isHotDealStatus()){
                        MyDialog.showInfoDialog(context,"INFORMATION","You already koped this hot deal.",null);
                    }
                    else{
                        MyDialog.showInfoDialog(context,"INFORMATION","Sorry! Deal is not available.",null);
                    }
                }
            });
        }
        else if(bundleItemDetail.isHotDeal() && bundleItemDetail.isHotDealStatus()){
            // A hot deal the user already took gets the overlay and a kope button that opens the
            // history list for this deal's title instead.
            holder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);
            if(dealtype!=994 && dealtype!=993) {
                holder.dealRedeemImageView.setImageResource(R.mipmap.koped);
                holder.kopeTextView.setText("LEAVE REVIEW");
            }else{
                holder.dealRedeemImageView.setImageResource(R.mipmap.default_redeemed);
            }
            holder.kopeTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(context, HistoryListActivity.class);
                    intent.putExtra("DATA_TO_MOVE", bundleItemDetail.getTitle());
                    intent.putExtra("DATA_TYPE2", 0);
                    context.startActivity(intent);
                }
            });
        }
         else{
            holder.dealRedeemImageViewLL.setVisibility(View.GONE);
        }
        // Tapping the deal picture passes the deal to the OnEventListener under the image's id.
        holder.dealImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Deal deal = (Deal) v.getTag();
                onEventListener.onEventListener(R.id.dealImageView, deal);
            }
        });
        // Info deals replace the price and kope button with the info layout and the like button;
        // the else branch restores the normal layout for recycled rows.
        if(bundleItemDetail.isInfoFlag()){
            holder.hotStatusLL.setVisibility(View.GONE);
            holder.infoDealImage.setVisibility(View.VISIBLE);
            holder.nonInfoLL.setVisibility(View.GONE);
            holder.InfoLL.setVisibility(View.VISIBLE);
            holder.dealPriceText.setVisibility(View.INVISIBLE);
            holder.kopeTextView.setVisibility(View.GONE);
            holder.iwantThisTextViewLL.setVisibility(View.VISIBLE);
            holder.iwantThisTextViewImage.setVisibility(View.GONE);
            if (bundleItemDetail.isInfoDealLikeStatus()) {
                holder.iwantThisTextViewImage.setImageResource(R.drawable.ic_white_star);
            } else {
                holder.iwantThisTextViewImage.setImageResource(R.drawable.ic_gray_star);
            }

        }
        else{
            holder.nonInfoLL.setVisibility(View.VISIBLE);
            holder.InfoLL.setVisibility(View.GONE);
            holder.dealPriceText.setVisibility(View.VISIBLE);
            holder.infoDealImage.setVisibility(View.GONE);
            holder.kopeTextView.setVisibility(View.VISIBLE);
            holder.iwantThisTextViewLL.setVisibility(View.GONE);
        }
        holder.infoDealImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyDialog.showInformativeDialog(context, "INFORMATION", "Find out more about these great in-house deals of merchants islandwide!", null);

            }
        });
        // Coming-soon overlay runs after the balance checks, so it replaces the sold-out or koped
        // picture for non-info deals.
        if(bundleItemDetail.isCommingSoonDeal() && !bundleItemDetail.isInfoFlag()){
            holder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);
            holder.dealRedeemImageView.setImageResource(R.mipmap.coming_soon);
        }
        // Frozen or coming-soon deals lose the kope button whatever was set above; otherwise it is
        // shown again only for non-info deals.
        if(bundleItemDetail.isDealFreeze() || bundleItemDetail.isCommingSoonDeal()){
            holder.kopeTextView.setVisibility(View.GONE);
        }
        else if(!bundleItemDetail.isInfoFlag()){
            holder.kopeTextView.setVisibility(View.VISIBLE);
        }
	}


    /**
     * Sets the favourite icon from the deal's status and leaves the image as it is when the deal
     * is null.
     */
    private void checkFav(Deal popularPlace, ImageView holder){
    	 if(popularPlace!=null){
             if(popularPlace.isFavouriteStatus()){
                 holder.setImageResource(R.mipmap.favourite_item_f);
             }else{
                 holder.setImageResource(R.drawable.fav_deal_btn_bg);
             }
         }
    }



    /**
     * Opens the outlet picker dialog with this adapter as its listener.
     */
    private void showOutLets(List<Outlet> dealList) {
        MyDialog.showOutletDialog(context, dealList, this);
    }
    /**
     * Starts a kope or like for a deal. Logged-out users get a sign-in dialog; info deals send a
     * like request unless already liked; other deals, except plain kopes (991), must have enough
     * points, and then CheckKopeStatusAsyncTask runs with the request type, reporting to
     * onResultListener(data, code).
     */
    private void kopeThisDeal(Deal deal,int dealtype) {
        if(LbkUtils.loginState(context)) {
            if (deal != null) {
                // Both fields are replaced before any check, so even a refused attempt becomes the
                // stored last deal.
                kopeDealBean = new KopeDealBean();
                this.deal = deal;
                if(this.deal.isInfoFlag()){
                    if(this.deal.isInfoDealLikeStatus()){
                        MyDialog.showInfoDialog(context, "Info", "You request already processed",  null);
                    }
                    else {
                        DealLikeAsynctask dealLikeAsynctask = new DealLikeAsynctask(context, this, this.deal.getDealId(), this.deal.getOutletId(), true);
                        dealLikeAsynctask.execute();
                    }
                }
                else {
                    // every request except a plain kope (991) needs enough points
                    if(dealtype!=991){
                    double availableCredit = LbkUtils.getUserDetail(context).getCredit();
                    if (!(availableCredit >= 0.0)) {
                        MyDialog.showInfoDialog(context, "Error", "Oops sorry!\n" + "You cannot redeem this lobang because you do not have enough points.", null);
                        return;
                    } else {
                        // A missing points value counts as 0; for example 50 credit against 80
                        // points needed shows the error and stops, while 80 against 80 goes on.
                        long pointsNeeded = 0;
                        if (!LbkUtils.isLongEmpty(deal.getPointsToRedeem())) {
                            pointsNeeded = deal.getPointsToRedeem();
                        }
                        if (availableCredit < pointsNeeded) {
                            MyDialog.showInfoDialog(context, "Error", "Oops sorry!\n" + "You cannot redeem this lobang because you do not have enough points.", null);
                            return;
                        }
                    }
                }
                    // These steps sit in the non-info branch, so info deals never reach the status
                    // check.
                    this.kopeDealBean.setDealId(deal.getDealId());
                    this.kopeDealBean.setTitle(deal.getTitle());
                    this.kopeDealBean.setOutletId(deal.getOutletId());

                    // Without a network nothing is sent and no message is shown.
                    if (LbkUtils.isNetworkAvailable(context)) {

                        CheckKopeStatusAsyncTask checkKopeStatusAsyncTask = new CheckKopeStatusAsyncTask(context, this, kopeDealBean,dealtype);
                        checkKopeStatusAsyncTask.execute();
                    }
                }
            }
        }
        else {
            // This adapter receives the dialog's button events through onEventListener.
            MyDialog.showLoginDialog(context, this, "To continue,Sign In is required.", "Sign in","Cancel");
        }
    }


    /**
     * Reuses the spinner's existing adapter, which must be an OutletSpinnerAdapter or the cast
     * throws, and redraws it with the new outlets.
     */
    private void intiateTheSpinner(List<Outlet> outlets, Spinner outletSpinner)
    {
        OutletSpinnerAdapter adapter = (OutletSpinnerAdapter) outletSpinner.getAdapter();
        adapter.setDealList(outlets);
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onEventListener(int code) {
        // The yes button of a dialog sending only a code logs the user out; other codes are
        // ignored.
        switch (code){
            case R.id.yesButton:
                LbkUtils.logOut(context);
                break;
        }
    }

    @Override
    public void onEventListener(int code, Object data) {
        switch (code){
            // A confirmation carrying a Deal retries the kope with the request type for the deal
            // (991 for type 1, 994 for type 2, otherwise 0), as the kope button does.
            case R.id.yesButton:
                if(data instanceof Deal){
                    Deal deal = (Deal)data;
                    kopeThisDeal(deal, deal.getDealType() == null ? 0 : deal.getDealType() == 2 ? 994 : deal.getDealType() == 1 ? 991 : 0);
                }
                break;
        }
    }


}
