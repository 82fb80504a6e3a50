/*
 * Shows one deal as a card in a fragment and starts a redeem ("kope") request from it. onCreate
 * takes the deal and a source code (fromWhere) from the arguments. onCreateView fills the card's
 * texts, heart rating and image from that deal and wires two taps. A tap on the kope text runs
 * kopeThisDeal, which checks sign-in, then points (skipped when fromWhere is 991), then the
 * network, before handing a KopeDealBean to CheckKopeStatusAsyncTask with this fragment as its
 * callback. A tap on the image opens NewDetailActivity for a result.
 */
package in.nortavan.lobangking.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.asynctasks.CheckKopeStatusAsyncTask;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;

public class OutletDealFragment extends Fragment implements View.OnClickListener, OnEventListener, ResultCallBack {

    /**
     * Set once in onCreate and read by onCreateView and the image tap handler, so it must be in
     * place before the view is built.
     */
    public Deal deal;
    /**
     * Read from the "DATA_TYPE2" argument, where Bundle.getInt gives 0 if the key is absent. It
     * decides whether kopeThisDeal checks points, and it is passed on to CheckKopeStatusAsyncTask.
     */
    int fromWhere;
    private ImageLoadingListener loadingListener = new AnimateFirstDisplayListener();
    /**
     * The listener handed to ImageLoader when the deal image is shown.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a Deal under "DATA_TO_MOVE" before the fragment is created. A
        // missing bundle throws here, and a missing deal fails later in onCreateView when its
        // getters are called.
        deal = (Deal) getArguments().getSerializable("DATA_TO_MOVE");
        fromWhere = getArguments().getInt("DATA_TYPE2");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lobang_brand_item_row, container, false);
        TextView priceText = (TextView) view.findViewById(R.id.dealPriceText);
        TextView countText = (TextView) view.findViewById(R.id.dealCountText);
        TextView categoryText = (TextView) view.findViewById(R.id.dealCategoryText);
        TextView distanceText = (TextView) view.findViewById(R.id.dealDistanceText);
        TextView titleText = (TextView) view.findViewById(R.id.dealTitleText);
        TextView kopeTextView = (TextView) view.findViewById(R.id.kopeTextView);

        RelativeLayout dealRedeemImageViewLL = (RelativeLayout) view.findViewById(R.id.dealRedeemImageViewLL);
        LinearLayout quantityAvailableLL = (LinearLayout) view.findViewById(R.id.quantityAvailableLL);
        TextView quantityAvailable = (TextView) view.findViewById(R.id.quantityAvailable);


        ImageView outletUrl = (ImageView) view.findViewById(R.id.dealImageView);
        ImageView ratingOne = (ImageView) view.findViewById(R.id.favouriteImageOne);
        ImageView ratingTwo = (ImageView) view.findViewById(R.id.favouriteImageTwo);
        ImageView ratingThree = (ImageView) view.findViewById(R.id.favouriteImageThree);
        ImageView ratingFour = (ImageView) view.findViewById(R.id.favouriteImageFour);
        ImageView ratingFive = (ImageView) view.findViewById(R.id.favouriteImageFive);

        countText.setText(!TextUtils.isEmpty(deal.getPopularDealCount() + "") ? deal.getPopularDealCount() + "" : "0");
        // The price gets a dollar sign in front. The discounted price is formatted by
        // LbkUtils.convertDoubleToString with 2 as its second argument.
        priceText.setText("$" + LbkUtils.convertDoubleToString(deal.getDiscountedPrice(), 2));
        // The category is wrapped in parentheses, e.g. "Food" becomes "( Food )". A null or empty
        // category leaves the text blank.
        categoryText.setText(!TextUtils.isEmpty(deal.getCategoryName()) ? "( " + deal.getCategoryName() + " )" : "");
        if (deal.getDistance() != 0.0) {
            // The distance is treated as metres, divided by 1000 and rounded to two decimals. For
            // example, 1534 gives 1.534, then 153.4 rounds to 153, and 153 / 100.0 is 1.53, shown
            // as "1.53 KM ".
            Double valueInKm = (Double) (Math.round((deal.getDistance() / 1000.0) * 100.0) / 100.0);
            distanceText.setText(valueInKm + " KM ");
        } else {
            // Reached only when the distance equals 0.0, so this shows "0.0 KM ".
            distanceText.setText(!TextUtils.isEmpty(deal.getDistance() + "") ? deal.getDistance() + " KM " : "0");
        }
        titleText.setText(!TextUtils.isEmpty(deal.getTitle()) ? deal.getTitle() : "");


        // The rating arrives as a boxed number. Null or exactly 0 skips this block and leaves the
        // heart images as the layout defines them.
        if (deal.getReviewsCount() != null && deal.getReviewsCount() != 0.0) {
            ratingOne.setImageResource(R.mipmap.heart_n);
            ratingTwo.setImageResource(R.mipmap.heart_n);
            ratingThree.setImageResource(R.mipmap.heart_n);
            ratingFour.setImageResource(R.mipmap.heart_n);
            // All five hearts are emptied before the switch, which fills the whole part and a
            // half heart for any fraction.
            ratingFive.setImageResource(R.mipmap.heart_n);

            boolean infiniteValue = false;
            double dealRatingValue = deal.getReviewsCount().doubleValue();
            // Any fractional part marks a half heart. For example, 3.5 has fraction 0.5, giving
            // three full hearts and a half fourth, while 3.0 gives three full hearts only.
            if ((dealRatingValue - Math.floor(dealRatingValue)) > 0) {
                infiniteValue = true;
            }
            // Ratings below 1 (e.g. 0.5) or of 6 and above match no case and keep the hearts
            // empty.
            switch ((int) Math.floor(dealRatingValue)) {
                case 1:
                    ratingOne.setImageResource(R.mipmap.heart);
                    if (infiniteValue) {
                        ratingTwo.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;
                case 2:
                    ratingOne.setImageResource(R.mipmap.heart);
                    ratingTwo.setImageResource(R.mipmap.heart);
                    if (infiniteValue) {
                        ratingThree.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;
                case 3:
                    ratingOne.setImageResource(R.mipmap.heart);
                    ratingTwo.setImageResource(R.mipmap.heart);
                    ratingThree.setImageResource(R.mipmap.heart);
                    if (infiniteValue) {
                        ratingFour.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;
                case 4:
                    ratingOne.setImageResource(R.mipmap.heart);
                    ratingTwo.setImageResource(R.mipmap.heart);
                    ratingThree.setImageResource(R.mipmap.heart);
                    ratingFour.setImageResource(R.mipmap.heart);
                    if (infiniteValue) {
                        ratingFive.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;
                // There is no sixth heart, so a rating such as 5.5 shows five full hearts and the
                // fraction is dropped.
                case 5:
                    ratingOne.setImageResource(R.mipmap.heart);
                    ratingTwo.setImageResource(R.mipmap.heart);
                    ratingThree.setImageResource(R.mipmap.heart);
                    ratingFour.setImageResource(R.mipmap.heart);
                    ratingFive.setImageResource(R.mipmap.heart);
                    break;
            }
        }

        // The image path is the shared file base URL with the deal's first image value appended.
        String imgUrl = Constants.FILE_URL + deal.getDealImage1();

        // item_deal_bg is passed in the display options built by LbkUtils for this ImageView.
        ImageLoader.getInstance()
                .displayImage(imgUrl, outletUrl, LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg), animateFirstListener);
        // The deal rides on the view's tag and is read back in the click handler below, which
        // hands it to kopeThisDeal.
        kopeTextView.setTag(deal);
        kopeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal kopedDeal = (Deal) v.getTag();
                kopeThisDeal(kopedDeal);

            }
        });
        outletUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal deal = (Deal) v.getTag();
                Intent intent = new Intent((getActivity()), NewDetailActivity.class);
                intent.putExtra("TITLE", "Lobangs");
                // The detail screen gets the fragment's deal under the same "DATA_TO_MOVE" key
                // this fragment reads. It is started with request code Constants.CAN_FAV.
                intent.putExtra("DATA_TO_MOVE", OutletDealFragment.this.deal);
                startActivityForResult(intent, Constants.CAN_FAV);
            }
        });

        return view;
    }

    /**
     * Only a signed-in user gets past the first check; others see the login dialog, with this
     * fragment as its listener. A null deal does nothing. Unless fromWhere is 991, the deal's
     * credit must be zero or more and at least its points to redeem. For example, credit 50
     * against 80 points shows the error dialog and returns, while 80 against 80 passes. The deal
     * id, title and outlet id then go into a KopeDealBean.
     */
    private void kopeThisDeal(Deal kopedDeal) {
        if (LbkUtils.loginState(getActivity())) {
            boolean isRedeemAble = false;
            if (kopedDeal != null) {
                KopeDealBean kopeDealBean = new KopeDealBean();
                if (fromWhere != 991) {
                    LbkUtils.getUserDetail(getActivity());
                    double userCredit = kopedDeal.getCredit();
                    if (userCredit >= 0) {
                        // A points value that LbkUtils.isLongEmpty reports as empty counts as 0,
                        // so any non-negative credit then passes.
                        long dealPoints = (!LbkUtils.isLongEmpty(kopedDeal.getPointsToRedeem()) ? kopedDeal.getPointsToRedeem() : 0);
                        if (userCredit >= dealPoints) {
                            isRedeemAble = true;
                        } else {
                            isRedeemAble = false;
                        }
                    } else {
                        isRedeemAble = false;
                    }

                    if (!isRedeemAble) {
                        MyDialog.showInfoDialog(getActivity(), "Error", "Oops sorry!\nYou cannot redeem this\n lobang because you do not\n have enough points.", null);
                        return;
                    }
                }
                kopeDealBean.setDealId(kopedDeal.getDealId());
                kopeDealBean.setTitle(kopedDeal.getTitle());
                kopeDealBean.setOutletId(kopedDeal.getOutletId());
                // Without a network nothing is started, and this method shows no message.
                if (LbkUtils.isNetworkAvailable(getActivity())) {
                    // This fragment is the task's ResultCallBack, and fromWhere is passed on
                    // unchanged.
                    new CheckKopeStatusAsyncTask(getActivity(), this, kopeDealBean, fromWhere).execute();

                }

            }

        } else {
            MyDialog.showLoginDialog(getActivity(), this, "To continue,Sign In is required.", "Sign in", "Cancel");
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onResultListener(Object value) {

    }

    @Override
    public void onResultListener(Object object, int triggerFrom) {

    }

    @Override
    public void onErrorListener(Object object) {

    }

    @Override
    public void onEventListener(int id) {
        // This fragment is given to MyDialog.showLoginDialog as its listener. Only an id equal to
        // R.id.yesButton acts, by calling LbkUtils.logOut; other ids are ignored.
        if (id == R.id.yesButton) {
            LbkUtils.logOut(getActivity());
        }
    }

    @Override
    public void onEventListener(int id, Object object) {

    }
}
