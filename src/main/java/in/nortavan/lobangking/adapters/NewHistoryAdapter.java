/*
 * Binds a list of RedeemHistoryResponse items to new_history_item_row rows, reusing each row
 * through a ViewHolder kept in the view's tag. getView fills the price or points text according to
 * fromWhere, loads the deal and merchant images with the Universal Image Loader singleton, then
 * picks the expired overlay or the review button. Each clickable view is tagged with its bound
 * item, so click listeners read the item from the clicked view instead of capturing a position.
 * The review button starts WriteUsReviewActivity or ReviewDetailActivity for a result with
 * HISTORY_REVIEW, while the deal image and the row start NewDetailActivity.
 */
package in.nortavan.lobangking.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.activities.ReviewDetailActivity;
import in.nortavan.lobangking.activities.WriteUsReviewActivity;
import in.nortavan.lobangking.dtos.RedeemHistoryResponse;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;

import java.util.List;

public class NewHistoryAdapter extends ArrayAdapter<RedeemHistoryResponse> {
    /**
     * Mode code given by the caller; getView compares it with 993 and 994 to show points, and
     * click handlers compare it with 991 to choose the DATA_TYPE2 extra.
     */
    int fromWhere;
    /**
     * Request code passed to both review activities, so the hosting Activity's onActivityResult
     * sees 111 for either button.
     */
    public int HISTORY_REVIEW = 111;
    private List<RedeemHistoryResponse> dealList;
    private Context context;
    /**
     * One listener instance is shared by every image load this adapter starts.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ResultCallBack resultCallBack;
    OnEventListener onEventListener;
    /**
     * The context must be an Activity, because the review click handlers cast it to call
     * startActivityForResult.
     */
    public NewHistoryAdapter(Context context,OnEventListener onEventListener,ResultCallBack resultCallBack,int textViewResourceId,
                             List<RedeemHistoryResponse> deallist,int fromWhere) {
        super(context, textViewResourceId, deallist);
        this.dealList = deallist;
        this.fromWhere=fromWhere;
        this.context = context;
        this.resultCallBack=resultCallBack;
        this.onEventListener=onEventListener;
    }



    /**
     * Returns the same list the adapter reads from, so changes made through it show on the next
     * bind.
     */
    public List<RedeemHistoryResponse> getDealList() {
        return dealList;
    }

    /**
     * Replaces only the list read by getItem and getCount, not the list ArrayAdapter received in
     * the constructor; the list view redraws only after notifyDataSetChanged.
     */
    public void setDealList(List<RedeemHistoryResponse> dealList) {
        this.dealList = dealList;
    }

    @Override
    public RedeemHistoryResponse getItem(int position) {
        // Position must lie in 0 to size minus 1 of dealList, or List.get throws.
        return dealList.get(position);
    }

    @Override
    public int getCount() {
        return dealList.size();
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        View mView;
        final RedeemHistoryResponse currentItem = getItem(position);
        // Both URLs are formed by appending the image id straight onto FILE_URL, with no separator
        // added.
        String url = Constants.FILE_URL +  currentItem.getDealImage1();
        String imageUrl =Constants.FILE_URL+currentItem.getMerchantProfilePicId();
        // A new row is inflated against parent with attachToRoot false, so its XML layout params
        // apply while the list view still does the attaching.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.new_history_item_row, parent,false);
            viewHolder.dealPriceText = (TextView) mView.findViewById(R.id.dealPriceText);
            viewHolder.dealStoreNameText = (TextView) mView.findViewById(R.id.outletNameText);
            viewHolder.outletAddressTextView = (TextView) mView.findViewById(R.id.outletAddressTextView);
            viewHolder.merchantNameTextView = (TextView) mView.findViewById(R.id.merchantNameTextView);
            viewHolder.dealTitleText = (TextView) mView.findViewById(R.id.dealTitleText);
            viewHolder.kopeTextView= (TextView) mView.findViewById(R.id.kopeTextView);
            viewHolder.hotStatusLL=(LinearLayout)mView.findViewById(R.id.hotStatusLL);
            viewHolder.dealItemLL=(LinearLayout)mView.findViewById(R.id.dealItemLL);
            viewHolder.dealRedeemImageViewLL=(RelativeLayout)mView.findViewById(R.id.dealRedeemImageViewLL);
            viewHolder.dealRedeemImageView=(ImageView)mView.findViewById(R.id.dealRedeemImageView);
            viewHolder.dealImageView=(ImageView)mView.findViewById(R.id.dealImageView);
            viewHolder.merchantImage=(ImageView)mView.findViewById(R.id.merchantImage);
            viewHolder.dealUpText = (TextView) mView.findViewById(R.id.upText);
            viewHolder.dealSavingText = (TextView) mView.findViewById(R.id.savingText);
            mView.setTag(viewHolder);
        } else {
            // A recycled row comes with its holder, so every field below must be set again on each
            // call or it keeps the previous item's values.
            viewHolder = (ViewHolder) convertView.getTag();
            mView = convertView;
        }

        // points based redemptions show points instead of prices
        if(fromWhere == 994 || fromWhere == 993){
            // An empty points value shows "Free", otherwise the number plus " pts", for example
            // 250 gives "250 pts".
            viewHolder.dealPriceText.setText(LbkUtils.isLongEmpty(currentItem.getPointsToRedeem())? "Free":currentItem.getPointsToRedeem()+" pts");
            viewHolder.dealUpText.setText(LbkUtils.isLongEmpty(currentItem.getPointsToRedeem())? " Free":currentItem.getPointsToRedeem()+" pts");
            // In points mode the up-price and savings lines are hidden, so only dealPriceText is
            // visible.
            viewHolder.dealUpText.setVisibility(View.GONE);
            viewHolder.dealSavingText.setVisibility(View.GONE);
        }else{
            // A null or zero price shows "Free"; any other price is formatted to two decimals by
            // LbkUtils and prefixed with "$".
            if(currentItem.getDealPrice()!=null && currentItem.getDealPrice()!=0) {
                String dealPrice = LbkUtils.convertDoubleToString(currentItem.getDealPrice(),2);
                viewHolder.dealPriceText.setText("$" + dealPrice);
            }else{
                viewHolder.dealPriceText.setText("Free");
            }
            String upPrice = LbkUtils.convertDoubleToString(currentItem.getTotalPrice(),2);
            // A null deal price counts as 0, so savings then equal the total; with total 20 and
            // price 12.5 the value passed for formatting is 7.5.
            String savingPrice = LbkUtils.convertDoubleToString(currentItem.getTotalPrice()-(currentItem.getDealPrice()!=null ? currentItem.getDealPrice() : 0),2);
            viewHolder.dealUpText.setText("U.P $" + upPrice);
            // ORs strike-through into the existing flags so other paint flags set on the view stay
            // in place.
            viewHolder.dealUpText.setPaintFlags(viewHolder.dealUpText.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.dealSavingText.setText("Savings $" + savingPrice);
        }
        viewHolder.dealTitleText.setText(TextUtils.isEmpty(currentItem.getTitle()) ? "" :  currentItem.getTitle());
        // Prefixing "" turns a null name into the text "null", so the empty branch is taken only
        // when the value is already an empty string.
        viewHolder.merchantNameTextView.setText(TextUtils.isEmpty("" + currentItem.getMerchantName()) ? "" : "" + currentItem.getMerchantName());
        viewHolder.dealStoreNameText.setText(TextUtils.isEmpty("" + currentItem.getOutletName()) ? "" : "" + currentItem.getOutletName());
        viewHolder.outletAddressTextView.setText(TextUtils.isEmpty("" + currentItem.getAddress()) ? "" : "" + currentItem.getAddress());
        ImageLoader.getInstance().displayImage(url, viewHolder.dealImageView, LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg),animateFirstListener);
        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.merchantImage, LbkUtils.getDisplayImageOption(R.mipmap.appicon),animateFirstListener);

        // Tags are reset on every bind so the listeners below always read the item now shown in
        // this row, even after recycling.
        viewHolder.dealImageView.setTag(currentItem);
        viewHolder.dealItemLL.setTag(currentItem);
        viewHolder.kopeTextView.setTag(currentItem);
        String totalKopes  = LbkUtils.convertDoubleToString(currentItem.getPerReviewPoints(), 0);
        // Background is reset to the theme colour before the branches, so a grey left by an
        // expired item does not carry over.
        viewHolder.kopeTextView.setBackgroundResource(R.color.theme);

        // For an expired deal both fromWhere branches show the expired image and hide the review
        // button, which is also disabled and greyed.
        if(currentItem.isDealExpired()) { // for Expire
            if(fromWhere == 991) {
                viewHolder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);
                viewHolder.dealRedeemImageView.setImageResource(R.drawable.lobang_expired);
                viewHolder.kopeTextView.setVisibility(View.GONE);
            }else {
                viewHolder.dealRedeemImageViewLL.setVisibility(View.VISIBLE);
                viewHolder.dealRedeemImageView.setImageResource(R.drawable.lobang_expired);
                viewHolder.kopeTextView.setVisibility(View.GONE);
            }
            viewHolder.kopeTextView.setEnabled(false);
            viewHolder.kopeTextView.setBackgroundResource(R.color.colorGray);
        }else {

            viewHolder.dealRedeemImageViewLL.setVisibility(View.GONE);
            viewHolder.kopeTextView.setVisibility(View.VISIBLE);

            // A review status of -1 offers to write a review; any other value opens the existing
            // review.
            if(currentItem.getReviewStatus() == -1) {
                viewHolder.kopeTextView.setText("REVIEW NOW");
                viewHolder.kopeTextView.setBackgroundResource(R.color.theme);
                viewHolder.kopeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item comes from the view's tag rather than the enclosing
                        // currentItem, matching the tag set during this bind.
                        RedeemHistoryResponse currentItem = (RedeemHistoryResponse) view.getTag();
                        Intent i = new Intent(context,
                                WriteUsReviewActivity.class);
                        i.putExtra("DATA_TO_MOVE", currentItem);
                        ((Activity) context).startActivityForResult(i,
                                HISTORY_REVIEW);
                    }
                });
            }
            else {
                viewHolder.kopeTextView.setText("VIEW MY REVIEW");
                viewHolder.kopeTextView.setBackgroundResource(R.color.view_review_bg_color);
                viewHolder.kopeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RedeemHistoryResponse currentItem = (RedeemHistoryResponse) view.getTag();
                        Intent i = new Intent(context,
                                ReviewDetailActivity.class);
                        i.putExtra("REDEEM_HISTORY_RESPONSE", currentItem);
                        i.putExtra("DATA_TYPE2", currentItem.getMerchantName());
                        ((Activity) context).startActivityForResult(i,
                                HISTORY_REVIEW);
                    }
                });
            }
            // Re-enabled here because a recycled row may have been disabled by the expired branch.
            viewHolder.kopeTextView.setEnabled(true);
        }

        // The deal image and the whole row open the same detail screen, sending 992 when fromWhere
        // is 991 and 993 for every other mode, with startActivity and no result expected.
        viewHolder.dealImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedeemHistoryResponse currentItem = (RedeemHistoryResponse) view.getTag();

                Intent i = new Intent(context,
                        NewDetailActivity.class);
                if(fromWhere == 991){
                    i.putExtra("DATA_TYPE2", 992);
                }else{
                    i.putExtra("DATA_TYPE2", 993);
                }
                i.putExtra("DATA_TO_MOVE", currentItem);
                context.startActivity(i);
            }
        });
        viewHolder.dealItemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedeemHistoryResponse currentItem = (RedeemHistoryResponse) view.getTag();
                Intent i = new Intent(context,
                        NewDetailActivity.class);
                if(fromWhere == 991){
                    i.putExtra("DATA_TYPE2", 992);
                }else{
                    i.putExtra("DATA_TYPE2", 993);
                }
                i.putExtra("DATA_TO_MOVE", currentItem);
                context.startActivity(i);
            }
        });

        return mView;
    }

    /**
     * Holds the row's looked-up child views so findViewById runs only when a row is first
     * inflated.
     */
    public class ViewHolder {

        public LinearLayout hotStatusLL;
        private TextView dealPriceText;
        private TextView dealStoreNameText;
        private TextView outletAddressTextView;
        private TextView merchantNameTextView;
        private TextView dealTitleText;
        private TextView kopeTextView;
        private ImageView dealImageView;
        private ImageView merchantImage;
        public LinearLayout dealItemLL;
        public RelativeLayout dealRedeemImageViewLL;
        public ImageView dealRedeemImageView;
        private TextView dealUpText,dealSavingText;
    }
}
