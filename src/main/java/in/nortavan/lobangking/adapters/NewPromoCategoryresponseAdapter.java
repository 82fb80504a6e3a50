/*
 * Binds a list of merchants into rows, each showing the merchant, one chosen outlet and up to
 * three of that outlet's deals, and handles the taps on them. getView picks the outlet,
 * populateTheView fills the three deal slots, and initView sets each slot's price, distance,
 * hearts, stamps and click handlers. The shared fromWhere field is rewritten for each deal to 994
 * or 991; 994 or 993 switch prices and buttons to points. kopeThisDeal checks login and points,
 * keeps the deal in fields and starts an async check. Its answer arrives in onResultListener,
 * which opens the access code screen or shows a dialog.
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
import in.nortavan.lobangking.activities.OutletListActivity;
import in.nortavan.lobangking.asynctasks.CheckKopeStatusAsyncTask;
import in.nortavan.lobangking.asynctasks.DealLikeAsynctask;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.dtos.Merchant;
import in.nortavan.lobangking.dtos.Outlet;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.CustomHorizontalScrollView;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

import java.util.List;

/**
 * Acts as its own ResultCallBack and OnEventListener, so the async tasks and dialogs it starts
 * report back here. The callbacks passed to the constructor receive forwarded results and row
 * events.
 */
public class NewPromoCategoryresponseAdapter extends  ArrayAdapter<Merchant>
implements ResultCallBack,OnEventListener {
    /**
     * Cast to Activity for every startActivityForResult call, so it must be an Activity and not an
     * application context.
     */
    private Context context;
    /**
     * Receives the responses with code 2000 that onResultListener(Object) forwards.
     */
    private ResultCallBack resultCallBack;
    /**
     * kopeDealBean and deal are set by kopeThisDeal and sent to AccessCodeActivity by
     * onResultListener(Object, int). They hold the last deal a kope was started for, so a second
     * kope started before the first answers overwrites them.
     */
    private KopeDealBean kopeDealBean;
    private Deal deal;
    private String url;
    /**
     * Options for the merchant logo, built from the app icon resource; optionsImageDeal is built
     * the same way from the deal background for deal images.
     */
    DisplayImageOptions options;
    private DisplayImageOptions optionsImageDeal;
    /**
     * Backing list read by getItem and getCount in place of the ArrayAdapter's own storage.
     */
    private List<Merchant> dealList;
    /**
     * Shared by every deal slot, so all slots get the same width: the display width less the ten
     * and two dimensions.
     */
    LinearLayout.LayoutParams layout_description;
    /**
     * Together with listIndex, picks which outlet one row shows. listIndex -1 matches no position,
     * so by default every row shows its first outlet.
     */
    int outletIndex = 0;
    int listIndex = -1;
    /**
     * Full display width in pixels, read once in the constructor.
     */
    int width;
    /**
     * Receives favourite taps and 'I want this' taps together with the tapped Deal.
     */
    OnEventListener onEventListener;

    public List<Merchant> getDealList() {
        return dealList;
    }

    /**
     * Only swaps the reference: getCount follows the new list at once, but the list view redraws
     * only after notifyDataSetChanged.
     */
    public void setDealList(List<Merchant> dealList) {
        this.dealList = dealList;
    }

    public int getOutletIndex() {
        return outletIndex;
    }

    /**
     * Takes effect on the next getView for the row at listIndex. The index must be valid for that
     * merchant's outlets, or the get in getView throws.
     */
    public void setOutletIndex(int outletIndex) {
        this.outletIndex = outletIndex;
    }

    public int getListIndex() {
        return listIndex;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    /**
     * textViewResourceId only reaches the superclass; getView inflates its own row layout.
     */
    public NewPromoCategoryresponseAdapter(Context context,OnEventListener onEventListener,
                                           ResultCallBack resultCallBack, int textViewResourceId,
                                           List<Merchant> dealList, int fromWhere) {
        super(context, textViewResourceId, dealList);
        this.dealList = dealList;
        // This is only the starting mode; initView overwrites it for every deal it binds.
        this.fromWhere = fromWhere;
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.onEventListener = onEventListener;
        // Resources.getSystem gives the whole display's width, not the width of this context's
        // window.
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int itemMargin = ((int) context.getResources().getDimension(R.dimen.ten)) + ((int) context.getResources().getDimension(R.dimen.two));
        layout_description = new LinearLayout.LayoutParams(width - itemMargin, LinearLayout.LayoutParams.MATCH_PARENT);
        options = LbkUtils.getDisplayImageOption(R.mipmap.appicon);
        optionsImageDeal = LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg);
    }

    /**
     * Reads dealList directly, so it stays in step with setDealList.
     */
    @Override
    public Merchant getItem(int position) {
        return dealList.get(position);
    }

    @Override
    public int getCount() {
        return dealList.size();
    }

    /**
     * Caches the row's views so a recycled row skips findViewById; position is updated on every
     * bind.
     */
    public class ViewHolder {
        public LinearLayout dealItemLL;
        private int position;
        private TextView dealStoreNameText;
        private TextView outletAddressTextView;
        private TextView merchantNameTextView;
        private TextView moreTextView;
        private ImageView merchantImage;
        private LinearLayout moreIndicationView;
        private LinearLayout thirdItem;
        private LinearLayout firstItem;
        public LinearLayout outletDetailLL;
        private LinearLayout secondItem;
        private Spinner outletSpinner;
        public TextView outletName;
        private CustomHorizontalScrollView horizontalScrollView;
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * One listener shared by the merchant logo load and every deal image load.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final List<Outlet> dealsList;
        Merchant nearByBean = getItem(position);
        dealsList=nearByBean.getOutlets();
        Outlet dealBean=new Outlet();
        // The merchant must have at least one outlet, because get runs before any size check. Only
        // the row at listIndex uses outletIndex; every other row shows outlet 0.
        if (position==listIndex){
           dealBean= dealsList.get(outletIndex);
        }
        else{
            dealBean=dealsList.get(0);
        }
        ViewHolder holder = null;
        final int tempID = position;

        String imageUrl=Constants.FILE_URL + nearByBean.getImgId();
        // A new row inflates the layout and keeps its holder as the tag; a recycled row takes the
        // holder back from the tag, and everything below rebinds it.
        if (rowView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.lobang_brand_row, parent, false);
            holder.dealStoreNameText = (TextView) rowView.findViewById(R.id.outletNameText);
            holder.outletAddressTextView = (TextView) rowView.findViewById(R.id.outletAddressTextView);
            holder.merchantNameTextView = (TextView) rowView.findViewById(R.id.merchantNameTextView);
            holder.moreTextView= (TextView) rowView.findViewById(R.id.moreTextView);
            holder.merchantImage = (ImageView) rowView.findViewById(R.id.merchantImage);
            holder.moreIndicationView = (LinearLayout) rowView.findViewById(R.id.moreIndicationView);
            holder.thirdItem = (LinearLayout) rowView.findViewById(R.id.thirdItem);
            holder.firstItem = (LinearLayout) rowView.findViewById(R.id.firstItem);
            holder.outletDetailLL = (LinearLayout) rowView.findViewById(R.id.outletDetailLL);
            holder.secondItem = (LinearLayout) rowView.findViewById(R.id.secondItem);
            holder.outletSpinner = (Spinner) rowView.findViewById(R.id.outletSpinner);
            holder.dealItemLL = (LinearLayout) rowView.findViewById(R.id.dealItemLL);
            holder.outletName = (TextView) rowView.findViewById(R.id.outletName);
            holder.horizontalScrollView = (CustomHorizontalScrollView) rowView.findViewById(R.id.viewPagerReplacement);
            // Clears the scroll view's feature items once, when the row is created.
            holder.horizontalScrollView.setFeatureItems(null);
            rowView.setTag(holder);



        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        holder.setPosition(tempID);



        // Several outlets show the 'more' link and hide the single outlet's details; one outlet
        // shows those details instead.
        if(dealsList!=null&&dealsList.size()>1){
            holder.moreTextView.setVisibility(View.VISIBLE);
            holder.outletDetailLL.setVisibility(View.GONE);
        }
        else{
            holder.moreTextView.setVisibility(View.GONE);
            holder.outletDetailLL.setVisibility(View.VISIBLE);
        }


        // The merchant rides on the tag, so the click handler reads this row's current merchant
        // even after the row is recycled.
        holder.moreTextView.setTag(nearByBean);
        // populateTheView reads the outlet list back from this tag, so the tag must be set before
        // that call.
        holder.firstItem.setTag(dealsList);
        populateTheView(holder,dealBean,position);
        final int merchantMode = fromWhere;



        holder.moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The merchant goes to OutletListActivity through the application object rather
                // than the Intent. It answers OK (request code 200) after a kope or a favourite.
                Merchant nearByBean1= (Merchant) v.getTag();
                Intent intentOutLets = new Intent(context, OutletListActivity.class);
                LbkApplication.getInstance().setRandomObject(nearByBean1);
                // fromWhere is a shared field that initView rewrites for every deal bound, so the
                // mode is the one taken right after this row's deals were bound.
                intentOutLets.putExtra("DATA_TYPE2", merchantMode);
                intentOutLets.putExtra("DATA3", true);
                intentOutLets.putExtra("POSITION", position);
                ((Activity) context).startActivityForResult(intentOutLets, 200);
            }
        });










        // Name and address come from the merchant and the chosen outlet, so the row at listIndex
        // shows the selected outlet's details.
        String tempString="";
        tempString=""+nearByBean.getCompanyName();
        tempString=!TextUtils.isEmpty(tempString)? tempString :"";
        holder.merchantNameTextView.setText(tempString);

        tempString="";
        tempString=""+dealBean.getAddress();
        tempString=!TextUtils.isEmpty(tempString)? tempString :"";
        holder.outletAddressTextView.setText(tempString);

        tempString="";
        tempString=""+dealBean.getName();
        tempString=!TextUtils.isEmpty(tempString)? tempString :"";
        holder.outletName.setText(tempString);

        // The logo URL is FILE_URL plus the merchant's image id, built at the top of getView.
        ImageLoader.getInstance().displayImage(imageUrl, holder.merchantImage, options, animateFirstListener);

         return rowView;
    }



    /**
     * Mode read by initView, kopeThisDeal and the click handlers: 994 or 993 select points and
     * REDEEM, anything else price and KOPE. It is shared by all rows, so it holds whatever the
     * last bind or tap set.
     */
    int fromWhere;

    /**
     * All three slots are hidden first, so a recycled row never keeps a slot from its previous
     * merchant; only slots that receive a deal are shown again. The outlet's deal list must be
     * non-null, because its size is read in the loop before the null check further down.
     */
    private void populateTheView(ViewHolder holder,Outlet outlet,int pos){

        holder.firstItem.setVisibility(View.GONE);
        holder.secondItem.setVisibility(View.GONE);
        holder.thirdItem.setVisibility(View.GONE);

        List<Deal> dealList=outlet.getDeals();
        List<Outlet> outletList= (List<Outlet>) holder.firstItem.getTag();

        // at most three deals are shown per row
        for(int i=0;i<((dealList.size()>3)?3:dealList.size());i++){
            // size is the full deal count, not the number of slots shown. With five deals, slots 0
            // to 2 are bound and each receives 5, so every slot draws all three indicator dots.
            int size=dealList.size();
            switch (i){

                case 0:{
                    holder.firstItem.setVisibility(View.VISIBLE);
                    // Each visible slot gets the shared width from the constructor, so every slot
                    // spans nearly the whole display width.
                    holder.firstItem.setLayoutParams(layout_description);
                    Deal dealBean= dealList.get(i);
                    initView(holder.firstItem, dealBean, outletList, size, 0,pos);
                    break;
                }
                case 1:{
                    holder.secondItem.setVisibility(View.VISIBLE);
                    holder.secondItem.setLayoutParams(layout_description);
                    Deal dealBean= dealList.get(i);
                    initView(holder.secondItem,dealBean,outletList,size,1,pos);
                    break;
                }
                case 2:{
                    holder.thirdItem.setVisibility(View.VISIBLE);
                    holder.thirdItem.setLayoutParams(layout_description);
                    Deal dealBean= dealList.get(i);
                    initView(holder.thirdItem,dealBean,outletList,size,2,pos);
                    break;
                }
            }

        }
        // With more than one deal, the outlet detail block is hidden even for a single-outlet
        // merchant, overriding what getView set.
        if(dealList!=null&&dealList.size()>1){
            holder.outletDetailLL.setVisibility(View.GONE);
        }
    }


    /**
     * A null deal leaves the icon unchanged; otherwise the filled heart marks a favourite and the
     * plain background marks a non-favourite.
     */
    private void checkFav(Deal dealBean,ImageView view2){
        if(dealBean != null) {
            if (!dealBean.isFavouriteStatus()) {
                view2.setImageResource(R.drawable.fav_deal_btn_bg);
            } else {
                view2.setImageResource(R.mipmap.favourite_item_f);
            }
        }
    }

    /**
     * Binds one deal into one slot and sets all of its click handlers. position is the slot (0 to
     * 2), tempCount the outlet's full deal count and pos the row. A null deal returns at once,
     * leaving the slot as it was.
     */
    private void initView(View view, final Deal dealBean, final List<Outlet> outlets, final int tempCount, final int position, int pos) {
        if(dealBean==null){
            return;
        }
        // deal type 2 is a points redemption deal
        if(dealBean.getDealType()!=null&&dealBean.getDealType().intValue() == 2  ){
            // Set before any text is chosen, because the price, button and stamp checks below all
            // read it.
            fromWhere = 994;
        }
        else{
            fromWhere = 991;
        }


        final TextView priceText = (TextView) view.findViewById(R.id.dealPriceText);
        final TextView infoPriceText = (TextView) view.findViewById(R.id.dealInfoPriceText);
        TextView countText = (TextView) view.findViewById(R.id.dealCountText);
        final TextView infoCountText = (TextView) view.findViewById(R.id.dealInfoCountText);
        TextView categoryText = (TextView) view.findViewById(R.id.dealCategoryText);
        TextView distanceText = (TextView) view.findViewById(R.id.dealDistanceText);
        final TextView infoDistanceText = (TextView) view.findViewById(R.id.infoDistanceText);
        TextView titleText = (TextView) view.findViewById(R.id.dealTitleText);
        TextView kopeText = (TextView) view.findViewById(R.id.kopeTextView);
        final RelativeLayout redeemLayout = (RelativeLayout) view.findViewById(R.id.dealRedeemImageViewLL);
        final LinearLayout quantityLayout = (LinearLayout) view.findViewById(R.id.quantityAvailableLL);
        final TextView iwantThisText = (TextView) view.findViewById(R.id.iwantThisTextView);
        final ImageView iwantThisImage = (ImageView) view.findViewById(R.id.iwantThisTextViewImage);
        final LinearLayout iwantThisLayout = (LinearLayout) view.findViewById(R.id.iwantThisTextViewLL);

        final LinearLayout hotStatusLayout= (LinearLayout) view.findViewById(R.id.hotStatusLL);
        final LinearLayout indicatorLayout= (LinearLayout) view.findViewById(R.id.indicatorLL);
        final LinearLayout infoLayout= (LinearLayout) view.findViewById(R.id.InfoLL);
        final LinearLayout nonInfoLayout= (LinearLayout) view.findViewById(R.id.nonInfoLL);
        final LinearLayout dealItemLayout= (LinearLayout) view.findViewById(R.id.dealItemLL);


        TextView outletName = (TextView) view.findViewById(R.id.outletName);
        TextView quantityAvailableTextView = (TextView) view.findViewById(R.id.quantityAvailable);
        ImageView dealImageView = (ImageView) view.findViewById(R.id.dealImageView);
        final ImageView dealRedeemImageView = (ImageView) view.findViewById(R.id.dealRedeemImageView);
        final ImageView favouriteDealImage = (ImageView) view.findViewById(R.id.favouriteDealImage);
        final ImageView infoDealImage = (ImageView) view.findViewById(R.id.infoDealImage);
        ImageView itemIndicator = (ImageView) view.findViewById(R.id.secondItemIndicator);
        ImageView itemIndicator1 = (ImageView) view.findViewById(R.id.firstItemIndicator);
        ImageView itemIndicator2 = (ImageView) view.findViewById(R.id.thirdItemIndicator);
        ImageView rating1 = (ImageView) view.findViewById(R.id.favouriteImageOne);
        ImageView rating2 = (ImageView) view.findViewById(R.id.favouriteImageTwo);
        ImageView rating3 = (ImageView) view.findViewById(R.id.favouriteImageThree);
        ImageView rating4 = (ImageView) view.findViewById(R.id.favouriteImageFour);
        ImageView rating5 = (ImageView) view.findViewById(R.id.favouriteImageFive);

        // The popular count feeds the regular layout and the like count the informative one; both
        // are set, so either layout is ready when it is shown.
        String tempString = "";
        tempString = "" + dealBean.getPopularDealCount();
        tempString = !TextUtils.isEmpty(tempString) ? tempString : "0";
        countText.setText(tempString);

        tempString = "" + dealBean.getInfoDealLikeCount();
        tempString = !TextUtils.isEmpty(tempString) ? tempString : "0";
        infoCountText.setText(tempString);



        // One deal hides the dots. Otherwise every dot is reset to the plain circle and only the
        // current slot's dot is themed, and the third dot shows only with three or more deals. For
        // tempCount 2 and slot 1, the third dot is hidden and the second one is themed.
        if (tempCount <= 1) {
            indicatorLayout.setVisibility(View.GONE);

        } else {
            if (tempCount < 3) {
                itemIndicator2.setVisibility(View.GONE);
            }
            else{
                itemIndicator2.setVisibility(View.VISIBLE);
            }
            itemIndicator.setImageResource(R.drawable.circle_btn_bg);
            itemIndicator1.setImageResource(R.drawable.circle_btn_bg);
            itemIndicator2.setImageResource(R.drawable.circle_btn_bg);
            // Slot 0 maps to firstItemIndicator, slot 1 to secondItemIndicator (held in
            // itemIndicator) and slot 2 to thirdItemIndicator.
            switch (position) {
                case 0:

                    itemIndicator1.setImageResource(R.drawable.circle_theme_bg);
                    break;
                case 1:

                    itemIndicator.setImageResource(R.drawable.circle_theme_bg);
                    break;
                case 2:
                    itemIndicator2.setImageResource(R.drawable.circle_theme_bg);
                    break;
            }

            indicatorLayout.setVisibility(View.VISIBLE);
        }

      if(dealBean.isHotDeal()){
          hotStatusLayout.setVisibility(View.VISIBLE);
      }
        else{
          hotStatusLayout.setVisibility(View.GONE);
      }
        // Points mode shows the points with ' pts', or 'Free' when LbkUtils reports the value
        // empty. Other modes show the discounted price to two decimals after a dollar sign, or
        // 'Free'.
        if(fromWhere==994||fromWhere==993){
            favouriteDealImage.setVisibility(View.GONE);
            priceText.setText(!LbkUtils.isLongEmpty(dealBean.getPointsToRedeem())?dealBean.getPointsToRedeem()+" pts":"Free");
            infoPriceText.setText(!LbkUtils.isLongEmpty(dealBean.getPointsToRedeem())?dealBean.getPointsToRedeem()+" pts":"Free");
        }
        else{
            favouriteDealImage.setVisibility(View.VISIBLE);
            if(!LbkUtils.isDoubleEmpty(dealBean.getDiscountedPrice())){
                String tempPrice=LbkUtils.convertDoubleToString(dealBean.getDiscountedPrice(),2);
                priceText.setText("$" + tempPrice);
                infoPriceText.setText("$" + tempPrice);
            }
            else{
                priceText.setText("Free");
                infoPriceText.setText("Free");
            }
        }


        // The deal rides on the tag, so a tap hands the bound deal to onEventListener.
        favouriteDealImage.setTag(dealBean);
        checkFav(dealBean, favouriteDealImage);

        // The favourite button ends up hidden in every mode, overriding the choice above; its icon
        // and listener are still set.
        favouriteDealImage.setVisibility(View.GONE);
        favouriteDealImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal dealBeanFav = (Deal) v.getTag();
                onEventListener.onEventListener(R.id.favouriteDealImage, dealBeanFav);
            }
        });


        tempString = "";
        // A category shows in parentheses; a null or empty one shows nothing.
        if (!TextUtils.isEmpty(dealBean.getCategoryName())) {
            tempString = "( " + dealBean.getCategoryName() + " )";
        } else {
            tempString = "";
        }
        categoryText.setText(tempString);




        // A non-zero distance is divided by 1000, rounded to two decimals by Math.round on the
        // value times 100, and shown with ' KM '. Zero shows the raw value with ' KM '.
        if (dealBean.getDistance() != 0) {
            double tempDistance = dealBean.getDistance() / 1000;
            tempDistance = (Math.round(tempDistance * 100.0) / 100.0);

            distanceText.setText(tempDistance+ " KM ");
            infoDistanceText.setText(tempDistance+ " KM ");
        } else {
            tempString = "";
            tempString = "" + dealBean.getDistance();
            tempString = !TextUtils.isEmpty(tempString) ? dealBean.getDistance()+" KM " : "0";
            distanceText.setText(tempString);
            infoDistanceText.setText(tempString);
        }
        tempString = "";
        // A null or empty title shows as empty text.
        tempString = dealBean.getTitle();

        tempString = !TextUtils.isEmpty(tempString) ? tempString : "";
        titleText.setText(tempString);







        // All five hearts are reset first, so each case below only has to add hearts. Null or zero
        // reviews leave them empty.
        rating1.setImageResource(R.mipmap.heart_n);
        rating2.setImageResource(R.mipmap.heart_n);
        rating3.setImageResource(R.mipmap.heart_n);
        rating4.setImageResource(R.mipmap.heart_n);
        rating5.setImageResource(R.mipmap.heart_n);
        // The floor picks how many hearts are full, and any remainder adds one half heart after
        // them. For 3.5 the floor is 3, so hearts one to three are full and heart four is half. A
        // floor above 5 matches no case, so all hearts stay empty.
        if (dealBean.getReviewsCount() != null && dealBean.getReviewsCount() != 0) {


                 // Any part above zero after the decimal point counts, so 2.1 and 2.9 both add a
                 // half heart.
                 double tempReviews=dealBean.getReviewsCount()-Math.floor(dealBean.getReviewsCount());
                 boolean isFraction=(tempReviews>0)?true:false;

            switch ((int) Math.floor(dealBean.getReviewsCount())) {

                case 0: {
                    break;
                }
                case 1: {
                    rating1.setImageResource(R.mipmap.heart);
                    if(isFraction){
                        rating2.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;
                }
                case 2: {
                    rating1.setImageResource(R.mipmap.heart);
                    rating2.setImageResource(R.mipmap.heart);
                    if(isFraction){
                        rating3.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;
                }
                case 3: {
                    rating1.setImageResource(R.mipmap.heart);
                    rating2.setImageResource(R.mipmap.heart);
                    rating3.setImageResource(R.mipmap.heart);
                    if(isFraction){
                        rating4.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;
                }
                case 4: {
                    rating1.setImageResource(R.mipmap.heart);
                    rating2.setImageResource(R.mipmap.heart);
                    rating3.setImageResource(R.mipmap.heart);
                    rating4.setImageResource(R.mipmap.heart);
                    if(isFraction){
                        rating5.setImageResource(R.mipmap.heart_half_red);
                    }
                    break;
                }
                case 5: {
                    rating1.setImageResource(R.mipmap.heart);
                    rating2.setImageResource(R.mipmap.heart);
                    rating3.setImageResource(R.mipmap.heart);
                    rating4.setImageResource(R.mipmap.heart);
                    rating5.setImageResource(R.mipmap.heart);
                    break;
                }
            }
        }

        tempString = "";
        // The deal image URL is FILE_URL plus the deal's first image name, loaded with
        // optionsImageDeal.
        tempString = Constants.FILE_URL + dealBean.getDealImage1();
        ImageLoader.getInstance().displayImage(tempString, dealImageView, optionsImageDeal, animateFirstListener);




        // The bound deal rides on the tag, so the kope handler reads this slot's deal.
        kopeText.setTag(dealBean);
        iwantThisLayout.setTag(dealBean);
        iwantThisLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal dealBeanFav = (Deal) v.getTag();
            }
        });

        // Default kope handler. The sold-out and used-hot-deal branches below replace it, because
        // a view keeps only its last click listener.
        kopeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal dealBeanFav = (Deal) v.getTag();

                kopeThisDeal(dealBeanFav);
            }
        });

        // The text follows the mode: REDEEM for 994 or 993, KOPE otherwise. The branches below can
        // change it to LEAVE REVIEW.
        kopeText.setBackgroundResource(R.color.theme);
        if(fromWhere==994||fromWhere==993){
            kopeText.setText("REDEEM");
        }
        else{
            kopeText.setText("KOPE");
        }



        // A null quantity or -1 hides the quantity line and the stamp overlay. Any other value,
        // zero included, is shown.
        if (dealBean.getBalanceQty() != null && dealBean.getBalanceQty() != -1) {
            tempString = "";
            tempString = "Available Quantity : " + dealBean.getBalanceQty();
            quantityAvailableTextView.setText(tempString);

            quantityLayout.setVisibility(View.VISIBLE);
        } else {
            redeemLayout.setVisibility(View.GONE);
            quantityLayout.setVisibility(View.GONE);
        }



        // With zero left, a stamp shows: redeemed in points mode, fully koped otherwise. A tap
        // only shows a message: a used hot deal gets the redeemed or koped text by deal type, and
        // any other deal gets the not-available text.
        if (dealBean.getBalanceQty() != null && dealBean.getBalanceQty() == 0) {
            redeemLayout.setVisibility(View.VISIBLE);
            if(fromWhere==994||fromWhere==993){
                dealRedeemImageView.setImageResource(R.mipmap.default_redeemed);
            }
            else{
                dealRedeemImageView.setImageResource(R.mipmap.fullykoped);
                if(dealBean.isHotDeal()&&dealBean.isHotDealStatus()){
                    kopeText.setText("LEAVE REVIEW");
                }
            }

            kopeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dealBean.isHotDeal()&&dealBean.isHotDealStatus()){
                        if(dealBean.getDealType()!=null&&dealBean.getDealType().intValue() == 2){
                            MyDialog.showInfoDialog(context, "INFORMATION", "You already redeemed this hot deal.", null);
                        }
                        else{
                            MyDialog.showInfoDialog(context, "INFORMATION", "You already koped this hot deal.", null);
                        }


                        return;
                    }
                    MyDialog.showInfoDialog(context, "INFORMATION", "Sorry! Deal is not available.", null);
                }
            });

        } else if (dealBean.isHotDeal() && dealBean.isHotDealStatus()) {
            // A hot deal the user has already used shows the koped stamp and LEAVE REVIEW outside
            // points mode. A tap on deal type 2 says it was redeemed, an informative deal shows a
            // notice, and any other deal opens HistoryListActivity with the deal's title and mode
            // 0.
            redeemLayout.setVisibility(View.VISIBLE);
            if(fromWhere==994||fromWhere==993){
                dealRedeemImageView.setImageResource(R.mipmap.default_redeemed);
            }
            else{
                dealRedeemImageView.setImageResource(R.mipmap.koped);
                kopeText.setText("LEAVE REVIEW");
            }

            kopeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dealBean.getDealType()!=null&&dealBean.getDealType().intValue() == 2){
                        MyDialog.showInfoDialog(context, "INFORMATION", "You already redeemed this hot deal.", null);
                    }
                    else{
                        if(dealBean.isInfoFlag()){
                            MyDialog.showInfoDialog(context, "INFORMATION", "This deal is informative.", null);
                            return;
                        }
                        Intent intentHistoryDetail = new Intent(context, HistoryListActivity.class);
                        intentHistoryDetail.putExtra("DATA_TO_MOVE", dealBean.getTitle());
                        intentHistoryDetail.putExtra("DATA_TYPE2", 0);
                        context.startActivity(intentHistoryDetail);
                    }

                }
            });
        } else {
            // Any other quantity state shows no stamp.
            redeemLayout.setVisibility(View.GONE);
        }
        // The image and card taps recompute fromWhere from this deal before launching, because
        // later binds may have rewritten the shared field since this slot was drawn.
        // NewDetailActivity gets the deal, the mode and the DATA3 flag, and answers under request
        // code CAN_FAV.
        dealImageView.setTag(dealBean);
        dealImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal dealBeanFav = (Deal) v.getTag();

                if(dealBean.getDealType()!=null&&dealBean.getDealType().intValue() == 2  ){
                    fromWhere = 994;
                }
                else{
                    fromWhere = 991;
                }
                Intent lobangBrandIntent = new Intent(context, NewDetailActivity.class);
                lobangBrandIntent.putExtra("TITLE", "Lobangs");
                lobangBrandIntent.putExtra("DATA_TO_MOVE", dealBeanFav);
                lobangBrandIntent.putExtra("DATA_TYPE2", fromWhere);
                lobangBrandIntent.putExtra("DATA3", true);
                ((Activity) context).startActivityForResult(lobangBrandIntent, Constants.CAN_FAV);
            }
        });

        // Same launch as the image tap, for taps anywhere on the card.
        dealItemLayout.setTag(dealBean);
        dealItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal dealBeanFav = (Deal) v.getTag();
                if(dealBean.getDealType()!=null&&dealBean.getDealType().intValue() == 2  ){
                    fromWhere = 994;
                }
                else{
                    fromWhere = 991;
                }
                Intent lobangBrandIntent = new Intent(context, NewDetailActivity.class);
                lobangBrandIntent.putExtra("TITLE", "Lobangs");
                lobangBrandIntent.putExtra("DATA_TO_MOVE", dealBeanFav);
                lobangBrandIntent.putExtra("DATA_TYPE2", fromWhere);
                lobangBrandIntent.putExtra("DATA3", true);
                ((Activity) context).startActivityForResult(lobangBrandIntent, Constants.CAN_FAV);
            }
        });
        // Replaces the earlier listener on this layout, so a tap forwards the tagged deal and this
        // layout's id to onEventListener.
        iwantThisLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deal dealBeanFav = (Deal) v.getTag();
                onEventListener.onEventListener(R.id.iwantThisTextViewLL, dealBeanFav);
            }
        });



        // Informative deals switch to the info layout. The price is hidden but keeps its space,
        // the kope button is hidden, the 'I want this' block is shown and the info icon opens a
        // fixed notice. The star image follows the like status, although the star stays hidden.
        if(dealBean.isInfoFlag()){
            hotStatusLayout.setVisibility(View.GONE);
            nonInfoLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.INVISIBLE);
            infoDealImage.setVisibility(View.VISIBLE);
            infoDealImage.setTag(dealBean);
            infoDealImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                MyDialog.showInformativeDialog(context,"INFORMATION","Find out more about these great in-house deals of merchants islandwide!",null);
                }
            });

            kopeText.setVisibility(View.GONE);
            iwantThisLayout.setVisibility(View.VISIBLE);
            iwantThisImage.setVisibility(View.GONE);

            if(dealBean.isInfoDealLikeStatus()){
                iwantThisImage.setImageResource(R.drawable.ic_white_star);
            }
            else{
                iwantThisImage.setImageResource(R.drawable.ic_gray_star);
            }

        }

        else{
            nonInfoLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            priceText.setVisibility(View.VISIBLE);
            infoDealImage.setVisibility(View.GONE);
            kopeText.setVisibility(View.VISIBLE);
            iwantThisLayout.setVisibility(View.GONE);
        }
        // These checks run last because they override the stamp and kope visibility set above. A
        // coming-soon deal that is not informative shows the coming-soon stamp, and a frozen or
        // coming-soon deal hides the kope button.
        if(dealBean.isCommingSoonDeal()&&!dealBean.isInfoFlag()){
            redeemLayout.setVisibility(View.VISIBLE);
            dealRedeemImageView.setImageResource(R.mipmap.coming_soon);
        }
        if(dealBean.isDealFreeze()||dealBean.isCommingSoonDeal()){
            kopeText.setVisibility(View.GONE);
        }
        else{
            // The non-info check keeps an informative deal's kope button hidden.
            if(!dealBean.isInfoFlag()){
                kopeText.setVisibility(View.VISIBLE);
            }
        }

    }

    private void showOutLets(List<Outlet> outletList){
        MyDialog.showOutletDialog(context, outletList, this);
    }

    /**
     * Signed-out users get the sign-in dialog, with this adapter as its listener. Otherwise the
     * deal and a fresh KopeDealBean go into fields for onResultListener(Object, int), and the mode
     * is recomputed from the deal type. A null deal does nothing.
     */
    private void kopeThisDeal(Deal dealBeanFav) {
        if(LbkUtils.loginState(context)){
            if (dealBeanFav != null) {
                kopeDealBean = new KopeDealBean();
                this.deal = dealBeanFav;

                if (this.deal.getDealType()!=null && this.deal.getDealType().intValue() == 2 ) {
                    fromWhere = 994;
                } else {
                    fromWhere = 991;
                }

                // An informative deal is liked instead of koped, skipping the points check. If it
                // is already liked a message shows; otherwise DealLikeAsynctask runs with flag
                // true.
                if(this.deal.isInfoFlag()){
                    if(this.deal.isInfoDealLikeStatus()){
                        MyDialog.showInfoDialog(context,"Info","You request already processed",null);
                        return;
                    }
                    new DealLikeAsynctask(context,this,this.deal.getDealId(),this.deal.getOutletId(),true).execute();
                    return;
                }
                // Points mode needs the user's credit to cover the points, with empty points
                // counted as 0. With 50 credit and 80 points the error dialog shows; with 100
                // credit the kope goes ahead. Negative credit is rejected before any comparison.
                if(fromWhere!=991){
                    double availablePointLong;
                    double rawPoint = LbkUtils.getUserDetail(context).getCredit();
                    if (rawPoint >= 0) {
                        availablePointLong = rawPoint;
                    } else {
                        MyDialog.showInfoDialog(context, "Error", "Oops sorry!\nYou cannot redeem this lobang because you do not have enough points.", null);
                        return;
                    }
                    long requiredPoint = (!LbkUtils.isLongEmpty(dealBeanFav.getPointsToRedeem()))?dealBeanFav.getPointsToRedeem():0;

                    if (availablePointLong < requiredPoint) {
                        MyDialog.showInfoDialog(context, "Error", "Oops sorry!\nYou cannot redeem this lobang because you do not have enough points.", null);
                        return;
                    }

                }

                // Only the deal id, title and outlet id are sent. Without a network nothing starts
                // and no message is shown.
                kopeDealBean.setDealId(dealBeanFav.getDealId());
                kopeDealBean.setTitle(dealBeanFav.getTitle());
                kopeDealBean.setOutletId(dealBeanFav.getOutletId());
                if (LbkUtils.isNetworkAvailable(context)) {
                    new CheckKopeStatusAsyncTask(context, this, kopeDealBean, fromWhere).execute();
                }
            }
        }
        else{
            MyDialog.showLoginDialog(context, this, "To continue,Sign In is required.", "Sign in", "Cancel");
        }

    }

    private void intiateTheSpinner(List<Outlet> outletList,Spinner spinnerColor){
        OutletSpinnerAdapter outletSpinnerAdapter = (OutletSpinnerAdapter)spinnerColor.getAdapter();
        outletSpinnerAdapter.setDealList(outletList);
        outletSpinnerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onErrorListener(Object response) {
    }

    /**
     * An id-only yes event logs the user out through LbkUtils.
     */
    @Override
    public void onEventListener(int id) {
        switch (id) {

            case R.id.yesButton: {
               LbkUtils.logOut(context);
                break;
            }
        }
    }

    /**
     * A yes event carrying a Deal retries kopeThisDeal for it; other ids and objects are ignored.
     */
    @Override
    public void onEventListener(int id, Object object) {
        switch (id) {
            case R.id.yesButton: {
                if (object instanceof Deal) {
                    Deal deal = (Deal) object;
                    kopeThisDeal(deal);
                }
                break;
            }
        }
    }

    /**
     * Code 2000 is forwarded to the constructor's resultCallBack, and 5025 or 5020 show the server
     * message in an info dialog. Every other code, WEEKEND_CODE and EXPIRED_CODE included, shows
     * it in the weekend dialog. Responses that are not CommonResponse are ignored.
     */
    @Override
    public void onResultListener(Object response) {
        if (response instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) response;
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

    /**
     * Code 2000 opens AccessCodeActivity with mode i, the stored deal and kopeDealBean, so
     * kopeThisDeal must have stored them before this answer; the result comes back under
     * FROM_DETAIL. Every other code shows the server message in an info dialog.
     */
    @Override
    public void onResultListener(Object response, int i) {
        if (response instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) response;
            if (commonResponse.getCode() == 2000) {
                Intent gotoDetailIntent = new Intent(context, AccessCodeActivity.class);
                gotoDetailIntent.putExtra("DATA_TYPE2", i);
                gotoDetailIntent.putExtra("DATA3", deal);
                gotoDetailIntent.putExtra("DATA_TO_MOVE", kopeDealBean);
                ((Activity) context).startActivityForResult(gotoDetailIntent, Constants.FROM_DETAIL);


            } else if (commonResponse.getCode() == 5020) {
                MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
            } else if (commonResponse.getCode() == 5025) {
                MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
            } else {
                MyDialog.showInfoDialog(context, "Info", commonResponse.getMessage(), null);
            }

        }
    }

}
