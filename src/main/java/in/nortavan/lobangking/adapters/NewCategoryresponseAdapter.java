/*
 * Binds a list of merchants to rows that each show up to three deal cards from one outlet of that
 * merchant, and starts the kope, redeem, like, review and detail flows from those cards. getView
 * inflates or reuses a row with its ViewHolder. populateTheView sorts the merchant's outlets and
 * picks one. initView then fills each card with outlet details, opening hours grouped by
 * setOperatingHoursToLayout, price, rating, stamps and click handlers. The outletIndex and
 * listIndex fields, set from outside, make one row show a chosen outlet. A kope tap can run
 * kopeThisDeal, which stores the deal and a KopeDealBean that the later onResultListener(Object,
 * int) call reads to open the access code screen.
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
import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.AccessCodeActivity;
import in.nortavan.lobangking.activities.HistoryListActivity;
import in.nortavan.lobangking.activities.NewDetailActivity;
import in.nortavan.lobangking.activities.OutletsActivity;
import in.nortavan.lobangking.asynctasks.CheckKopeStatusAsyncTask;
import in.nortavan.lobangking.asynctasks.DealLikeAsynctask;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.dtos.Merchant;
import in.nortavan.lobangking.dtos.Outlet;
import in.nortavan.lobangking.dtos.OutletWorkingHour;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.CustomHorizontalScrollView;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.DateTime;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is also the ResultCallBack for the async tasks it starts and the OnEventListener for
 * the dialogs it opens, so results and dialog buttons come back to the methods near the end of
 * this class.
 */
public class NewCategoryresponseAdapter extends ArrayAdapter<Merchant> implements ResultCallBack, OnEventListener {
    /**
     * Width for each of the three deal cards: the display width minus the R.dimen.two margin, with
     * the height matching the parent. It is built once in the constructor and shared by every card
     * of every row.
     */
    LinearLayout.LayoutParams layout_description;
    OnEventListener onEventListener;
    int width;
    /**
     * Mode value passed in by the owner. When it is 994 or 993, cards show points prices, a REDEEM
     * label and no favourite icon. When it is 991, kopeThisDeal skips the point check. It is also
     * forwarded as DATA_TYPE2 to the detail screen and to CheckKopeStatusAsyncTask.
     */
    int fromWhere;
    /**
     * Together with listIndex, this picks which outlet one row shows. Only the row whose position
     * equals listIndex looks for the outlet whose id equals this value. Every other row shows the
     * first outlet after sorting.
     */
    Long outletIndex = null;
    int listIndex = -1;
    /**
     * Backing list read by getItem and getCount. It starts as the same list handed to the
     * ArrayAdapter constructor but can be replaced through setDealList.
     */
    private List<Merchant> dealList;
    private Context context;
    private DisplayImageOptions optionsImageDeal;
    /**
     * Written by kopeThisDeal just before the status check starts, and read back in
     * onResultListener(Object, int) to fill the access code screen intent. A second kope before
     * the first result arrives replaces both values.
     */
    private KopeDealBean kopeDealBean;
    private String url;
    private ResultCallBack resultCallBack;
    /**
     * The deal being koped or liked. kopeThisDeal sets it and onResultListener(Object, int) sends
     * it on as DATA3.
     */
    private Deal deal;

    DisplayImageOptions options;

    /**
     * One listener instance is shared by every image load in this adapter, for both merchant logos
     * and deal images.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * The items list goes both to ArrayAdapter and to dealList. The two image option sets are
     * built once here from the app icon and the deal background drawables, and are reused for
     * every row.
     */
    public NewCategoryresponseAdapter(Context context, OnEventListener onEventListener,
                                      ResultCallBack resultCallBack, int resource, List<Merchant> items, int fromWhere) {
        super(context, resource, items);
        this.dealList = items;
        this.fromWhere = fromWhere;
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.onEventListener = onEventListener;
        // This is the width of the whole display from the system resources, not of the list's own
        // view. For example, a 1080-pixel display with a two-dimension margin of 4 pixels gives
        // cards 1076 pixels wide.
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int margin = (int) context.getResources().getDimension(R.dimen.two);
        layout_description = new LinearLayout.LayoutParams((width - margin), LinearLayout.LayoutParams.MATCH_PARENT);
        // options is used for the merchant image and optionsImageDeal for the deal image.
        options = LbkUtils.getDisplayImageOption(R.mipmap.appicon);
        optionsImageDeal = LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg);

    }

    public Long getOutletIndex() {
        return outletIndex;
    }

    /**
     * The new value is only read while rows are bound, so rows already on screen keep their outlet
     * until the list redraws them.
     */
    public void setOutletIndex(Long outletIndex) {
        this.outletIndex = outletIndex;
    }

    public int getListIndex() {
        return listIndex;
    }

    /**
     * A value of -1 matches no position, so every row then shows its first outlet.
     */
    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public List<Merchant> getDealList() {
        return dealList;
    }

    /**
     * This only swaps the reference read by getItem and getCount. The list does not redraw until
     * notifyDataSetChanged is called, and ArrayAdapter's own add and remove methods still work on
     * the list given to the constructor.
     */
    public void setDealList(List<Merchant> dealList) {
        this.dealList = dealList;
    }

    /**
     * Both overrides read dealList instead of ArrayAdapter's internal list, so a list set through
     * setDealList drives the row count and the row items.
     */
    @Override
    public Merchant getItem(int index) {
        return dealList.get(index);
    }

    @Override
    public int getCount() {
        return dealList.size();
    }

    /**
     * Uses the view holder pattern: the views are found once when a row is inflated and kept in
     * the row's tag. The current merchant and position are stored on the holder on every call,
     * before populateTheView reads them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        View row = convertView;
        Merchant item = getItem(position);
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is attached with setTag. A recycled row reuses the holder already in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.lobang_brand_row, parent, false);
            viewHolder.dealStoreNameText = (TextView) row.findViewById(R.id.outletNameText);
            viewHolder.outletAddressTextView = (TextView) row.findViewById(R.id.outletAddressTextView);
            viewHolder.merchantNameTextView = (TextView) row.findViewById(R.id.merchantNameTextView);
            viewHolder.moreTextView = (TextView) row.findViewById(R.id.moreTextView);
            viewHolder.outletName = (TextView) row.findViewById(R.id.outletName);
            viewHolder.merchantImage = (ImageView) row.findViewById(R.id.merchantImage);
            viewHolder.moreIndicationView = (LinearLayout) row.findViewById(R.id.moreIndicationView);
            viewHolder.outletDetailLL = (LinearLayout) row.findViewById(R.id.outletDetailLL);
            viewHolder.outletOpenHourLL = (LinearLayout) row.findViewById(R.id.outletOpenHourLL);
            viewHolder.withKopeLL = (LinearLayout) row.findViewById(R.id.withKopeLL);
            viewHolder.tvNoOpenHours = (TextView) row.findViewById(R.id.tvNoOpenHours);
            viewHolder.thirdItem = (LinearLayout) row.findViewById(R.id.thirdItem);
            viewHolder.firstItem = (LinearLayout) row.findViewById(R.id.firstItem);
            viewHolder.secondItem = (LinearLayout) row.findViewById(R.id.secondItem);
            viewHolder.dealItemLL = (LinearLayout) row.findViewById(R.id.dealItemLL);
            viewHolder.peopleCountLL = (LinearLayout) row.findViewById(R.id.peopleCountLL);
            viewHolder.outletSpinner = (Spinner) row.findViewById(R.id.outletSpinner);
            viewHolder.horizontalScrollView = ((CustomHorizontalScrollView) row.findViewById(R.id.viewPagerReplacement));
            // The feature items of the scroll view are cleared only when the row is first
            // inflated, not when a recycled row is bound again.
            viewHolder.horizontalScrollView.setFeatureItems(null);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // These must run before populateTheView, which takes the merchant from the holder and not
        // from the list.
        viewHolder.setMerchant(item);
        viewHolder.setPosition(position);
        populateTheView(viewHolder, position);
        return row;
    }

    /**
     * Fills one row by choosing an outlet and binding up to three of its deals to the first,
     * second and third card layouts. The merchant needs at least one outlet, because the first one
     * is read when no chosen outlet applies.
     */
    private void populateTheView(ViewHolder viewHolder, int position) {
        // All three cards are hidden first, because a recycled row may still show cards from a
        // merchant that had more deals. Only the cards that get a deal below are made visible
        // again.
        viewHolder.firstItem.setVisibility(View.GONE);
        viewHolder.secondItem.setVisibility(View.GONE);
        viewHolder.thirdItem.setVisibility(View.GONE);
        Merchant merchant = viewHolder.getMerchant();
        int outletPosition = 0;
        List<Outlet> outlets = merchant.getOutlets();
        // This sorts the merchant's own outlet list in place, by name, before an outlet is chosen,
        // so that the cards, the names and the tags of a row all come from one outlet. The first
        // outlet therefore becomes the alphabetically first one, including for later rows and for
        // the outlets screen. Every outlet needs a name, or compareTo throws.
        Collections.sort(outlets, new Comparator<Outlet>() {
            @Override
            public int compare(Outlet o1, Outlet o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        Outlet outlet = new Outlet();
        // The chosen outlet is used only for the row at listIndex, and only when outletIndex is
        // set. It is found by comparing ids, and outlets with no id are skipped.
        if (position == listIndex && outletIndex != null) {
            for (Outlet tempOulet : outlets) {
                if (tempOulet.getOutletId() != null && tempOulet.getOutletId().equals(outletIndex)) {
                    outlet = tempOulet;
                    break;
                }
            }
        } else {
            // Any other row uses index 0 of the list sorted above, which is the outlet whose name
            // comes first.
            outlet = outlets.get(outletPosition);
        }
        String mainImage = Constants.FILE_URL + merchant.getImgId();
        List<Deal> dealList = outlet.getDeals();
        // The loop stops at three deals or the deal count, whichever is smaller. For example, five
        // deals fill all three cards, while two deals fill the first two and leave the third card
        // hidden.
        for (int index = 0; index < (dealList.size() > 3 ? 3 : dealList.size()); index++) {
            int dealSize = dealList.size();
            Deal deal = dealList.get(index);
            switch (index) {
                case 0:
                    viewHolder.firstItem.setVisibility(View.VISIBLE);
                    viewHolder.firstItem.setLayoutParams(layout_description);
                    // initView reads the merchant back from this tag, so the tag has to be set
                    // before initView is called.
                    viewHolder.firstItem.setTag(merchant);
                    initView(viewHolder.firstItem, deal, outlets, dealSize, 0, position);
                    break;

                case 1:
                    viewHolder.secondItem.setVisibility(View.VISIBLE);
                    viewHolder.secondItem.setLayoutParams(layout_description);
                    viewHolder.secondItem.setTag(merchant);
                    initView(viewHolder.secondItem, deal, outlets, dealSize, 1, position);
                    break;

                case 2:
                    viewHolder.thirdItem.setVisibility(View.VISIBLE);
                    viewHolder.thirdItem.setLayoutParams(layout_description);
                    viewHolder.thirdItem.setTag(merchant);
                    initView(viewHolder.thirdItem, deal, outlets, dealSize, 2, position);
                    break;
                default:
                    break;

            }

        }

    }

    /**
     * Shows the filled favourite icon when the deal's favourite status is set, and the normal
     * button background otherwise. A null deal leaves the icon as it was.
     */
    private void checkFav(Deal deal, ImageView tagView) {
        if (deal != null) {
            if (deal.isFavouriteStatus()) {
                tagView.setImageResource(R.mipmap.favourite_item_f);
            } else {
                tagView.setImageResource(R.drawable.fav_deal_btn_bg);
            }
        }
    }

    /**
     * Binds one deal card. It picks the outlet again from the merchant in the card's tag, then
     * sets texts, opening hours, indicator dots, price, distance, rating, images, stamps and click
     * listeners. dealCount is the outlet's full deal count and itemIndex is the card slot from 0
     * to 2. Many steps below only switch visibility or listeners that an earlier step set, so the
     * order of the blocks decides what the card finally shows.
     */
    private void initView(View view, Deal deal, List<Outlet> outletList, int dealCount, int itemIndex, int position) {
        if (deal == null) {
            return;
        }
        // The merchant set on the card view by populateTheView. Its outlet list was already sorted
        // there, so index 0 here is the same outlet populateTheView used.
        Merchant merchant = (Merchant) view.getTag();
        List<Outlet> outletList2 = merchant.getOutlets();

        Outlet outlet = new Outlet();
        int outletPosition = 0;
        // For the row at listIndex, the outlet is looked up by the id in outletIndex, as in
        // populateTheView. Other rows take the first outlet.
        if (position == listIndex) {
            for (Outlet tempOulet : outletList2) {
                if (outletIndex != null) {
                    if (tempOulet.getOutletId() != null && tempOulet.getOutletId().equals(outletIndex)) {
                        outlet = tempOulet;
                        break;
                    }

                }
            }
        } else {
            outlet = outletList2.get(outletPosition);
        }
        String mainImage = Constants.FILE_URL + merchant.getImgId();
        List<Deal> dealList = outlet.getDeals();
        TextView dealPriceText = (TextView) view.findViewById(R.id.dealPriceText);
        TextView dealInfoPriceText = (TextView) view.findViewById(R.id.dealInfoPriceText);
        TextView dealCountText = (TextView) view.findViewById(R.id.dealCountText);
        TextView dealInfoCountText = (TextView) view.findViewById(R.id.dealInfoCountText);
        TextView dealCategoryText = (TextView) view.findViewById(R.id.dealCategoryText);
        TextView dealDistanceText = (TextView) view.findViewById(R.id.dealDistanceText);
        TextView infoDistanceText = (TextView) view.findViewById(R.id.infoDistanceText);
        TextView dealTitleText = (TextView) view.findViewById(R.id.dealTitleText);
        TextView kopeTextView = (TextView) view.findViewById(R.id.kopeTextView);
        RelativeLayout dealRedeemImageViewLL = (RelativeLayout) view.findViewById(R.id.dealRedeemImageViewLL);
        LinearLayout quantityAvailableLL = (LinearLayout) view.findViewById(R.id.quantityAvailableLL);
        TextView iwantThisTextView = (TextView) view.findViewById(R.id.iwantThisTextView);
        ImageView iwantThisTextViewImage = (ImageView) view.findViewById(R.id.iwantThisTextViewImage);
        LinearLayout iwantThisTextViewLL = (LinearLayout) view.findViewById(R.id.iwantThisTextViewLL);
        LinearLayout hotStatusLL = (LinearLayout) view.findViewById(R.id.hotStatusLL);
        LinearLayout indicatorLL = (LinearLayout) view.findViewById(R.id.indicatorLL);
        LinearLayout infoLL = (LinearLayout) view.findViewById(R.id.InfoLL);
        LinearLayout nonInfoLL = (LinearLayout) view.findViewById(R.id.nonInfoLL);
        TextView quantityAvailableTextView = (TextView) view.findViewById(R.id.quantityAvailable);
        TextView openHourTV = (TextView) view.findViewById(R.id.openHourTV);
        ImageView dealImageView = (ImageView) view.findViewById(R.id.dealImageView);
        ImageView dealRedeemImageView = (ImageView) view.findViewById(R.id.dealRedeemImageView);
        ImageView favouriteDealImage = (ImageView) view.findViewById(R.id.favouriteDealImage);
        ImageView infoDealImage = (ImageView) view.findViewById(R.id.infoDealImage);
        ImageView seconditemIndication = (ImageView) view.findViewById(R.id.secondItemIndicator);
        ImageView firstItemIndicator = (ImageView) view.findViewById(R.id.firstItemIndicator);
        ImageView thirdItemIndicator = (ImageView) view.findViewById(R.id.thirdItemIndicator);
        ImageView starImageOne = (ImageView) view.findViewById(R.id.favouriteImageOne);
        ImageView starImageTwo = (ImageView) view.findViewById(R.id.favouriteImageTwo);
        ImageView starImageThree = (ImageView) view.findViewById(R.id.favouriteImageThree);
        ImageView starImageFour = (ImageView) view.findViewById(R.id.favouriteImageFour);
        ImageView starImageFive = (ImageView) view.findViewById(R.id.favouriteImageFive);
        // The two counts are turned into text by string concatenation before they are shown.
        dealCountText.setText(!TextUtils.isEmpty(deal.getPopularDealCount() + "") ? deal.getPopularDealCount() + "" : "0");
        dealInfoCountText.setText(!TextUtils.isEmpty(deal.getInfoDealLikeCount() + "") ? deal.getInfoDealLikeCount() + "" : "0");
        TextView dealStoreNameText;
        TextView outletAddressTextView;
        TextView outletNameTextView;
        TextView merchantNameTextView;
        ImageView merchantImage;
        TextView moreTextView;
        LinearLayout moreIndicationView;
        LinearLayout withKopeLL;
        LinearLayout outletDetailLL;
        LinearLayout outletOpenHourLL;
        TextView tvNoOpenHours;
        dealStoreNameText = (TextView) view.findViewById(R.id.outletNameText);
        outletAddressTextView = (TextView) view.findViewById(R.id.outletAddressTextView);
        outletNameTextView = (TextView) view.findViewById(R.id.outletName);
        merchantNameTextView = (TextView) view.findViewById(R.id.merchantNameTextView);
        moreTextView = (TextView) view.findViewById(R.id.moreTextView);
        merchantImage = (ImageView) view.findViewById(R.id.merchantImage);
        moreIndicationView = (LinearLayout) view.findViewById(R.id.moreIndicationView);
        withKopeLL = (LinearLayout) view.findViewById(R.id.withKopeLL);
        outletDetailLL = (LinearLayout) view.findViewById(R.id.outletDetailLL);
        outletOpenHourLL = (LinearLayout) view.findViewById(R.id.outletOpenHourLL);
        LinearLayout dealItemLL = (LinearLayout) view.findViewById(R.id.dealItemLL);
        LinearLayout peopleCountLL = (LinearLayout) view.findViewById(R.id.peopleCountLL);
        tvNoOpenHours = (TextView) view.findViewById(R.id.tvNoOpenHours);
        if (outletList2 != null && outletList2.size() > 1) {
            moreTextView.setVisibility(View.VISIBLE);
            outletDetailLL.setVisibility(View.GONE);
        } else {
            moreTextView.setVisibility(View.GONE);
            outletDetailLL.setVisibility(View.VISIBLE);
        }
        // Opening hours come from the outlet's working hours, grouped into day ranges with the
        // same timings. With no working hours, the "no open hours" text is shown instead.
        if (outlet.getOutletWorkingHours() != null && !outlet.getOutletWorkingHours().isEmpty()) {
            tvNoOpenHours.setVisibility(View.GONE);
            outletOpenHourLL.setVisibility(View.VISIBLE);
            Map<String, String> oprHoursMap = setOperatingHoursToLayout(outlet.getOutletWorkingHours());
            List<String> hourLines = new ArrayList<>();

            for (Map.Entry<String, String> entry : oprHoursMap.entrySet()) {
                hourLines.add(entry.getValue() + " " + entry.getKey());
            }
            // At most two grouped lines are shown. For example, three groups show the first two,
            // and one group shows one line.
            int hourCount = hourLines.size() > 1 ? 2 : 1;
            // Lines left over from an earlier bind of this recycled card are removed before the
            // new ones are added.
            outletOpenHourLL.removeAllViews();
            for (int i = 0; i < hourCount; i++) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view2 = inflater.inflate(R.layout.operating_hour_list_item, null);
                TextView tvOpenHour = (TextView) view2.findViewById(R.id.tvOpenHour);
                String text = hourLines.get(i);
                if (text == null) {
                    text = "";
                }
                tvOpenHour.setText(text);
                outletOpenHourLL.addView(view2);
            }

        } else {
            tvNoOpenHours.setVisibility(View.VISIBLE);
            outletOpenHourLL.setVisibility(View.GONE);
        }
        moreTextView.setTag(merchant);
        // Opens the outlets screen for this merchant with request code 200. The merchant travels
        // through the application object rather than the intent, and the row position is sent as
        // POSITION.
        moreTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Merchant merchant = (Merchant) v.getTag();
                Intent intent = new Intent(context, OutletsActivity.class);
                LbkApplication.getInstance().setRandomObject(merchant);
                intent.putExtra("POSITION", position);
                ((Activity) context).startActivityForResult(intent, 200);
            }
        });
        merchantNameTextView.setText(
                !TextUtils.isEmpty(merchant.getCompanyName() + "") ? merchant.getCompanyName() + "" : "");
        dealStoreNameText.setText(!TextUtils.isEmpty(outlet.getName() + "") ? outlet.getName() + "" : "");
        outletAddressTextView.setText(!TextUtils.isEmpty(outlet.getAddress() + "") ? outlet.getAddress() + "" : "");
        outletNameTextView.setText(!TextUtils.isEmpty(outlet.getName() + "") ? outlet.getName() + "" : "");
        ImageLoader.getInstance().displayImage(mainImage, merchantImage, options, animateFirstListener);

        // The dots under the cards show which card this is. One deal hides them all. Two deals
        // show two dots with the third hidden, and three or more show all three. For example, the
        // second card of four deals highlights the middle of three dots.
        if (dealCount <= 1) {
            indicatorLL.setVisibility(View.GONE);
        } else {
            if (dealCount < 3) {
                thirdItemIndicator.setVisibility(View.GONE);
            } else {
                thirdItemIndicator.setVisibility(View.VISIBLE);
            }
            // Every dot is reset to the plain background first, because a recycled card may have
            // another dot highlighted. Then only this card's dot gets the theme background.
            seconditemIndication.setImageResource(R.drawable.circle_btn_bg);
            firstItemIndicator.setImageResource(R.drawable.circle_btn_bg);
            thirdItemIndicator.setImageResource(R.drawable.circle_btn_bg);
            switch (itemIndex) {
                case 0:
                    firstItemIndicator.setImageResource(R.drawable.circle_theme_bg);
                    break;
                case 1:
                    seconditemIndication.setImageResource(R.drawable.circle_theme_bg);
                    break;
                case 2:
                    thirdItemIndicator.setImageResource(R.drawable.circle_theme_bg);

                    break;
            }
            indicatorLL.setVisibility(View.VISIBLE);
        }
        if (deal.isHotDeal()) {
            hotStatusLL.setVisibility(View.VISIBLE);
        } else {
            hotStatusLL.setVisibility(View.GONE);
        }

        // Listing deals hide the kope block and the people count, and put the outlet address in
        // the title in place of the deal title.
        if (deal.isListing()) {
            withKopeLL.setVisibility(View.GONE);
            peopleCountLL.setVisibility(View.GONE);
            dealTitleText.setText(
                    !TextUtils.isEmpty(outlet.getAddress() + "") ? outlet.getAddress() + "" : "");
        } else {
            withKopeLL.setVisibility(View.VISIBLE);
            peopleCountLL.setVisibility(View.VISIBLE);
            dealTitleText.setText(
                    !TextUtils.isEmpty(deal.getTitle()) ? deal.getTitle() : "");
            dealTitleText.setText(!TextUtils.isEmpty(deal.getTitle()) ? deal.getTitle() : "");
        }
        // In the 994 and 993 modes, the price is the points to redeem followed by " pts", or
        // "Free" when LbkUtils reports no points value. The favourite icon is hidden.
        if (fromWhere == 994 || fromWhere == 993) {
            favouriteDealImage.setVisibility(View.GONE);
            dealPriceText
                    .setText(!LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? deal.getPointsToRedeem() + " pts" : "Free");
            dealInfoPriceText
                    .setText(!LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? deal.getPointsToRedeem() + " pts" : "Free");

        } else {
            favouriteDealImage.setVisibility(View.VISIBLE);
            if (deal.isListing()) {
                dealPriceText.setVisibility(View.GONE);
            } else {
                dealPriceText.setVisibility(View.VISIBLE);
            }


            // In the other modes, the price is the discounted price, formatted by LbkUtils with 2
            // as the precision argument and prefixed with "$". "Free" is shown when there is no
            // discounted price.
            if (!LbkUtils.isDoubleEmpty(deal.getDiscountedPrice())) {
                String point = LbkUtils.convertDoubleToString(deal.getDiscountedPrice(), 2);
                dealPriceText.setText("$" + point);
                dealInfoPriceText.setText("$" + point);
            } else {
                dealPriceText.setText("Free");
                dealInfoPriceText.setText("Free");
            }
        }
        // The tag carries the deal to the click handler, because one listener object is created
        // per bind and reads the deal from the view it was clicked on.
        favouriteDealImage.setTag(deal);
        checkFav(deal, favouriteDealImage);
        // The favourite toggle is not done here. The deal is handed to the owner's OnEventListener
        // with the favourite image id, and the owner is left to update the deal and redraw.
        favouriteDealImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal deal = (Deal) v.getTag();
                onEventListener.onEventListener(R.id.favouriteDealImage, deal);

            }
        });
        // The category name is shown inside parentheses, for example "( Food )". An empty name
        // shows nothing.
        dealCategoryText.setText(!TextUtils.isEmpty(deal.getCategoryName()) ? "( " + deal.getCategoryName() + " )" : "");


        // A non-zero distance is converted by the formula below. For example, 1534 metres gives
        // Math.round(153.4) / 100.0 = 1.53, shown as "1.53 km ". A zero distance is printed as the
        // value itself followed by " km ".
        if (deal.getDistance() != 0) {

            // metres to km, rounded to two decimals
            double distance = Math.round(deal.getDistance() / 1000.0 * 100.0) / 100.0;
            dealDistanceText.setText(distance + " km ");
            infoDistanceText.setText(distance + " km ");
        } else {
            dealDistanceText
                    .setText(!TextUtils.isEmpty(deal.getDistance() + "") ? deal.getDistance() + " km " : "0");
            infoDistanceText
                    .setText(!TextUtils.isEmpty(deal.getDistance() + "") ? deal.getDistance() + " km " : "0");
        }

        //Setting Images

        // All hearts are cleared first, also for no rating, as a recycled row keeps the last
        // deal's. The whole part of the rating then fills that many hearts, and any fraction adds
        // one half heart after them. For example, 3.2 gives three full hearts and a half fourth
        // heart. 5.0 fills all five. Values above 5 match no case and show all hearts empty.
        starImageOne.setImageResource(R.mipmap.heart_n);
        starImageTwo.setImageResource(R.mipmap.heart_n);
        starImageThree.setImageResource(R.mipmap.heart_n);
        starImageFour.setImageResource(R.mipmap.heart_n);
        starImageFive.setImageResource(R.mipmap.heart_n);
        if (deal.getRating() != 0) {
            double rating = deal.getRating();
            double decimal = rating - Math.floor(rating);
            boolean half = decimal > 0;
            switch ((int) Math.floor(rating)) {
                case 1:
                    starImageOne.setImageResource(R.mipmap.heart);
                    if (half) {
                        starImageTwo.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;

                case 2:
                    starImageOne.setImageResource(R.mipmap.heart);
                    starImageTwo.setImageResource(R.mipmap.heart);
                    if (half) {
                        starImageThree.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;
                case 3:
                    starImageOne.setImageResource(R.mipmap.heart);
                    starImageTwo.setImageResource(R.mipmap.heart);
                    starImageThree.setImageResource(R.mipmap.heart);
                    if (half) {
                        starImageFour.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;
                case 4:
                    starImageOne.setImageResource(R.mipmap.heart);
                    starImageTwo.setImageResource(R.mipmap.heart);
                    starImageThree.setImageResource(R.mipmap.heart);
                    starImageFour.setImageResource(R.mipmap.heart);
                    if (half) {
                        starImageFive.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;
                case 5:
                    starImageOne.setImageResource(R.mipmap.heart);
                    starImageTwo.setImageResource(R.mipmap.heart);
                    starImageThree.setImageResource(R.mipmap.heart);
                    starImageFour.setImageResource(R.mipmap.heart);
                    starImageFive.setImageResource(R.mipmap.heart);
                    break;

            }

        }

        String imageUri = Constants.FILE_URL + deal.getDealImage1();
        ImageLoader.getInstance().displayImage(imageUri, dealImageView, optionsImageDeal, animateFirstListener);

        // The deal in the outlet's list with the same id becomes the outlet's selected deal. The
        // tags set next read it, so they are set before the next card replaces the selected deal
        // on the same outlet. Every deal in the list needs a non-null id, because equals is called
        // on it.
        if (outlet != null && outlet.getDeals() != null && !outlet.getDeals().isEmpty()) {
            for (Deal tempOutletDeal : outlet.getDeals()) {
                if (tempOutletDeal.getDealId().equals(deal.getDealId())) {
                    outlet.setSelectedDeal(tempOutletDeal);
                    break;
                }
            }
        }
        // The kope button carries the selected deal, and kopeThisDeal receives it through this
        // tag. If no selected deal is found, the tag is left as it was.
        if (outlet.getSelectedDeal() != null) {
            kopeTextView.setTag(outlet.getSelectedDeal());
        }

        iwantThisTextViewLL.setTag(outlet.getSelectedDeal());
        iwantThisTextViewLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Deal deal = (Deal) v.getTag();
            }
        });

        kopeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Deal deal = (Deal) v.getTag();
                kopeThisDeal(deal);
            }
        });
        // The label is reset on every bind, because the stock checks below may change it to a
        // review label on a recycled card.
        kopeTextView.setBackgroundResource(R.color.theme);
        if (fromWhere == 994 || fromWhere == 993) {
            kopeTextView.setText("REDEEM");

        } else {
            kopeTextView.setText("KOPE");

        }
        // A null balance or a balance of -1 hides both the quantity line and the stamp, so the
        // deal is treated as having no quantity limit. Any other value is shown as "Available
        // Quantity : n".
        if (deal.getBalanceQty() == null || deal.getBalanceQty() == -1) {
            dealRedeemImageViewLL.setVisibility(View.GONE);
            quantityAvailableLL.setVisibility(View.GONE);
        } else {
            quantityAvailableTextView.setText("Available Quantity : " + deal.getBalanceQty());
            quantityAvailableLL.setVisibility(View.VISIBLE);
        }

        // A balance of zero shows a stamp: the redeemed image in the 994 and 993 modes, and the
        // fully koped image otherwise. Outside those modes, a hot deal the user has already koped
        // gets a review label, "LEAVE REVIEW" when the review flag is set and "VIEW MY REVIEW"
        // when it is not.
        if (deal.getBalanceQty() != null && deal.getBalanceQty() == 0) {
            dealRedeemImageViewLL.setVisibility(View.VISIBLE);
            if (fromWhere == 994 || fromWhere == 993) {
                dealRedeemImageView.setImageResource(R.mipmap.default_redeemed);
            } else {
                dealRedeemImageView.setImageResource(R.mipmap.fullykoped);
                if (deal.isHotDeal() && deal.isHotDealStatus()) {
                    if (deal.isReviewFlag()) {
                        kopeTextView.setText("LEAVE REVIEW");
                    } else {
                        kopeTextView.setText("VIEW MY REVIEW");
                    }
                }
            }
            // The kope button no longer kopes here. It only shows a dialog: "already redeemed" or
            // "already koped" for a hot deal the user has taken, and "not available" for anything
            // else.
            kopeTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (deal.isHotDeal() && deal.isHotDealStatus()) {
                        if (fromWhere == 994 || fromWhere == 993) {
                            MyDialog.showInfoDialog(context, "INFORMATION",
                                    "You already redeemed this hot deal.", null);
                        } else {
                            MyDialog.showInfoDialog(context, "INFORMATION",
                                    "You already koped this hot deal.", null);
                        }

                    } else {
                        MyDialog.showInfoDialog(context, "INFORMATION",
                                "Sorry! Deal is not available.", null);
                    }

                }
            });
        } else {

            // A hot deal that still has stock but that the user has already koped gets the koped
            // stamp, or the redeemed stamp in the 994 and 993 modes. Its button is then rewired to
            // show that status or the review history.
            if (deal.isHotDeal() && deal.isHotDealStatus()) {
                dealRedeemImageViewLL.setVisibility(View.VISIBLE);
                if (fromWhere == 994 || fromWhere == 993) {
                    dealRedeemImageView.setImageResource(R.mipmap.default_redeemed);
                } else {
                    dealRedeemImageView.setImageResource(R.mipmap.koped);
                    if (deal.isReviewFlag()) {
                        kopeTextView.setText("LEAVE REVIEW");
                    } else {
                        kopeTextView.setText("VIEW MY REVIEW");
                    }
                }
                // In the 994 and 993 modes, this click only shows the "already redeemed" dialog.
                // Otherwise, informative deals show a dialog and other deals open the history
                // list, with the deal title as DATA_TO_MOVE and a type of 0.
                kopeTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (fromWhere == 994 || fromWhere == 993) {
                            MyDialog.showInfoDialog(context, "INFORMATION",
                                    "You already redeemed this hot deal.", null);
                        } else {
                            // view and review
                            if (deal.isInfoFlag()) {
                                MyDialog.showInfoDialog(context, "INFORMATION",
                                        "This deal is informative.", null);

                            } else {
                                Intent intent = new Intent(context, HistoryListActivity.class);
                                intent.putExtra("DATA_TO_MOVE", deal.getTitle());
                                intent.putExtra("DATA_TYPE2", 0);
                                context.startActivity(intent);

                            }
                        }

                    }
                });

            } else {
                dealRedeemImageViewLL.setVisibility(View.GONE);
            }
        }

        if (outlet.getSelectedDeal() != null) {
            dealItemLL.setTag(outlet.getSelectedDeal());
        }
        dealItemLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Deal deal = (Deal) v.getTag();
                Intent intent = new Intent(context, NewDetailActivity.class);
                intent.putExtra("TITLE", "Lobangs");
                intent.putExtra("DATA_TO_MOVE", deal);
                intent.putExtra("DATA_TYPE2", fromWhere);
                ((Activity) context).startActivityForResult(intent, Constants.CAN_FAV);
            }
        });

        if (outlet.getSelectedDeal() != null) {
            dealImageView.setTag(outlet.getSelectedDeal());
        }
        // Same action as the card body, so a tap on the picture opens the same detail screen.
        dealImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Deal deal = (Deal) v.getTag();
                Intent intent = new Intent(context, NewDetailActivity.class);
                intent.putExtra("TITLE", "Lobangs");
                intent.putExtra("DATA_TO_MOVE", deal);
                intent.putExtra("DATA_TYPE2", fromWhere);
                ((Activity) context).startActivityForResult(intent, Constants.CAN_FAV);
            }
        });
        // A tap here hands the deal to the owner's OnEventListener with this layout's id. Both
        // branches below then hide this layout.
        iwantThisTextViewLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal deal = (Deal) v.getTag();
                onEventListener.onEventListener(R.id.iwantThisTextViewLL, deal);
            }
        });
        // Informative deals switch to the info layout. They hide the hot badge, the price and the
        // kope button, show an info icon that opens an explanation dialog, and may show the
        // opening hours of their first working hour entry.
        if (deal.isInfoFlag()) {
            hotStatusLL.setVisibility(View.GONE);
            nonInfoLL.setVisibility(View.GONE);
            infoLL.setVisibility(View.VISIBLE);
            if (deal.getOutletWorkingHours() != null && !deal.getOutletWorkingHours().isEmpty()) {
                OutletWorkingHour outletWorkingHours = deal.getOutletWorkingHours().get(0);

                openHourTV.setVisibility(View.VISIBLE);
                // Day numbers run from 1 for Sunday to 7 for Saturday. Any other value keeps the
                // "Mon-Sun" label. For example, day 6 with times 09:00 and 17:00 shows the
                // twelve-hour times from DateTime followed by "(Friday)".
                String Weekdays = "Mon-Sun";
                if (outletWorkingHours.getDay() == 1) {
                    Weekdays = "Sunday";
                }
                if (outletWorkingHours.getDay() == 2) {
                    Weekdays = "Monday";
                }
                if (outletWorkingHours.getDay() == 3) {
                    Weekdays = "Tuesday";
                }
                if (outletWorkingHours.getDay() == 4) {
                    Weekdays = "Wednesday";
                }
                if (outletWorkingHours.getDay() == 5) {
                    Weekdays = "Thursday";
                }
                if (outletWorkingHours.getDay() == 6) {
                    Weekdays = "Friday";
                }
                if (outletWorkingHours.getDay() == 7) {
                    Weekdays = "Saturday";
                }
                // If a time fails to parse, the exception is swallowed and the text keeps whatever
                // it showed before.
                try {
                    openHourTV.setText("Opening Hours:\n" + DateTime
                            .getDateFromUTC(outletWorkingHours.getStartTime(), Constants.TIME_SERVER_FORMATE,
                                    Constants.TIME_TWELVE_HOUR_FORMATE)
                            + "-" + DateTime
                            .getDateFromUTC(outletWorkingHours.getEndTime(), Constants.TIME_SERVER_FORMATE,
                                    Constants.TIME_TWELVE_HOUR_FORMATE)
                            + "(" + Weekdays + ")");
                } catch (ParseException e) {
                }
            }

            // The price was made visible earlier for non-listing deals. It is hidden again here,
            // because informative deals have no price.
            dealPriceText.setVisibility(View.GONE);
            infoDealImage.setVisibility(View.VISIBLE);
            infoDealImage.setTag(deal);
            infoDealImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDialog.showInformativeDialog(context, "INFORMATION", "Find out more about these great in-house deals of merchants islandwide!", null);
                }
            });
            kopeTextView.setVisibility(View.GONE);
            iwantThisTextViewLL.setVisibility(View.GONE);
            iwantThisTextViewImage.setVisibility(View.GONE);
            if (deal.isInfoDealLikeStatus()) {
                iwantThisTextViewImage.setImageResource(R.drawable.ic_white_star);
            } else {
                iwantThisTextViewImage.setImageResource(R.drawable.ic_gray_star);
            }
        } else {

            // Non-informative deals get the normal layout back, along with the kope button and the
            // listing rule for the price, because a recycled card may last have shown an
            // informative deal.
            nonInfoLL.setVisibility(View.VISIBLE);
            infoLL.setVisibility(View.GONE);

            openHourTV.setVisibility(View.GONE);
            if (deal.isListing()) {
                dealPriceText.setVisibility(View.GONE);
            } else {
                dealPriceText.setVisibility(View.VISIBLE);
            }

            infoDealImage.setVisibility(View.GONE);
            kopeTextView.setVisibility(View.VISIBLE);
            iwantThisTextViewLL.setVisibility(View.GONE);
        }
        // A coming-soon deal that is not informative replaces any earlier stamp with the
        // coming-soon image. It comes after the stock checks so that this stamp wins.
        if (deal.isCommingSoonDeal() && !deal.isInfoFlag()) {
            dealRedeemImageViewLL.setVisibility(View.VISIBLE);
            dealRedeemImageView.setImageResource(R.mipmap.coming_soon);
        }
        if (deal.isDealFreeze() || deal.isCommingSoonDeal()) {
            kopeTextView.setVisibility(View.GONE);
        } else {
            if (!deal.isInfoFlag()) {
                kopeTextView.setVisibility(View.VISIBLE);

            }
        }
        // Only the outlet details are hidden here, never shown. So details appear only for a
        // merchant with one outlet whose deal list has at most one deal.
        if (dealList != null && dealList.size() > 1) {
            outletDetailLL.setVisibility(View.GONE);
        }
    }

    //Group consecutive days with the same timings into one entry: "(day range)" -> timings
    private Map<String, String> setOperatingHoursToLayout(List<OutletWorkingHour> oprmodels){
        // The LinkedHashMap keeps the groups in the order of the input list, so the shown lines
        // follow the order of the outlet's working hours. An empty or null input gives an empty
        // map.
        Map<String, String> oprHoursMap = new LinkedHashMap<>();

        if (oprmodels != null && oprmodels.size() > 0) {
            //Format settings
            SimpleDateFormat OPR_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
            // Times arrive as 24-hour "HH:mm:ss" and are shown as 12-hour "hh:mmaa". For example,
            // "18:00:00" becomes "06:00PM". The AM and PM markers come from the default locale.
            SimpleDateFormat OPR_TIME_FORMAT_READABLE = new SimpleDateFormat("hh:mmaa");

            // tmpKey holds the day range being built, either "Day" or "Day to Day". It is empty
            // whenever the last group has already been written to the map.
            String currentTimings = "";
            String nextTimings = "";
            String tmpKey = "";

            // Each entry is compared only with the next entry in the list, so days are grouped
            // only when they are next to each other in the list, whatever their day numbers.
            // Trace: Sunday and Monday from 09:00:00 to 18:00:00, then Tuesday from 10:00:00 to
            // 14:00:00. At i=0, tmpKey becomes "Sunday to Monday". At i=1, the next timings
            // differ, so "(Sunday to Monday)" maps to "09:00AM - 06:00PM". At i=2, the last entry,
            // "(Tuesday)" maps to "10:00AM - 02:00PM".
            for (int i=0; i<oprmodels.size(); i++) {
                nextTimings = "";

                try {
                    //Get current timings S-Finish
                    currentTimings = OPR_TIME_FORMAT_READABLE.format(OPR_TIME_FORMAT.parse(oprmodels.get(i).getStartTime())) +
                            " - " + OPR_TIME_FORMAT_READABLE.format(OPR_TIME_FORMAT.parse(oprmodels.get(i).getEndTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The last entry has no next entry, so nextTimings stays empty and that entry
                // always reaches the branch that writes the group.
                if (i != (oprmodels.size()-1)) { //If not last item, get next day timings
                    try {
                        //Get next day timings S-Finish
                        nextTimings = OPR_TIME_FORMAT_READABLE.format(OPR_TIME_FORMAT.parse(oprmodels.get(i+1).getStartTime())) +
                                " - " + OPR_TIME_FORMAT_READABLE.format(OPR_TIME_FORMAT.parse(oprmodels.get(i+1).getEndTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // A new group starts with the name of the current entry's day. A day number
                // outside 1 to 7 adds nothing, so the key stays empty and that entry is never
                // written.
                if (tmpKey.isEmpty()){
                    //Get day of week (from)
                    if (oprmodels.get(i).getDay()==1){
                        tmpKey += "Sunday";
                    }
                    else if (oprmodels.get(i).getDay()==2){
                        tmpKey += "Monday";
                    }
                    else if (oprmodels.get(i).getDay()==3){
                        tmpKey += "Tuesday";
                    }
                    else if (oprmodels.get(i).getDay()==4){
                        tmpKey += "Wednessday";
                    }
                    else if (oprmodels.get(i).getDay()==5){
                        tmpKey += "Thursday";
                    }
                    else if (oprmodels.get(i).getDay()==6){
                        tmpKey += "Friday";
                    }
                    else if (oprmodels.get(i).getDay()==7){
                        tmpKey += "Saturday";
                    }
                }

                // When the next entry has the same timings, the group is extended to end at the
                // next entry's day, and nothing is written yet.
                if (i != (oprmodels.size()-1) && currentTimings.equals(nextTimings)) { //If timings are same
                    //Get day of week (from)
                    if (!tmpKey.isEmpty()){ //If from tmpKey got value (Monday to Sunday, need split off)
                        // Any earlier " to Day" ending is cut off before the new end day is added.
                        // For example, "Sunday to Monday" becomes "Sunday" and then "Sunday to
                        // Tuesday".
                        tmpKey = tmpKey.split(" to ")[0];
                    }

                    //Get day of week (to)
                    if (oprmodels.get(i+1).getDay()==1){
                        tmpKey += " to Sunday";
                    }
                    else if (oprmodels.get(i+1).getDay()==2){
                        tmpKey += " to Monday";
                    }
                    else if (oprmodels.get(i+1).getDay()==3){
                        tmpKey += " to Tuesday";
                    }
                    else if (oprmodels.get(i+1).getDay()==4){
                        tmpKey += " to Wednessday";
                    }
                    else if (oprmodels.get(i+1).getDay()==5){
                        tmpKey += " to Thursday";
                    }
                    else if (oprmodels.get(i+1).getDay()==6){
                        tmpKey += " to Friday";
                    }
                    else if (oprmodels.get(i+1).getDay()==7){
                        tmpKey += " to Saturday";
                    }

                } else { //If timings are different
                    // Different timings close the group and store it under a key in parentheses,
                    // with the current entry's timings as the value. If the same day range appears
                    // twice, the later timings replace the earlier ones but keep the first
                    // position.
                    if (!tmpKey.isEmpty()){ //If tmpKey got value (add key-pair to hashmap)
                        oprHoursMap.put("(" + tmpKey + ")", currentTimings);
                        tmpKey = "";
                    }
                }
            }

            //Just in case, in case last day itself also same timing as the one before, thus hashmap not yet populate
            if (!tmpKey.isEmpty()){ //If tmpKey got value (add key-pair to hashmap)
                oprHoursMap.put("(" + tmpKey + ")", currentTimings);
            }
        }
        // Keys look like "(Sunday to Monday)" and values look like "09:00AM - 06:00PM". initView
        // joins each pair as the value, a space and then the key.
        return oprHoursMap;
    }


    private void showOutLets(List<Outlet> outlets) {
        MyDialog.showOutletDialog(context, outlets, this);
    }

    /**
     * Starts the kope or like flow for one deal. A user who is not signed in gets the sign-in
     * dialog, and its buttons come back through the onEventListener methods below. A null deal
     * does nothing.
     */
    private void kopeThisDeal(Deal deal) {
        {
            if (!LbkUtils.loginState(context)) {
                MyDialog.showLoginDialog(context, this, "To continue,Sign In is required.", "Sign in", "Cancel");
            } else {
                if (deal != null) {
                    kopeDealBean = new KopeDealBean();
                    this.deal = deal;
                    // Informative deals are liked instead of koped. DealLikeAsynctask runs with
                    // this adapter as the callback, unless the like status is already set, in
                    // which case a message is shown instead.
                    if (this.deal.isInfoFlag()) {
                        if (this.deal.isInfoDealLikeStatus()) {
                            MyDialog.showInfoDialog(context, "Info", "You request already processed", null);
                        } else {
                            new DealLikeAsynctask(context, this, this.deal.getDealId(), this.deal.getOutletId(), true).execute();
                        }

                    } else {
                        // Except in mode 991, the user's credit must be non-negative and at least
                        // the deal's points. For example, a credit of 50 against a deal costing 80
                        // points shows the error. A deal with no points value counts as 0, so any
                        // non-negative credit passes.
                        if (fromWhere != 991) {
                            double userPoint = LbkUtils.getUserDetail(context).getCredit();

                            if (userPoint < 0) {
                                MyDialog.showInfoDialog(context, "Error", "Oops sorry!\nYou cannot redeem this lobang because you do not have enough points.", null);
                                return;
                            }
                            long pointsToRedeem = !LbkUtils.isLongEmpty(deal.getPointsToRedeem()) ? deal.getPointsToRedeem() : 0;
                            if (userPoint < pointsToRedeem) {
                                MyDialog.showInfoDialog(context, "Error", "Oops sorry!\nYou cannot redeem this lobang because you do not have enough points.", null);
                                return;
                            }
                        }
                        // Only the id, title and outlet id go into the bean that the status check
                        // sends. The same bean is later passed to the access code screen.
                        kopeDealBean.setDealId(deal.getDealId());
                        kopeDealBean.setTitle(deal.getTitle());
                        kopeDealBean.setOutletId(deal.getOutletId());
                        // The status check runs only when a network is available. With no network,
                        // the method ends without any message.
                        if (LbkUtils.isNetworkAvailable(context)) {

                            new CheckKopeStatusAsyncTask(context, this, kopeDealBean, fromWhere)
                                    .execute();
                        }
                    }

                }

            }
        }
    }

    private void intiateTheSpinner(List<Outlet> outlets, Spinner outletSpinner) {
        OutletSpinnerAdapter outletAdapter = (OutletSpinnerAdapter) outletSpinner.getAdapter();
        outletAdapter.setDealList(outlets);
        outletAdapter.notifyDataSetChanged();

    }

    /**
     * The yes button of a dialog that reports only an event id logs the user out through LbkUtils.
     */
    @Override
    public void onEventListener(int eventId) {
        switch (eventId) {
            case R.id.yesButton:
                LbkUtils.logOut(context);
                break;
            default:
                break;
        }
    }

    /**
     * The yes button of a dialog that passes a deal back retries kopeThisDeal with that deal.
     * Other ids and other data types are ignored.
     */
    @Override
    public void onEventListener(int toWhere, Object data) {
        switch (toWhere) {
            case R.id.yesButton:
                if (data instanceof Deal) {
                    kopeThisDeal((Deal) data);
                }
                break;

        }

    }

    /**
     * Handles a CommonResponse passed to this one-argument callback. Code 2000 is forwarded to the
     * owner's ResultCallBack. Codes 5025 and 5020 show the server message in a plain info dialog.
     * Any other code shows it in the weekend info dialog, with this adapter as that dialog's
     * listener. Objects that are not a CommonResponse are ignored.
     */
    @Override
    public void onResultListener(Object object) {
        if (object instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) object;
            if (commonResponse.getCode() == 2000) {
                resultCallBack.onResultListener(commonResponse);
            } else if (commonResponse.getCode() == 5025 || commonResponse.getCode() == 5020) {
                MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
            } else {
                if (commonResponse.getCode() == Constants.WEEKEND_CODE || commonResponse.getCode() == Constants.EXPIRED_CODE) {
                    MyDialog.showWeekEndInfoDialog(context, "Info", commonResponse.getMessage(), this);
                } else {
                    MyDialog.showWeekEndInfoDialog(context, "Info", commonResponse.getMessage(), this);
                }
            }
        }

    }

    @Override
    public void onErrorListener(Object object) {

    }


    /**
     * Result of the two-argument callback. Code 2000 opens the access code screen with the
     * KopeDealBean and deal stored by kopeThisDeal and the given type as DATA_TYPE2, under the
     * FROM_DETAIL request code. Every other code shows the server message in an info dialog.
     */
    @Override
    public void onResultListener(Object object, int type) {
        if (object instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) object;
            if (commonResponse.getCode() == 2000) {
                Intent intent = new Intent(context, AccessCodeActivity.class);
                intent.putExtra("DATA_TO_MOVE", kopeDealBean);
                intent.putExtra("DATA3", deal);
                intent.putExtra("DATA_TYPE2", type);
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

    /**
     * Holds the views of one inflated row so that a recycled row skips the view lookups. It also
     * holds the merchant and position most recently bound to the row.
     */
    public class ViewHolder {
        /**
         * Updated by getView on every bind, so it always matches the row's current place in the
         * list.
         */
        private int position;
        private CustomHorizontalScrollView horizontalScrollView;
        private LinearLayout firstItem;
        private LinearLayout secondItem;
        private LinearLayout thirdItem;
        /**
         * The merchant for the current bind. populateTheView reads it from here to pick the outlet
         * and its deals.
         */
        private Merchant merchant;
        private Spinner outletSpinner;
        public LinearLayout dealItemLL;
        //        Outlet's First Item
        private TextView dealStoreNameText;
        private TextView outletAddressTextView;
        private TextView moreTextView;
        private TextView merchantNameTextView;
        private ImageView merchantImage;
        public TextView outletName;
        public LinearLayout outletDetailLL;
        public LinearLayout outletOpenHourLL;
        public TextView tvNoOpenHours;
        public LinearLayout peopleCountLL;
        public LinearLayout withKopeLL;
        private LinearLayout moreIndicationView;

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
}
