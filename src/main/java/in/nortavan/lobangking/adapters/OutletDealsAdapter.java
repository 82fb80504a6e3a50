package in.nortavan.lobangking.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.AccessCodeActivity;
import in.nortavan.lobangking.activities.HistoryListActivity;
import in.nortavan.lobangking.asynctasks.CheckKopeStatusAsyncTask;
import in.nortavan.lobangking.dtos.Deal;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OutletDealsAdapter extends ArrayAdapter<Deal>
        implements ResultCallBack, OnEventListener {
    /**
     * Receives row taps as a pair of the tapped view's id and the Deal bound to that row; the
     * activity decides what each tap does.
     */
    OnEventListener onEventListener;
    private List<Deal> dealList;
    /**
     * One listener instance is shared by every image load from this adapter.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private String url;
    private Context context;
    private ResultCallBack resultCallBack;
    boolean fromPromo;
    /**
     * Overwritten from the deal type on every getView call and in kopeThisDeal, so the constructor
     * value only holds until the first row is bound. 994 and 993 select the points layout; 991
     * selects the priced one.
     */
    int fromWhere;
    /**
     * Set by kopeThisDeal and read later by onResultListener(Object, int) when it builds the
     * AccessCodeActivity intent. It holds only the most recently tapped deal.
     */
    private KopeDealBean kopeDealBean;
    /**
     * This field is shadowed by the final local deal in getView; only kopeThisDeal assigns it.
     */
    private Deal deal;

    public OutletDealsAdapter(Context context, OnEventListener onEventListener, ResultCallBack resultCallBack, int resource, List<Deal> dealList, boolean fromPromo, int fromWhere) {
        super(context, resource, dealList);

        this.dealList = dealList;
        this.fromWhere = fromWhere;
        this.fromPromo = fromPromo;
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.onEventListener = onEventListener;
    }

    /**
     * Returns the list that getItem and getCount read, which may differ from the list held inside
     * ArrayAdapter after setDealList.
     */
    public List<Deal> getDealList() {
        return dealList;
    }

    /**
     * Replaces only the reference used by getItem and getCount and does not notify the list view;
     * ArrayAdapter's own add/remove methods still act on the list passed to the constructor.
     */
    public void setDealList(List<Deal> dealList) {
        this.dealList = dealList;
    }

    /**
     * Reads dealList directly, so positions must be below dealList.size() as reported by getCount.
     */
    @Override
    public Deal getItem(int position) {
        return dealList.get(position);
    }

    @Override
    public int getCount() {
        return dealList.size();
    }

    /**
     * Fills one row. Recycled rows keep every visibility, image, text and listener from their
     * previous deal, so each branch below sets state explicitly instead of relying on layout
     * defaults.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
        final ViewHolder viewHolder;
        final Deal deal = getItem(position);
        // Local url shadows the field of the same name; it is the full deal image address handed
        // to ImageLoader further down.
        String url = Constants.FILE_URL + deal.getDealImage1();
        String imageUrl = Constants.FILE_URL + deal.getMerchantProfilePicId();

        // A null convertView means a fresh row: inflate it and look up every child once. Otherwise
        // reuse the ViewHolder stored in the recycled row's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.lobang_brand_item_row, parent, false);
            rowView.setBackgroundResource(R.drawable.imagebg);

            viewHolder.moreTextView = (TextView) rowView.findViewById(R.id.moreTextView);
            viewHolder.merchantNameTextView = (TextView) rowView.findViewById(R.id.merchantNameTextView);
            viewHolder.outletName = (TextView) rowView.findViewById(R.id.outletName);
            viewHolder.dealPriceText = (TextView) rowView.findViewById(R.id.dealPriceText);
            viewHolder.dealInfoPriceText = (TextView) rowView.findViewById(R.id.dealInfoPriceText);
            viewHolder.dealCountText = (TextView) rowView.findViewById(R.id.dealCountText);
            viewHolder.dealInfoCountText = (TextView) rowView.findViewById(R.id.dealInfoCountText);
            viewHolder.dealCategoryText = (TextView) rowView.findViewById(R.id.dealCategoryText);
            viewHolder.dealDistanceText = (TextView) rowView.findViewById(R.id.dealDistanceText);
            viewHolder.infoDistanceText = (TextView) rowView.findViewById(R.id.infoDistanceText);
            viewHolder.dealTitleText = (TextView) rowView.findViewById(R.id.dealTitleText);
            viewHolder.kopeTextView = (TextView) rowView.findViewById(R.id.kopeTextView);
            viewHolder.iwantThisTextViewLL = (LinearLayout) rowView.findViewById(R.id.iwantThisTextViewLL);
            viewHolder.iwantThisTextView = (TextView) rowView.findViewById(R.id.iwantThisTextView);
            viewHolder.iwantThisTextViewImage = (ImageView) rowView.findViewById(R.id.iwantThisTextViewImage);
            viewHolder.InfoLL = (LinearLayout) rowView.findViewById(R.id.InfoLL);
            viewHolder.extraMerchantInfoLL = (LinearLayout) rowView.findViewById(R.id.extraMerchantInfoLL);
            viewHolder.merchantImage = (ImageView) rowView.findViewById(R.id.merchantImage);
            viewHolder.nonInfoLL = (LinearLayout) rowView.findViewById(R.id.nonInfoLL);
            viewHolder.indicatorLL = (LinearLayout) rowView.findViewById(R.id.indicatorLL);
            viewHolder.dealRedeemImageViewLL = (RelativeLayout) rowView.findViewById(R.id.dealRedeemImageViewLL);
            viewHolder.quantityAvailableLL = (LinearLayout) rowView.findViewById(R.id.quantityAvailableLL);
            viewHolder.hotStatusLL = (LinearLayout) rowView.findViewById(R.id.hotStatusLL);
            viewHolder.quantityAvailable = (TextView) rowView.findViewById(R.id.quantityAvailable);
            viewHolder.dealImageView = (ImageView) rowView.findViewById(R.id.dealImageView);
            viewHolder.outletOpenHourLL = (LinearLayout) rowView.findViewById(R.id.outletOpenHourLL);
            viewHolder.tvNoOpenHours = (TextView) rowView.findViewById(R.id.tvNoOpenHours);
            viewHolder.favouriteDealImage = (ImageView) rowView.findViewById(R.id.favouriteDealImage);
            viewHolder.infoDealImage = (ImageView) rowView.findViewById(R.id.infoDealImage);
            viewHolder.dealRedeemImageView = (ImageView) rowView.findViewById(R.id.dealRedeemImageView);
            viewHolder.favouriteImageOne = (ImageView) rowView.findViewById(R.id.favouriteImageOne);
            viewHolder.favouriteImageTwo = (ImageView) rowView.findViewById(R.id.favouriteImageTwo);
            viewHolder.favouriteImageThree = (ImageView) rowView.findViewById(R.id.favouriteImageThree);
            viewHolder.favouriteImageFour = (ImageView) rowView.findViewById(R.id.favouriteImageFour);
            viewHolder.favouriteImageFive = (ImageView) rowView.findViewById(R.id.favouriteImageFive);
            // Storing the holder as the tag is what lets the else branch skip the findViewById
            // calls on recycled rows.
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Merchant info is always shown and the "more" label always hidden for rows built by this
        // adapter.
        viewHolder.extraMerchantInfoLL.setVisibility(View.VISIBLE);
        viewHolder.merchantImage.setVisibility(View.VISIBLE);
        viewHolder.moreTextView.setVisibility(View.GONE);
        // The like and popularity counts are shown as their string form.
        viewHolder.dealCountText.setText(!TextUtils.isEmpty(
                deal.getPopularDealCount() + "") ? "" + deal.getPopularDealCount() : "0");

        viewHolder.dealInfoCountText.setText(!TextUtils.isEmpty(
                deal.getInfoDealLikeCount() + "") ? "" + deal.getInfoDealLikeCount() : "0");
        // With at least one working-hour entry, merged day ranges are listed; otherwise the "no
        // open hours" text replaces the list.
        if (deal.getOutletWorkingHours() != null && !deal.getOutletWorkingHours().isEmpty()) {
            viewHolder.tvNoOpenHours.setVisibility(View.GONE);
            viewHolder.outletOpenHourLL.setVisibility(View.VISIBLE);
            Map<String, String> openHours = setOperatingHoursToLayout(deal.getOutletWorkingHours());
            List<String> openHoursList = new ArrayList<>();
            // Each map entry becomes "hours (days)". For example, key "(Monday to Tuesday)" with
            // value "09:00AM - 05:00PM" gives "09:00AM - 05:00PM (Monday to Tuesday)".
            // LinkedHashMap keeps the order of the input entries.
            for (Map.Entry<String, String> entry : openHours.entrySet()) {
                openHoursList.add(entry.getValue() + " " + entry.getKey());
            }
            // At most two ranges are shown: two when there are several, otherwise one.
            int showTime = openHoursList.size() > 1 ? 2 : 1;
            // A recycled row still holds the previous deal's hour rows, so they are cleared before
            // new ones are added.
            viewHolder.outletOpenHourLL.removeAllViews();

            for (int i = 0; i < showTime; i++) {
                LayoutInflater layoutInflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent and then added below, so each hour line is attached
                // to outletOpenHourLL only once.
                View row = layoutInflater.inflate(R.layout.operating_hour_list_item, null);
                TextView tvOpenHour = (TextView) row.findViewById(R.id.tvOpenHour);
                String openHoursItem = openHoursList.get(i);
                if (openHoursItem == null) openHoursItem = "";
                tvOpenHour.setText(openHoursItem);
                viewHolder.outletOpenHourLL.addView(row);
            }
        } else {
            viewHolder.tvNoOpenHours.setVisibility(View.VISIBLE);
            viewHolder.outletOpenHourLL.setVisibility(View.GONE);
        }

        // Deal type 2 is redeemed with points instead of being koped
        if (deal.getDealType() != null && deal.getDealType() == 2) {
            // This also mutates the shared field that kopeThisDeal later recomputes for the tapped
            // deal.
            fromWhere = 994;
        } else {
            fromWhere = 991;
        }
        // Points deals show their point cost, for example 150 giving "150 pts", or "Free" when
        // LbkUtils reports the points value as empty.
        if (fromWhere == 994 || fromWhere == 993) {
            viewHolder.dealPriceText.setText((!LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? deal.getPointsToRedeem() + " pts" : "Free"));
            viewHolder.dealInfoPriceText.setText((!LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? deal.getPointsToRedeem() + " pts" : "Free"));

        } else {
            // Priced deals show the discounted price from LbkUtils.convertDoubleToString with a
            // "$" prefix, or "Free" when the price is reported empty.
            if (!LbkUtils.isDoubleEmpty(deal.getDiscountedPrice())) {
                String price = LbkUtils.convertDoubleToString(deal.getDiscountedPrice(), 2);
                viewHolder.dealPriceText.setText(("$" + price));
                viewHolder.dealInfoPriceText.setText(("$" + price));
            } else {
                viewHolder.dealPriceText.setText(("Free"));
                viewHolder.dealInfoPriceText.setText(("Free"));
            }
        }

        // The category is wrapped in parentheses, for example "( Food )"; a missing name leaves
        // the field blank.
        viewHolder.dealCategoryText.setText(!TextUtils.isEmpty(deal.getCategoryName()) ? "( " + deal.getCategoryName() + " )" : "");
        viewHolder.merchantNameTextView.setText(!TextUtils.isEmpty(deal.getMerchantName()) ? deal.getMerchantName() : "");
        viewHolder.outletName.setText(!TextUtils.isEmpty(deal.getOutletName()) ? deal.getOutletName() : "");
        // Distance is divided by 1000 and rounded to two decimals. For example, 1234.0 becomes
        // 1.234, then 123.4 after multiplying by 100, rounds to 123, and divides back to 1.23,
        // shown as "1.23 km ".
        if (deal.getDistance() != 0.0) {
            double requiredValue = Math.round((deal.getDistance() / 1000.0) * 100.00) / 100.00;
            viewHolder.dealDistanceText.setText(requiredValue + " km ");
            viewHolder.infoDistanceText.setText(requiredValue + " km ");
        } else {
            // A zero distance is printed as it stands, so both fields read "0.0 km ".
            viewHolder.dealDistanceText.setText(!TextUtils.isEmpty(deal.getDistance() + "") ? deal.getDistance() + " km " : "0");
            viewHolder.infoDistanceText.setText(!TextUtils.isEmpty(deal.getDistance() + "") ? deal.getDistance() + " km " : "0");
        }
        viewHolder.dealTitleText.setText(!TextUtils.isEmpty(deal.getTitle()) ? deal.getTitle() : "");
        viewHolder.indicatorLL.setVisibility(View.GONE);


        // All five hearts are reset to empty first, because a recycled row may still show the
        // previous deal's rating.
        viewHolder.favouriteImageOne.setImageResource(R.mipmap.heart_n);
        viewHolder.favouriteImageTwo.setImageResource(R.mipmap.heart_n);
        viewHolder.favouriteImageThree.setImageResource(R.mipmap.heart_n);
        viewHolder.favouriteImageFour.setImageResource(R.mipmap.heart_n);
        viewHolder.favouriteImageFive.setImageResource(R.mipmap.heart_n);
        // The integer part of the rating fills that many hearts, and any fractional part turns the
        // next heart into a half heart. For example, 3.5 fills hearts one to three and makes the
        // fourth a half heart.
        if (deal.getReviewsCount() != null && deal.getReviewsCount() != 0) {

            double totalStarPoint = deal.getReviewsCount();
            double fraction = totalStarPoint - Math.floor(totalStarPoint);
            double pointToLoop = Math.floor(totalStarPoint);
            boolean flag = false;
            if (fraction > 0)
                flag = true;
            // A whole part of 5 fills all hearts and ignores any fraction. A whole part of 0, or
            // anything above 5, falls to default and leaves every heart empty.
            switch ((int) pointToLoop) {
                case 5:
                    viewHolder.favouriteImageOne.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageTwo.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageThree.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageFour.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageFive.setImageResource(R.mipmap.heart);
                    break;
                case 4:
                    viewHolder.favouriteImageOne.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageTwo.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageThree.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageFour.setImageResource(R.mipmap.heart);
                    if (flag)
                        viewHolder.favouriteImageFive.setImageResource(R.mipmap.heart_half_red);
                    break;
                case 3:
                    viewHolder.favouriteImageOne.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageTwo.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageThree.setImageResource(R.mipmap.heart);
                    if (flag)
                        viewHolder.favouriteImageFour.setImageResource(R.mipmap.heart_half_red);
                    break;
                case 2:
                    viewHolder.favouriteImageOne.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageTwo.setImageResource(R.mipmap.heart);
                    if (flag)
                        viewHolder.favouriteImageThree.setImageResource(R.mipmap.heart_half_red);
                    break;
                case 1:
                    viewHolder.favouriteImageOne.setImageResource(R.mipmap.heart);
                    if (flag)
                        viewHolder.favouriteImageTwo.setImageResource(R.mipmap.heart_half_red);
                    break;
                default:
                    break;
            }

        }


        // Loads the deal image asynchronously into the reused ImageView. The placeholder resource
        // is shown until the image arrives, so an old image is not left visible.
        ImageLoader.getInstance().displayImage(
                url, viewHolder.dealImageView, LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg),
                animateFirstListener
        );

        // The favourite toggle is shown by default and hidden for points deals; further down,
        // fromPromo can hide it again.
        viewHolder.favouriteDealImage.setVisibility(View.VISIBLE);
        if (fromWhere == 994 || fromWhere == 993) {
            viewHolder.favouriteDealImage.setVisibility(View.GONE);
        }

        if (deal.isFavouriteStatus()) {
            viewHolder.favouriteDealImage.setImageResource(R.mipmap.favourite_item_f);
        } else {
            viewHolder.favouriteDealImage.setImageResource(R.drawable.fav_deal_btn_bg);
        }
        // Each clickable view carries the deal currently bound to this row, so the handlers below
        // read the right deal even after the row has been recycled for another position.
        viewHolder.favouriteDealImage.setTag(deal);
        viewHolder.dealImageView.setTag(deal);
        viewHolder.kopeTextView.setTag(deal);
        viewHolder.iwantThisTextViewLL.setTag(deal);
        // Favourite taps are not handled here; the deal is passed to the external listener, keyed
        // by the view id.
        viewHolder.favouriteDealImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal tappedDeal = (Deal) v.getTag();
                onEventListener.onEventListener(R.id.favouriteDealImage, tappedDeal);
            }
        });
        viewHolder.iwantThisTextViewLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal tappedDeal = (Deal) v.getTag();
                onEventListener.onEventListener(R.id.iwantThisTextViewLL, tappedDeal);
            }
        });
        // This is the default action for the button. The sold-out and hot-deal branches below
        // replace this listener, so their order after this line matters.
        viewHolder.kopeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kopeThisDeal(deal);
            }
        });
        // The label is REDEEM for points deals and KOPE otherwise; the branches below may change
        // it to LEAVE REVIEW.
        viewHolder.kopeTextView.setBackgroundResource(R.color.theme);
        if (fromWhere == 994 || fromWhere == 993) {
            viewHolder.kopeTextView.setText("REDEEM");
        } else {
            viewHolder.kopeTextView.setText("KOPE");
        }


        // A balance of -1 or null hides the quantity line and the overlay. Any other value is
        // shown, including 0, which also triggers the sold-out branch below.
        if (deal.getBalanceQty() != null && deal.getBalanceQty() != -1) {
            viewHolder.quantityAvailable.setText("Available Quantity : " + deal.getBalanceQty());
            viewHolder.quantityAvailableLL.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dealRedeemImageViewLL.setVisibility(View.GONE);
            viewHolder.quantityAvailableLL.setVisibility(View.GONE);
        }

        // When the balance is 0, the overlay shows a redeemed or fully-koped image depending on
        // deal type. A hot deal whose hot status is set gets the review label even though it is
        // sold out.
        if (deal.getBalanceQty() != null && deal.getBalanceQty() == 0) {
            viewHolder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);
            if (fromWhere == 994 || fromWhere == 993) {
                viewHolder.dealRedeemImageView.setImageResource(R.mipmap.default_redeemed);
            } else {
                viewHolder.dealRedeemImageView.setImageResource(R.mipmap.fullykoped);
                if (deal.isHotDeal() && deal.isHotDealStatus()) {
                    viewHolder.kopeTextView.setText("LEAVE REVIEW");
                }
            }
            // Sold-out rows replace the kope action with an information dialog; the message
            // depends on whether this is a hot deal that was already koped.
            viewHolder.kopeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deal.isHotDeal() && deal.isHotDealStatus()) {
                        MyDialog.showInfoDialog(context, "INFORMATION", "You already koped this hot deal.", null);

                    } else {
                        MyDialog.showInfoDialog(context, "INFORMATION", "Sorry! Deal is not available.", null);
                    }

                }
            });
        } else if (deal.isHotDeal() && deal.isHotDealStatus()) {
            // A hot deal with its hot status set, but still in stock, shows the koped overlay. On
            // non-points deals the button becomes LEAVE REVIEW.
            viewHolder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);
            if (fromWhere == 994 || fromWhere == 993) {
                viewHolder.dealRedeemImageView.setImageResource(R.mipmap.default_redeemed);
            } else {
                viewHolder.dealRedeemImageView.setImageResource(R.mipmap.koped);
                viewHolder.kopeTextView.setText("LEAVE REVIEW");
            }

            // For hot deals, the button opens the history list with the deal title and 0 passed as
            // extras, instead of starting a new kope.
            viewHolder.kopeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HistoryListActivity.class);
                    intent.putExtra("DATA_TO_MOVE", deal.getTitle());
                    intent.putExtra("DATA_TYPE2", 0);
                    context.startActivity(intent);
                }
            });

        } else {
            // Every other case hides the overlay, which clears one left by a recycled row.
            viewHolder.dealRedeemImageViewLL.setVisibility(View.GONE);
        }

        // Image taps are forwarded to the external listener with the deal read from the view tag.
        viewHolder.dealImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal tappedDeal = (Deal) v.getTag();
                onEventListener.onEventListener(R.id.dealImageView, tappedDeal);
            }
        });

        if (deal.isHotDeal()) {
            viewHolder.hotStatusLL.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hotStatusLL.setVisibility(View.GONE);
        }
        // This first visibility decision is overridden below: the info branch hides the button,
        // and the later check repeats the frozen and coming-soon rule.
        if (deal.isDealFreeze() || deal.isCommingSoonDeal()) {
            viewHolder.kopeTextView.setVisibility(View.GONE);
        } else {
            viewHolder.kopeTextView.setVisibility(View.VISIBLE);
        }
        if (deal.isInfoFlag()) {
            viewHolder.hotStatusLL.setVisibility(View.GONE);
            viewHolder.nonInfoLL.setVisibility(View.GONE);
            viewHolder.InfoLL.setVisibility(View.VISIBLE);
            viewHolder.dealPriceText.setVisibility(View.INVISIBLE);
            viewHolder.infoDealImage.setVisibility(View.VISIBLE);
            viewHolder.infoDealImage.setTag(deal);
            viewHolder.infoDealImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyDialog.showInformativeDialog(context, "INFORMATION", "Find out more about these great in-house deals of merchants islandwide!", null);
                }
            });

            viewHolder.kopeTextView.setVisibility(View.GONE);
            viewHolder.iwantThisTextViewLL.setVisibility(View.VISIBLE);

            // The star image reflects whether the user has already liked this info deal.
            if (deal.isInfoDealLikeStatus()) {

                viewHolder.iwantThisTextViewImage.setImageResource(R.drawable.ic_white_star);
            } else {
                viewHolder.iwantThisTextViewImage.setImageResource(R.drawable.ic_gray_star);
            }


        } else {
            // Non-info rows restore every view the info branch hides, because the row may have
            // been an info row before recycling.
            viewHolder.nonInfoLL.setVisibility(View.VISIBLE);
            viewHolder.InfoLL.setVisibility(View.GONE);
            viewHolder.dealPriceText.setVisibility(View.VISIBLE);
            viewHolder.infoDealImage.setVisibility(View.GONE);
            viewHolder.kopeTextView.setVisibility(View.VISIBLE);
            viewHolder.iwantThisTextViewLL.setVisibility(View.GONE);
        }

        // Coming-soon deals, unless they are info deals, override any redeemed or koped overlay
        // chosen above with the coming-soon image.
        if (deal.isCommingSoonDeal() && !deal.isInfoFlag()) {
            viewHolder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);
            viewHolder.dealRedeemImageView.setImageResource(R.mipmap.coming_soon);
        }
        // Final button visibility: it is hidden for frozen or coming-soon deals, and only non-info
        // deals get it back, so info rows stay without it.
        if (deal.isDealFreeze() || deal.isCommingSoonDeal()) {
            viewHolder.kopeTextView.setVisibility(View.GONE);
        } else {
            if (!deal.isInfoFlag()) {
                viewHolder.kopeTextView.setVisibility(View.VISIBLE);
            }
        }


        // Promo lists never show the favourite toggle, whatever the deal type.
        if (fromPromo) {
            viewHolder.favouriteDealImage.setVisibility(View.GONE);
        }


        return (rowView);
    }

    @Override
    public void onErrorListener(Object result) {

    }

    @Override
    public void onResultListener(Object result) {
        // Handles a CommonResponse. Code 2000 is passed on to the outer ResultCallBack, 5025 and
        // 5020 show the server message, and the weekend or expired codes open the weekend dialog
        // with this adapter as its listener. Other codes and non-CommonResponse results are
        // ignored.
        if (result instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) result;
            if (commonResponse.getCode() == 2000) {
                resultCallBack.onResultListener(commonResponse);
            } else if (commonResponse.getCode() == 5025 || commonResponse.getCode() == 5020) {

                MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);

            } else if (commonResponse.getCode() == Constants.WEEKEND_CODE || commonResponse.getCode() == Constants.EXPIRED_CODE) {
                MyDialog.showWeekEndInfoDialog(context, "Info", commonResponse.getMessage(), this);
            }
        }
    }

    @Override
    public void onResultListener(Object result, int requestCode) {
        if (result instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) result;
            if (commonResponse.getCode() == 2000) {
                // On success, the stored bean, the deal and the request code are passed to
                // AccessCodeActivity. It is started for a result, so the context must be an
                // Activity.
                Intent intent = new Intent(context, AccessCodeActivity.class);
                intent.putExtra("DATA_TO_MOVE", kopeDealBean);
                intent.putExtra("DATA3", deal);
                intent.putExtra("DATA_TYPE2", requestCode);
                ((Activity) context).startActivityForResult(intent, Constants.FROM_DETAIL);

            } else if (commonResponse.getCode() == 5020) {
                // Every non-success code, including 5020 and 5025, ends in the same info dialog
                // showing the server message.
                String message = commonResponse.getMessage();

                MyDialog.showInfoDialog(context, "Info", message, null);

            } else if (commonResponse.getCode() == 5025) {
                String message = commonResponse.getMessage();

                MyDialog.showInfoDialog(context, "Info", message, null);

            } else {
                String message = commonResponse.getMessage();

                MyDialog.showInfoDialog(context, "Info", message, null);
            }
        }
    }


    /**
     * Starts a kope or redemption for the tapped deal. Logged-out users get a login dialog. For
     * points deals, a negative balance or one below the cost shows an error. Otherwise the deal is
     * stored in fields and the status check runs when the network is available.
     */
    private void kopeThisDeal(Deal deal) {
        if (LbkUtils.loginState(context)) {

            if (deal != null) {
                kopeDealBean = new KopeDealBean();
                this.deal = deal;
                // The deal type is recomputed here because the field may hold the value from
                // whichever row was bound last, not from the tapped deal.
                if (this.deal.getDealType() != null && this.deal.getDealType() == 2) {
                    fromWhere = 994;
                } else {
                    fromWhere = 991;
                }
                if (fromWhere != 991) {
                    // Only points deals (type 2) reach this check. For example, a credit of 40
                    // against a cost of 50 shows the error dialog and returns before any request
                    // is made.
                    double userAvailablePoints = LbkUtils.getUserDetail(context).getCredit();
                    if (userAvailablePoints >= 0) {
                        // An empty points value is treated as a cost of 0, so any non-negative
                        // credit passes.
                        long redeemPoints = (!LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? deal.getPointsToRedeem() : 0);
                        if (userAvailablePoints < redeemPoints) {
                            MyDialog.showInfoDialog(context, "Error", "Oops sorry!\nYou cannot redeem this lobang because you do not have enough points.", null);
                            return;
                        }
                    } else {
                        MyDialog.showInfoDialog(context, "Error", "Oops sorry!\nYou cannot redeem this lobang because you do not have enough points.", null);
                        return;
                    }
                }
                // The bean carries only the deal id, title and outlet id to the status check.
                kopeDealBean.setDealId(deal.getDealId());
                kopeDealBean.setTitle(deal.getTitle());
                kopeDealBean.setOutletId(deal.getOutletId());
                // Without network nothing happens, and no message is shown to the user.
                if (LbkUtils.isNetworkAvailable(context)) {
                    new CheckKopeStatusAsyncTask(context, this, kopeDealBean, fromWhere).execute();
                }
            }

        } else {
            // The login dialog reports its button taps back through onEventListener(int) on this
            // adapter.
            MyDialog.showLoginDialog(context, this, "To continue,Sign In is required.", "Sign in", "Cancel");
        }
    }


    @Override
    public void onEventListener(int requestCode) {
        switch (requestCode) {
            case R.id.yesButton:
                LbkUtils.logOut(context);
                break;


            default:
        }
    }

    @Override
    public void onEventListener(int requestCode, Object object) {

    }

    /**
     * Groups consecutive entries that have identical formatted hours into one day range and
     * returns an insertion-ordered map from "(range)" to hours. For example, Mon 09:00-17:00, Tue
     * 09:00-17:00 and Wed 10:00-18:00 give "(Monday to Tuesday)" mapped to "09:00AM - 05:00PM" and
     * "(Wednessday)" mapped to "10:00AM - 06:00PM". Only adjacent entries are compared, so the
     * list order decides how ranges are formed.
     */
    private Map<String, String> setOperatingHoursToLayout(List<OutletWorkingHour> workingHours) {

        Map outletWorkingHoursMap = new LinkedHashMap();

        //Operating hours of the current day
        String syncData = "";

        StringBuilder tempDayNo = new StringBuilder();
        StringBuilder keyStringForMap = null;

        if (workingHours != null && workingHours.size() > 0) {

            // Server times arrive as 24-hour HH:mm:ss and are shown in 12-hour form with an AM/PM
            // marker.
            SimpleDateFormat sdfServerOutputValue = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat sdfDisplayInputValue = new SimpleDateFormat("hh:mmaa");
            for (int i = 0; i < workingHours.size(); i++) {
                try {
                    // syncData holds the current entry's formatted hours; its value is used
                    // whenever a range is closed below.
                    syncData = sdfDisplayInputValue.format(sdfServerOutputValue.parse(workingHours.get(i).getStartTime())) + " - " + sdfDisplayInputValue.format(sdfServerOutputValue.parse(workingHours.get(i).getEndTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String nextTime = "";
                // The last entry has no successor, so nextTime stays empty and never matches. This
                // forces the final range to be closed in the else branch.
                if (i != (workingHours.size() - 1)) {
                    try {
                        nextTime = sdfDisplayInputValue.format(sdfServerOutputValue.parse(workingHours.get(i + 1).getStartTime())) + " - " + sdfDisplayInputValue.format(sdfServerOutputValue.parse(workingHours.get(i + 1).getEndTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                /***************************************
                 //if string tempDayNo is empty then check for which day it is
                 ****************************************/
                if (tempDayNo.toString().isEmpty()) {
                    // A new range starts only when tempDayNo is empty. Day numbers 1 to 7 map to
                    // Sunday through Saturday; any other number leaves the range unnamed.
                    if (workingHours.get(i).getDay() == 1) {
                        tempDayNo.append("Sunday");
                    } else if (workingHours.get(i).getDay() == 2) {
                        tempDayNo.append("Monday");
                    } else if (workingHours.get(i).getDay() == 3) {
                        tempDayNo.append("Tuesday");
                    } else if (workingHours.get(i).getDay() == 4) {
                        tempDayNo.append("Wednessday");
                    } else if (workingHours.get(i).getDay() == 5) {
                        tempDayNo.append("Thursday");
                    } else if (workingHours.get(i).getDay() == 6) {
                        tempDayNo.append("Friday");
                    } else if (workingHours.get(i).getDay() == 7) {
                        tempDayNo.append("Saturday");
                    }
                }

                /*************************************************
                 * Check if two consecutive days have same operationg hours
                 *
                 ************************************************/
                boolean daysHaveSameOperatingHours = false;
                // Equal strings mean the current day and the next day share hours, so the range is
                // extended rather than closed.
                if (syncData.equals(nextTime)) {
                    daysHaveSameOperatingHours = true;
                }

                //tempDayNo string holds "Friday" and the next entry is day 7, i.e. "Friday to Saturday"
                if (daysHaveSameOperatingHours) {

                    //If tempDayNo String is EMPTY then omit splitting of the string
                    if (!tempDayNo.toString().isEmpty()) {
                        // Keeps only the first day of "X to Y" before the next day is appended, so
                        // a run of Monday, Tuesday and Wednesday becomes "Monday to Wednesday",
                        // not a chain of every day.
                        String[] split = tempDayNo.toString().split(" to ");

                        //Keep only the start day name before appending the next day name
                        tempDayNo.setLength(0);
                        tempDayNo.append(split[0]);
                    }

                    //Check for next day no.
                    if (workingHours.get(i + 1).getDay() == 1) {
                        tempDayNo.append(" to Sunday");
                    } else if (workingHours.get(i + 1).getDay() == 2) {
                        tempDayNo.append(" to Monday");
                    } else if (workingHours.get(i + 1).getDay() == 3) {
                        tempDayNo.append(" to Tuesday");
                    } else if (workingHours.get(i + 1).getDay() == 4) {
                        tempDayNo.append(" to Wednessday");
                    } else if (workingHours.get(i + 1).getDay() == 5) {
                        tempDayNo.append(" to Thursday");
                    } else if (workingHours.get(i + 1).getDay() == 6) {
                        tempDayNo.append(" to Friday");
                    } else if (workingHours.get(i + 1).getDay() == 7) {
                        tempDayNo.append(" to Saturday");
                    }

                }
                /**
                 * Consecutive days have different operating hours.
                 */

                else {

                    //If tempDayNo String is NOT EMPTY then store the collected day range
                    if (!tempDayNo.toString().isEmpty()) {

                        //put in hashmap for previous day
                        keyStringForMap = new StringBuilder();
                        // A range is closed when the next entry's hours differ. The key is the
                        // parenthesised day range and the value is the current entry's hours,
                        // which match every day in the range.
                        keyStringForMap.append("(");
                        keyStringForMap.append(tempDayNo);
                        keyStringForMap.append(")");

                        // A key seen before keeps its original position in the LinkedHashMap, and
                        // its value is replaced.
                        outletWorkingHoursMap.put(keyStringForMap.toString(), syncData);

                        //reset above temp day no and set to empty string
                        tempDayNo.setLength(0);

                    }

                }

            }
            //Store the remaining day range of the last entry
            if (!tempDayNo.toString().isEmpty()) {
                //Put as key and value
                keyStringForMap = new StringBuilder();
                // Stores any range still open after the loop. Because the last entry always closes
                // its range inside the loop, tempDayNo is empty here in most cases.
                keyStringForMap.append("(");
                keyStringForMap.append(tempDayNo);
                keyStringForMap.append(")");

                outletWorkingHoursMap.put(keyStringForMap.toString(), syncData);

                //reset above temp day no and set to empty string
                tempDayNo.setLength(0);
            }
        }
        return outletWorkingHoursMap;
    }

    /**
     * Caches the child views of one inflated row so that recycled rows skip the lookups; getView
     * fills it once and reads it through the row's tag.
     */
    public class ViewHolder {
        public TextView dealInfoCountText;
        public TextView moreTextView;
        public TextView outletName;
        public TextView merchantNameTextView;
        private TextView dealTitleText;
        private TextView dealCategoryText;
        private TextView dealPriceText;
        private TextView dealInfoPriceText;
        private TextView dealCountText;
        private TextView iwantThisTextView;
        private TextView dealDistanceText;
        private TextView infoDistanceText;
        private TextView kopeTextView;
        private TextView quantityAvailable;
        public LinearLayout iwantThisTextViewLL;
        private ImageView iwantThisTextViewImage;
        private ImageView deleteImageView;
        private LinearLayout nonInfoLL;
        private LinearLayout InfoLL;
        public LinearLayout hotStatusLL;
        private LinearLayout extraMerchantInfoLL;
        private LinearLayout indicatorLL;
        private ImageView dealImageView;
        private RelativeLayout dealRedeemImageViewLL;
        private LinearLayout quantityAvailableLL;
        public ImageView infoDealImage;
        public ImageView dealRedeemImageView;
        private ImageView favouriteImageOne;
        private ImageView favouriteImageTwo;
        private ImageView favouriteImageThree;
        private ImageView favouriteImageFour;
        private ImageView favouriteImageFive;
        private ImageView favouriteDealImage;
        public ImageView merchantImage;
        public LinearLayout outletOpenHourLL;
        public TextView tvNoOpenHours;
    }


}
