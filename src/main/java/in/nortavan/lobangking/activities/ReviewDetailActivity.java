/*
 * Shows one user review: reviewer name, date and photo, outlet, rating icon, remark, an optional
 * merchant reply and any attached images in a pager with a dot indicator. The review either
 * arrives ready-made in the DATA_TO_MOVE extra or, when that is missing, is fetched from the
 * server using ids from the REDEEM_HISTORY_RESPONSE extra. Both paths end in loadViewData, which
 * fills the views. The fetch path reaches it through onVolleyResultListener and onResultListener
 * once the response parses as a UserReview.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.ReviewPagerAdapter;
import in.nortavan.lobangking.dtos.RedeemHistoryResponse;
import in.nortavan.lobangking.dtos.UserReview;
import in.nortavan.lobangking.dtos.UserReviewImage;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.DateTime;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ReviewDetailActivity  extends LbkHomeBaseActivity implements ResultCallBack,VolleyResultCallBack {
    Context context;
    /**
     * Set only from the intent; a fetched review goes straight to loadViewData and is not stored
     * here.
     */
    private UserReview userReview;
    private TextView reviewerNameTextView,reviwerDetailTextView,reviewOutletNameTextView,replyDetailTextView,replierDetailTextView,reviewTextView;
    private ImageView reviewHeartOne,reviewHeartTwo,imageItemStatus,reviewerImageView,imageItem;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    EditText reviewMsg;

    /**
     * Read only for the reply header in loadViewData.
     */
    private String merchantName;

    List<Object> docImages;
    private ViewPager mPager;
    /**
     * Backing list for the image pager, filled in loadViewData before the pager adapter is
     * created.
     */
    List<UserReviewImage> userReviewImageList;
    private CirclePageIndicator mIndicator;

    /**
     * Needed only when no review was passed in; its deal, outlet and redeem ids build the fetch
     * URL.
     */
    private RedeemHistoryResponse dealHistoryResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context=this;
        setContentView(R.layout.review_details_screen);
        initViews();
        initViewsForDeal(false, false, false);
        userReview=(UserReview)getIntent().getSerializableExtra("DATA_TO_MOVE");
        dealHistoryResponse = (RedeemHistoryResponse)getIntent().getSerializableExtra("REDEEM_HISTORY_RESPONSE");
        merchantName = getIntent().getStringExtra("DATA_TYPE2");
        reviewerNameTextView = (TextView)findViewById(R.id.reviewerNameTextView);
        reviwerDetailTextView = (TextView)findViewById(R.id.reviwerDetailTextView);
        reviewOutletNameTextView = (TextView)findViewById(R.id.reviewOutletNameTextView);
        replyDetailTextView = (TextView)findViewById(R.id.replyDetailTextView);
        replierDetailTextView = (TextView)findViewById(R.id.replierDetailTextView);
        reviewTextView = (TextView)findViewById(R.id.reviewTextView);
        // The reviewer photo goes into the view with id imageItem.
        reviewerImageView=(ImageView)findViewById(R.id.imageItem);
        docImages=new ArrayList<>();
        reviewHeartOne=(ImageView)findViewById(R.id.reviewHeartOne);
        reviewHeartTwo=(ImageView)findViewById(R.id.reviewHeartTwo);

        imageItemStatus=(ImageView)findViewById(R.id.imageItemStatus);
        userReviewImageList=new ArrayList<>();
        // Without a review in the intent, the screen starts empty and is filled when the fetch
        // replies.
        if(userReview!=null) {
            loadViewData(userReview);
        }else{
            makeRequest();
        }
    }
    private void makeRequest() {
        makeDetailRequest();
    }
    /**
     * Requires dealHistoryResponse, because its getters are read without a null check. Nothing
     * happens when there is no network.
     */
    private void makeDetailRequest() {
        NortavanVolley volley = NortavanVolley.getInstance(LbkUtils.getFromSharedPreference(context, Constants.USER_NAME),
                LbkUtils.getFromSharedPreference(context, Constants.PASSWORD));
        if(NortavanUtils.getInstance().isNetworkAvailable(context)) {
            volley.showProgress(context);
            // Fills the {dealId}, {outletId} and {redeemId} placeholders in turn. For example,
            // deal 12, outlet 5 and redeem 40 yield the template with those three numbers in
            // place.
            String restUrl=Constants.GET_DEAL_REVIEW_URL.replace("{dealId}",
                    ""+dealHistoryResponse.getDealId()).replace("{outletId}", ""+dealHistoryResponse.getOutletId());
            String s   =  String.valueOf(dealHistoryResponse.getRedeemId());
            volley.makingJsonRequest(this, UserReview.class, 0, restUrl.replace("{redeemId}", ""+s),null);
        }
    }

    @Override
    public void onVolleyResultListener(Object object,String url) {
        // Every reply is forwarded regardless of URL; onResultListener then acts only on a
        // UserReview.
        onResultListener(object);
    }

    @Override
    public void onVolleyErrorListener(Object object) {
        if(object instanceof String){
            Toast.makeText(context,object.toString(),Toast.LENGTH_SHORT).show();
        }else if(object instanceof CommonResponse){
            // Calls itself again with the message text to toast it; a null message shows nothing.
            onVolleyErrorListener(((CommonResponse)object).getMessage());
        }
    }

    private void loadViewData(UserReview userReview) {
        // The photo URL is the file base URL with the user's image id appended.
        String imageUrl=Constants.FILE_URL+userReview.getUserImgId();
        reviewerNameTextView.setText(!TextUtils.isEmpty(userReview.getUserName())?userReview.getUserName():"");
        try {
            // Converts the server time from UTC into day-month-year form. If parsing fails, the
            // stack trace is printed and the date view keeps its previous text.
            reviwerDetailTextView.setText(!TextUtils.isEmpty(userReview.getTime())?DateTime.getDateFromUTC(userReview.getTime(), Constants.SERVER_TIME_FORMATE, Constants.DAY_MONTH_YEAR_DATE_FORMATE):"");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The reply text and its header are shown or hidden together.
        if(!TextUtils.isEmpty(userReview.getReply())) {
            replyDetailTextView.setVisibility(View.VISIBLE);
            replierDetailTextView.setVisibility(View.VISIBLE);
            replyDetailTextView.setText(userReview.getReply());
            // The reply header names the merchant that the opener passes in the DATA_TYPE2 extra.
            replierDetailTextView.setText("Replied by "+merchantName + ":");
        }else {
            replyDetailTextView.setVisibility(View.GONE);
            replierDetailTextView.setVisibility(View.GONE);
        }
        reviewOutletNameTextView.setText(!TextUtils.isEmpty(userReview.getOutletName())?userReview.getOutletName():"");
        ImageLoader.getInstance().displayImage(imageUrl, reviewerImageView, LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);
        // The header is set here rather than in onCreate, so on the fetch path it appears only
        // once the review arrives.
        refreshHeader(2,"Review Detail");
        // A positive rating shows the heart in the first icon and hides the second. Otherwise the
        // first icon is hidden and the second shows heart_n.
        if(userReview.isRate()){
            reviewHeartOne.setImageResource(R.mipmap.heart);
            reviewHeartTwo.setImageResource(R.mipmap.heartbreak);
            reviewHeartTwo.setVisibility(View.GONE);
        }else{
            reviewHeartOne.setImageResource(R.mipmap.heart);
            reviewHeartOne.setVisibility(View.GONE);
            reviewHeartTwo.setImageResource(R.mipmap.heart_n);
        }

        if(!TextUtils.isEmpty(userReview.getRemark())) {
            reviewTextView.setVisibility(View.VISIBLE);
            reviewTextView.setText(userReview.getRemark());
        }else{
            reviewTextView.setVisibility(View.GONE);
        }
        // Images are appended to userReviewImageList rather than replacing it. With no images,
        // both the pager and its container are hidden.
        if(userReview.getUserReviewImages()!=null && !userReview.getUserReviewImages().isEmpty()){
            userReviewImageList.addAll(userReview.getUserReviewImages());
            showAttachedDoc();
        }else{
            findViewById(R.id.pagerViewLL).setVisibility(View.GONE);
            findViewById(R.id.pager).setVisibility(View.GONE);
        }
    }
    /**
     * Builds a new pager adapter over userReviewImageList and binds the dot indicator to the
     * pager, taking the fill, page and stroke colours from the theme, black and gray resources.
     */
    public void showAttachedDoc() {
        findViewById(R.id.pagerViewLL).setVisibility(View.VISIBLE);
        mPager = (ViewPager) findViewById(R.id.pager);
        ReviewPagerAdapter pagerAdapter = new ReviewPagerAdapter(getSupportFragmentManager(), this, userReviewImageList);
        mPager.setAdapter(pagerAdapter);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setFillColor(ContextCompat.getColor(this, R.color.theme));
        mIndicator.setPageColor(ContextCompat.getColor(this, R.color.colorBlack));
        mIndicator.setStrokeColor(ContextCompat.getColor(this, R.color.colorGray));
        mIndicator.setViewPager(mPager);
    }
    @Override
    public void onResultListener(Object object) {
        // Any other result type is ignored, leaving the screen as it was.
        if(object instanceof UserReview){
            loadViewData((UserReview)object);
        }
    }

    @Override
    public void onResultListener(Object object, int typeid) {

    }

    /**
     * Errors routed to this method are not shown to the user.
     */
    @Override
    public void onErrorListener(Object error) {

    }
}
