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
import in.nortavan.lobangking.asynctasks.DealLikeAsynctask;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

import java.util.List;

public class NewDealsAdapter extends ArrayAdapter<Deal> implements ResultCallBack, OnEventListener {

    private String url;
    private Context context;
    private ResultCallBack resultCallBack;
    /**
     * Deal picked by the last kope tap; kopeThisDeal writes it and onResultListener(Object, int)
     * sends it to AccessCodeActivity.
     */
    private Deal deal;
    /**
     * Request bean built by kopeThisDeal from the deal's id, title and outlet id, and later passed
     * to AccessCodeActivity as DATA_TO_MOVE.
     */
    private KopeDealBean kopeDealBean;
    /**
     * One listener instance is shared by every image load in every row.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * getItem and getCount read this list, not ArrayAdapter's own storage.
     */
    private List<Deal> dealList;
    OnEventListener onEventListener;
    /**
     * Mode chosen by the caller: 994 and 993 switch rows to points and REDEEM, 991 skips the
     * points check in kopeThisDeal, and any other value shows prices and KOPE.
     */
    int fromWhere;

    public NewDealsAdapter(Context context, OnEventListener onEventListener, ResultCallBack resultCallBack, int textViewResourceId, List<Deal> dealList, int fromWhere) {
        super(context, textViewResourceId, dealList);
        this.dealList = dealList;
        this.fromWhere = fromWhere;
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.onEventListener = onEventListener;

    }

    public List<Deal> getDealList() {
        return dealList;
    }

    /**
     * Only getItem and getCount see the new list; ArrayAdapter methods such as add or remove still
     * act on the list given to the constructor, and the rows redraw only after
     * notifyDataSetChanged.
     */
    public void setDealList(List<Deal> dealList) {
        this.dealList = dealList;
    }

    @Override
    public Deal getItem(int position) {
        // Position must lie within dealList, so the list has to match what getCount last reported.
        return dealList.get(position);
    }

    @Override
    public int getCount() {
        return dealList.size();
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {

        // Rows are recycled, so every view below is set again on each call; any branch that
        // changes a view without resetting it would leak the previous deal's state into this row.
        Deal deal = getItem(position);

        ViewHolder viewHolder = null;
        View convertView;

        // Both image addresses are built by prefixing Constants.FILE_URL to the ids stored on the
        // deal.
        final String imageUrl = Constants.FILE_URL + deal.getDealImage1();
        final String merchantImageUrl = Constants.FILE_URL + deal.getMerchantProfilePicId();

        // A new row is inflated once and its child lookups are cached in a ViewHolder stored as
        // the row's tag; a recycled row just reads that holder back.
        if (view == null) {
            viewHolder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lobang_item_row, parent, false);

            viewHolder.dealPriceText = (TextView) convertView.findViewById(R.id.dealPriceText);
            viewHolder.dealInfoPriceText = (TextView) convertView.findViewById(R.id.dealInfoPriceText);
            viewHolder.dealInfoCountText = (TextView) convertView.findViewById(R.id.dealInfoCountText);
            viewHolder.dealCategoryText = (TextView) convertView.findViewById(R.id.dealCategoryText);
            viewHolder.dealCountText = (TextView) convertView.findViewById(R.id.dealCountText);
            viewHolder.dealDistanceText = (TextView) convertView.findViewById(R.id.dealDistanceText);
            viewHolder.infoDistanceText = (TextView) convertView.findViewById(R.id.infoDistanceText);
            viewHolder.dealStoreNameText = (TextView) convertView.findViewById(R.id.outletNameText);
            viewHolder.outletAddressTextView = (TextView) convertView.findViewById(R.id.outletAddressTextView);
            viewHolder.merchantNameTextView = (TextView) convertView.findViewById(R.id.merchantNameTextView);
            viewHolder.dealTitleText = (TextView) convertView.findViewById(R.id.dealTitleText);
            viewHolder.kopeTextView = (TextView) convertView.findViewById(R.id.kopeTextView);
            viewHolder.iwantThisTextView = (TextView) convertView.findViewById(R.id.iwantThisTextView);
            viewHolder.openHourTV = (TextView) convertView.findViewById(R.id.openHourTV);
            viewHolder.dealRedeemImageViewLL = (RelativeLayout) convertView.findViewById(R.id.dealRedeemImageViewLL);
            viewHolder.quantityAvailableLL = (LinearLayout) convertView.findViewById(R.id.quantityAvailableLL);
            viewHolder.iwantThisTextViewLL = (LinearLayout) convertView.findViewById(R.id.iwantThisTextViewLL);
            viewHolder.hotStatusLL = (LinearLayout) convertView.findViewById(R.id.hotStatusLL);
            viewHolder.nonInfoLL = (LinearLayout) convertView.findViewById(R.id.nonInfoLL);
            viewHolder.InfoLL = (LinearLayout) convertView.findViewById(R.id.InfoLL);
            viewHolder.quantityAvailable = (TextView) convertView.findViewById(R.id.quantityAvailable);
            viewHolder.dealImageView = (ImageView) convertView.findViewById(R.id.dealImageView);
            viewHolder.merchantImage = (ImageView) convertView.findViewById(R.id.merchantImage);
            viewHolder.iwantThisTextViewImage = (ImageView) convertView.findViewById(R.id.iwantThisTextViewImage);
            viewHolder.favouriteDealImage = (ImageView) convertView.findViewById(R.id.favouriteDealImage);
            viewHolder.infoDealImage = (ImageView) convertView.findViewById(R.id.infoDealImage);
            viewHolder.dealRedeemImageView = (ImageView) convertView.findViewById(R.id.dealRedeemImageView);

            viewHolder.favouriteImageOne = (ImageView) convertView.findViewById(R.id.favouriteImageOne);
            viewHolder.favouriteImageTwo = (ImageView) convertView.findViewById(R.id.favouriteImageTwo);
            viewHolder.favouriteImageThree = (ImageView) convertView.findViewById(R.id.favouriteImageThree);
            viewHolder.favouriteImageFour = (ImageView) convertView.findViewById(R.id.favouriteImageFour);
            viewHolder.favouriteImageFive = (ImageView) convertView.findViewById(R.id.favouriteImageFive);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            convertView = view;
        }

        viewHolder.dealCountText.setText(!TextUtils.isEmpty("" + deal.getPopularDealCount()) ? "" + deal.getPopularDealCount() : "0");
        viewHolder.dealInfoCountText.setText(!TextUtils.isEmpty("" + deal.getInfoDealLikeCount()) ? "" + deal.getInfoDealLikeCount() : "0");


        // In points mode a deal with 150 points shows "150 pts" in both price views, and an empty
        // points value shows "Free".
        if (fromWhere == 994 || fromWhere == 993) {
            viewHolder.dealPriceText.setText(!LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? "" + deal.getPointsToRedeem() + " pts" : "Free");
            viewHolder.dealInfoPriceText.setText(!LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? "" + deal.getPointsToRedeem() + " pts" : "Free");
        } else {
            // Price mode shows the discounted price after a dollar sign, formatted by LbkUtils to
            // two decimals, or "Free" when LbkUtils treats the price as empty.
            if (!LbkUtils.isDoubleEmpty(deal.getDiscountedPrice())) {
                final String price = LbkUtils.convertDoubleToString(deal.getDiscountedPrice(), 2);
                viewHolder.dealPriceText.setText("$" + price);
                viewHolder.dealInfoPriceText.setText("$" + price);
            } else {
                viewHolder.dealPriceText.setText("Free");
                viewHolder.dealInfoPriceText.setText("Free");
            }
        }

        // A category "Food" is shown as "( Food )"; an empty name clears the view so a recycled
        // row shows nothing.
        viewHolder.dealCategoryText.setText(!TextUtils.isEmpty(deal.getCategoryName()) ? "( " + deal.getCategoryName() + " )" : "");

        // A non-zero distance is divided by 1000 and rounded to two decimals; for a double
        // distance of 12345.0 that is 12.345, then 1234.5 rounded to 1235, then 12.35 km.
        if (deal.getDistance() != 0) {
            final double distance = Math.round((deal.getDistance() / 1000) * 100.00) / 100.00;

            viewHolder.dealDistanceText.setText(distance + " km ");
            viewHolder.infoDistanceText.setText(distance + " km ");
        } else {
            viewHolder.dealDistanceText.setText(!TextUtils.isEmpty("" + deal.getDistance()) ? deal.getDistance() + " km " : "0");
            viewHolder.infoDistanceText.setText(!TextUtils.isEmpty("" + deal.getDistance()) ? deal.getDistance() + " km " : "0");
        }

        // Title falls back to an empty string so a recycled row never keeps the previous deal's
        // title.
        viewHolder.dealTitleText.setText(!TextUtils.isEmpty(deal.getTitle()) ? deal.getTitle() : "");
        viewHolder.merchantNameTextView.setText(!TextUtils.isEmpty("" + deal.getMerchantName()) ? "" + deal.getMerchantName() : "0");
        viewHolder.dealStoreNameText.setText(!TextUtils.isEmpty("" + deal.getOutletName()) ? "" + deal.getOutletName() : "0");
        viewHolder.outletAddressTextView.setText(!TextUtils.isEmpty("" + deal.getAddress()) ? "" + deal.getAddress() : "0");

        // The hot badge set here is hidden again later for info deals, whatever isHotDeal returns.
        if (deal.isHotDeal()) {
            viewHolder.hotStatusLL.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hotStatusLL.setVisibility(View.GONE);
        }
        // Rating hearts: all empty first, as a recycled row keeps the last deal's, then full hearts
        // for the whole part, a half heart for any fraction
        viewHolder.favouriteImageOne.setImageResource(R.mipmap.heart_n);
        viewHolder.favouriteImageTwo.setImageResource(R.mipmap.heart_n);
        viewHolder.favouriteImageThree.setImageResource(R.mipmap.heart_n);
        viewHolder.favouriteImageFour.setImageResource(R.mipmap.heart_n);
        viewHolder.favouriteImageFive.setImageResource(R.mipmap.heart_n);
        // A null or zero rating skips the switch and leaves all five hearts empty.
        if (deal.getReviewsCount() != null && deal.getReviewsCount().doubleValue() != 0.0) {

            // The rating is split into its whole part and fraction; 3.5 gives three full hearts
            // and a half heart in the fourth place, while 2.0 gives two full hearts and no half.
            double d = deal.getReviewsCount();
            double d2 = d - Math.floor(d);
            double d3 = Math.floor(d);

            boolean isNeedHalf = false;

            if (d2 > 0) {
                isNeedHalf = true;
            }

            // Only whole parts from 1 to 5 match a case. Any other value leaves the hearts empty.
            switch ((int) d3) {
                case 1:
                    viewHolder.favouriteImageOne.setImageResource(R.mipmap.heart);
                    if (isNeedHalf) {
                        viewHolder.favouriteImageTwo.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;
                case 2:
                    viewHolder.favouriteImageOne.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageTwo.setImageResource(R.mipmap.heart);
                    if (isNeedHalf)
                        viewHolder.favouriteImageThree.setImageResource(R.mipmap.heart_half_red);
                    break;

                case 3:
                    viewHolder.favouriteImageOne.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageTwo.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageThree.setImageResource(R.mipmap.heart);
                    if (isNeedHalf) {
                        viewHolder.favouriteImageFour.setImageResource(R.mipmap.heart_half_red);
                    }

                    break;

                case 4:
                    viewHolder.favouriteImageOne.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageTwo.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageThree.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageFour.setImageResource(R.mipmap.heart);
                    if (isNeedHalf) {
                        viewHolder.favouriteImageFive.setImageResource(R.mipmap.heart_half_red);
                    }

                    break;

                // Five is the top case, so a fraction above 5, such as 5.4, still shows five full
                // hearts and no half.
                case 5:
                    viewHolder.favouriteImageOne.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageTwo.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageThree.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageFour.setImageResource(R.mipmap.heart);
                    viewHolder.favouriteImageFive.setImageResource(R.mipmap.heart);

                    break;

            }
        }


        // The image loader sets the placeholder drawable first and fills the image view
        // asynchronously, fading it in through the shared listener.
        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.dealImageView, LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg), animateFirstListener);
        ImageLoader.getInstance().displayImage(merchantImageUrl, viewHolder.merchantImage, LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);

        // The favourite icon is made visible again on each bind because points mode hides it just
        // below and a recycled row would keep that.
        viewHolder.favouriteDealImage.setVisibility(View.VISIBLE);

        if (fromWhere == 994 || fromWhere == 993) {
            viewHolder.favouriteDealImage.setVisibility(View.GONE);
        }

        // The filled icon marks a favourite deal; the selector background is used otherwise.
        if (deal.isFavouriteStatus()) {
            viewHolder.favouriteDealImage.setImageResource(R.mipmap.favourite_item_f);
        } else {
            viewHolder.favouriteDealImage.setImageResource(R.drawable.fav_deal_btn_bg);
        }

        // Each clickable view carries the current deal as its tag, so the listeners read the deal
        // bound now rather than one captured when the row was first built.
        viewHolder.favouriteDealImage.setTag(deal);
        viewHolder.dealImageView.setTag(deal);
        viewHolder.kopeTextView.setTag(deal);
        viewHolder.iwantThisTextViewLL.setTag(deal);

        // The favourite tap only forwards the view id and deal to the host's listener, which
        // handles the change itself.
        viewHolder.favouriteDealImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Deal deal = (Deal) view.getTag();

                onEventListener.onEventListener(R.id.favouriteDealImage, deal);
            }
        });

        // Default kope handler; the sold-out and already-koped branches below replace it, and
        // because it is set again on every bind, a recycled row does not keep their handlers.
        viewHolder.kopeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Deal deal = (Deal) view.getTag();
                kopeThisDeal(deal);
            }
        });

        viewHolder.iwantThisTextViewLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Deal deal = (Deal) view.getTag();
                onEventListener.onEventListener(R.id.iwantThisTextViewLL, deal);
            }
        });

        // The theme background is reset on each bind so the button always starts from the same
        // look.
        viewHolder.kopeTextView.setBackgroundResource(R.color.theme);

        if (fromWhere == 994 || fromWhere == 993) {
            viewHolder.kopeTextView.setText("REDEEM");
        } else {
            viewHolder.kopeTextView.setText("KOPE");
        }

        // A null quantity or -1 hides both the quantity line and the status overlay; any other
        // value is shown as "Available Quantity : n".
        if (deal.getBalanceQty() != null && deal.getBalanceQty() != -1) {
            viewHolder.quantityAvailable.setText("Available Quantity : " + deal.getBalanceQty());
            viewHolder.quantityAvailableLL.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dealRedeemImageViewLL.setVisibility(View.GONE);
            viewHolder.quantityAvailableLL.setVisibility(View.GONE);
        }

        // Zero left means sold out: the overlay shows the redeemed image in points mode or the
        // fully koped image otherwise, and the kope tap only shows a dialog.
        if (deal.getBalanceQty() != null && deal.getBalanceQty() == 0) {
            viewHolder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);

            if (fromWhere == 994 || fromWhere == 993) {
                viewHolder.dealRedeemImageView.setImageResource(R.mipmap.default_redeemed);
            } else {
                viewHolder.dealRedeemImageView.setImageResource(R.mipmap.fullykoped);
                // The label becomes LEAVE REVIEW when the user holds this hot deal, but a tap
                // still runs the dialog handler set below.
                if (deal.isHotDeal() && deal.isHotDealStatus()) {
                    viewHolder.kopeTextView.setText("LEAVE REVIEW");
                }
            }

            viewHolder.kopeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog text depends on whether the user already koped this hot deal.
                    if (deal.isHotDeal() && deal.isHotDealStatus()) {
                        MyDialog.showInfoDialog(context, "INFORMATION", "You already koped this hot deal.", null);
                    } else {
                        MyDialog.showInfoDialog(context, "INFORMATION", "Sorry! Deal is not available.", null);
                    }
                }
            });
        } else if (deal.isHotDeal() && deal.isHotDealStatus()) {
            viewHolder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);

            if (fromWhere == 994 || fromWhere == 993) {
                viewHolder.dealRedeemImageView.setImageResource(R.mipmap.default_redeemed);
            } else {
                viewHolder.dealRedeemImageView.setImageResource(R.mipmap.koped);
                viewHolder.kopeTextView.setText("LEAVE REVIEW");
            }

            viewHolder.kopeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens HistoryListActivity with the deal title as DATA_TO_MOVE and 0 as
                    // DATA_TYPE2.
                    Intent intent = new Intent(context, HistoryListActivity.class);
                    intent.putExtra("DATA_TO_MOVE", deal.getTitle());
                    intent.putExtra("DATA_TYPE2", 0);
                    context.startActivity(intent);
                }
            });
        } else {
            // Neither sold out nor already koped, so the overlay is hidden and the default kope
            // handler stays.
            viewHolder.dealRedeemImageViewLL.setVisibility(View.GONE);
        }

        viewHolder.dealImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Deal deal = (Deal) view.getTag();
                onEventListener.onEventListener(R.id.dealImageView, deal);
            }
        });

        if (deal.isInfoFlag()) {
            viewHolder.hotStatusLL.setVisibility(View.GONE);
            viewHolder.infoDealImage.setVisibility(View.VISIBLE);
            viewHolder.nonInfoLL.setVisibility(View.GONE);
            viewHolder.InfoLL.setVisibility(View.VISIBLE);
            viewHolder.dealPriceText.setVisibility(View.GONE);
            viewHolder.openHourTV.setVisibility(View.VISIBLE);

            viewHolder.kopeTextView.setVisibility(View.GONE);
            viewHolder.iwantThisTextViewLL.setVisibility(View.GONE);

            // The star stays hidden, but its drawable still follows the like status so it matches
            // if the view is shown.
            viewHolder.iwantThisTextViewImage.setVisibility(View.GONE);

            if (deal.isInfoDealLikeStatus()) {
                viewHolder.iwantThisTextViewImage.setImageResource(R.drawable.ic_white_star);
            } else {
                viewHolder.iwantThisTextViewImage.setImageResource(R.drawable.ic_gray_star);
            }

        } else {
            // Regular deals get the non-info layout back, undoing anything an earlier info deal
            // left on this recycled row.
            viewHolder.nonInfoLL.setVisibility(View.VISIBLE);
            viewHolder.InfoLL.setVisibility(View.GONE);
            viewHolder.dealPriceText.setVisibility(View.VISIBLE);
            viewHolder.infoDealImage.setVisibility(View.GONE);
            viewHolder.openHourTV.setVisibility(View.GONE);

            viewHolder.kopeTextView.setVisibility(View.VISIBLE);

            viewHolder.iwantThisTextViewLL.setVisibility(View.GONE);
        }
        // The info icon only opens an explanation dialog; it is set on every row, but the icon is
        // visible only on info deals.
        viewHolder.infoDealImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MyDialog.showInformativeDialog(context, "INFORMATION", "Find out more about these great in-house deals of merchants islandwide!", null);
            }
        });

        // A coming-soon deal that is not an info deal shows the coming-soon overlay, replacing
        // whatever image the sold-out or koped branch put there.
        if (deal.isCommingSoonDeal() && !deal.isInfoFlag()) {
            viewHolder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);
            viewHolder.dealRedeemImageView.setImageResource(R.mipmap.coming_soon);
        }
        // This last check overrides the earlier button visibility: frozen or coming-soon deals
        // never show the kope button, and other non-info deals always do.
        if (deal.isDealFreeze() || deal.isCommingSoonDeal()) {
            viewHolder.kopeTextView.setVisibility(View.GONE);
        } else {
            if(!deal.isInfoFlag()){
                viewHolder.kopeTextView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public void onResultListener(Object message) {
        // Result of a request started with this adapter as callback: 2000 goes to the caller's
        // ResultCallBack, 5025 and 5020 show an info dialog, and every other code shows the
        // weekend-style info dialog. Anything that is not a CommonResponse is ignored.
        if (message instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) message;

            if (commonResponse.getCode() == 2000) {
                resultCallBack.onResultListener(commonResponse);
            } else if (commonResponse.getCode() == 5025 || commonResponse.getCode() == 5020) {
                MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
            } else if (commonResponse.getCode() == Constants.WEEKEND_CODE || commonResponse.getCode() == Constants.EXPIRED_CODE) {
                MyDialog.showWeekEndInfoDialog(context, "Info", commonResponse.getMessage(), null);
            } else {
                MyDialog.showWeekEndInfoDialog(context, "Info", commonResponse.getMessage(), null);
            }
        }
    }

    @Override
    public void onErrorListener(Object message) {
    }

    @Override
    public void onResultListener(Object message, int weekendStatus) {
        // Result of the kope status check: on 2000 the kopeDealBean and deal saved by kopeThisDeal
        // are sent to AccessCodeActivity along with weekendStatus, and every other code only shows
        // the server message.
        if (message instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) message;

            if (commonResponse.getCode() == 2000) {
                Intent intent = new Intent(context, AccessCodeActivity.class);
                intent.putExtra("DATA_TO_MOVE", kopeDealBean);
                intent.putExtra("DATA3", deal);
                intent.putExtra("DATA_TYPE2", weekendStatus);
                ((Activity) context).startActivityForResult(intent, Constants.FROM_DETAIL);
            } else if (commonResponse.getCode() == 5020) {
                MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
            } else if (commonResponse.getCode() == 5025) {
                MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
            } else {
                MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
            }
        }
    }


    // Kopes or redeems the deal after a points check; info deals are liked instead
    private void kopeThisDeal(Deal deal) {
        // A user who is not logged in only gets the sign-in dialog and no request is made.
        if (LbkUtils.loginState(context)) {
            if (deal != null) {
                // The bean and the deal go into fields because the async result callback reads
                // them after this method returns.
                kopeDealBean = new KopeDealBean();
                this.deal = deal;
                // Info deals are liked instead of koped, and only when not liked yet; a second tap
                // just shows a message.
                if (this.deal.isInfoFlag()) {
                    if (this.deal.isInfoDealLikeStatus()) {
                        MyDialog.showInfoDialog(context, "Info", "You request already processed", null);
                    } else {
                        new DealLikeAsynctask(context, this, this.deal.getDealId(), this.deal.getOutletId(), true).execute(new Void[0]);
                    }
                } else {

                    // Mode 991 skips the points check and goes straight to the request.
                    if (fromWhere != 991) {
                        double credit = LbkUtils.getUserDetail(context).getCredit();

                        // Negative credit always fails; otherwise credit must reach the deal's
                        // points, with empty points counting as 0. Credit 50 against 80 points
                        // shows the error and stops, and credit 0 against empty points passes.
                        if ((credit >= 0)) {
                            if (credit < (LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? 0 : deal.getPointsToRedeem())) {
                                MyDialog.showInfoDialog(context, "Error", "Oops sorry!\nYou cannot redeem this lobang because you do not have enough points.", null);
                                return;
                            }
                        } else {
                            MyDialog.showInfoDialog(context, "Error", "Oops sorry!\nYou cannot redeem this lobang because you do not have enough points.", null);
                            return;
                        }
                    }

                    // Only the deal id, title and outlet id are copied into the request bean.
                    kopeDealBean.setDealId(deal.getDealId());
                    kopeDealBean.setTitle(deal.getTitle());
                    kopeDealBean.setOutletId(deal.getOutletId());

                    // With no network nothing is sent and no message is shown.
                    if (LbkUtils.isNetworkAvailable(context)) {
                        new CheckKopeStatusAsyncTask(context, this, kopeDealBean, fromWhere).execute(new String[0]);
                    }
                }
            }
        } else {
            // The adapter is passed to the sign-in dialog as its listener.
            MyDialog.showLoginDialog(context, this, "To continue,Sign In is required.", "Sign in", "Cancel");
        }
    }

    @Override
    public void onEventListener(int id, Object object) {
    }

    @Override
    public void onEventListener(int id) {
        // Only the yesButton id triggers LbkUtils.logOut; other ids are ignored.
        if (id == R.id.yesButton) {
            LbkUtils.logOut(context);
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag so recycled rows skip the
     * findViewById lookups.
     */
    public class ViewHolder {

        private TextView dealCategoryText, dealCountText, dealPriceText, dealTitleText, merchantNameTextView;
        private TextView dealInfoPriceText, dealInfoCountText, infoDistanceText;
        private TextView dealDistanceText;
        private TextView dealStoreNameText;
        private TextView quantityAvailable;
        private TextView outletAddressTextView;
        private TextView kopeTextView;
        public TextView iwantThisTextView, openHourTV;
        public ImageView iwantThisTextViewImage;
        private ImageView dealImageView, merchantImage, favouriteDealImage, deleteImageView;
        private LinearLayout quantityAvailableLL;
        public LinearLayout iwantThisTextViewLL, hotStatusLL, nonInfoLL, InfoLL;
        private ImageView favouriteImageOne, favouriteImageTwo, favouriteImageThree, favouriteImageFour, favouriteImageFive;

        public ImageView infoDealImage, dealRedeemImageView;
        private RelativeLayout dealRedeemImageViewLL;
    }

}
