/*
 * Shows one redeemed deal (title, HTML description and image) from the RedeemHistoryResponse
 * passed in the launching intent, then fetches the user's review of that redemption and fills in
 * the rating hearts, the remark text and thumbnails of any attached review images. onCreate binds
 * the deal header before calling makeRequest, because the request URL is built from that same
 * deal's deal, outlet and redeem ids. The server reply arrives through onVolleyResultListener,
 * which forwards to onResultListener and then to loadViewData. loadViewData copies the image ids
 * into docImages and docImageList before showAttachedDoc builds one thumbnail per id, and each
 * thumbnail opens ImageViewerActivity at its own index.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.ImageViewItem;
import in.nortavan.lobangking.dtos.RedeemHistoryResponse;
import in.nortavan.lobangking.dtos.UserReview;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class SeeReviewActivity extends LbkHomeBaseActivity implements ResultCallBack, VolleyResultCallBack {

    Context context;
    private ImageView reviewerImageView, reviewHeartOne, reviewHeartTwo;
    private TextView reviewerNameTextView, reviwerDetailTextView, writeUsMsgTextV;
    private RedeemHistoryResponse dealHistoryResponse;
    /**
     * Raw intent extra; it is read only when it is a RedeemHistoryResponse.
     */
    private Object dataObject;
    EditText reviewMsg;
    /**
     * Both lists are filled from the same review image ids in the same order: docImages drives
     * which thumbnails are built, and docImageList is handed to the image viewer, so a thumbnail's
     * index is also its index in the viewer's list.
     */
    List<Object> docImages;
    List<Long> docImageList;
    /**
     * One listener instance is shared by every displayImage call on this screen.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Reassigned for every thumbnail in showAttachedDoc.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.see_review_screen);
        initViews();
        initViewsForDeal(false, false, false);
        refreshHeader(2, "See Review");

        dataObject = getIntent().getSerializableExtra("DATA_TO_MOVE");

        reviewerNameTextView = (TextView) findViewById(R.id.reviewerNameTextView);
        reviwerDetailTextView = (TextView) findViewById(R.id.reviwerDetailTextView);
        writeUsMsgTextV = (TextView) findViewById(R.id.writeUsMsgTextV);
        reviewerImageView = (ImageView) findViewById(R.id.imageItem);

        docImages = new ArrayList<>();
        docImageList = new ArrayList<>();

        reviewHeartOne = (ImageView) findViewById(R.id.reviewHeartOne);
        reviewHeartTwo = (ImageView) findViewById(R.id.reviewHeartTwo);

        reviewMsg = (EditText) findViewById(R.id.writeUsMsgText);
        if (dataObject instanceof RedeemHistoryResponse) {
            dealHistoryResponse = (RedeemHistoryResponse) dataObject;
            // The deal image path is relative and only becomes a loadable URL after
            // Constants.FILE_URL is prefixed.
            String feedUrlString = Constants.FILE_URL + dealHistoryResponse.getDealImage1();
            // TextUtils.isEmpty is true for both null and "", so a missing title shows as blank
            // text.
            reviewerNameTextView.setText(!TextUtils.isEmpty(dealHistoryResponse.getTitle()) ? dealHistoryResponse.getTitle() : "");
            // The description is parsed as HTML, so markup in it renders as styled text instead of
            // raw tags.
            reviwerDetailTextView.setText(!TextUtils.isEmpty(dealHistoryResponse.getDescription()) ? Html.fromHtml(dealHistoryResponse.getDescription()) : "");
            ImageLoader.getInstance().displayImage(feedUrlString, reviewerImageView,
                    LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg), animateFirstListener);
        }

        // Runs after the header binding; the request reads its ids from dealHistoryResponse.
        makeRequest();
    }

    private void makeRequest() {
        makeDetailRequest();
    }

    private void makeDetailRequest() {
        // The client is obtained with the user name and password stored in shared preferences.
        NortavanVolley nortavanVolley = NortavanVolley.
                getInstance(LbkUtils.getFromSharedPreference(context, Constants.USER_NAME), LbkUtils.getFromSharedPreference(context, Constants.PASSWORD));
        // When offline no request is sent and no progress is shown, so the hearts, remark and
        // image strip keep their layout defaults.
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            nortavanVolley.showProgress(context);
            String url = Constants.GET_DEAL_REVIEW_URL;
            String dealId = "" + dealHistoryResponse.getDealId();
            String outletId = "" + dealHistoryResponse.getOutletId();

            String redeemId = String.valueOf(dealHistoryResponse.getRedeemId());
            // Each placeholder token is replaced with the id's decimal text; for example, dealId
            // 12 turns every "{dealId}" in the template into "12".
            url = url.replace("{dealId}", dealId);
            url = url.replace("{outletId}", outletId);
            url = url.replace("{redeemId}", "" + redeemId);

            // request method 0 (GET)
            nortavanVolley.makingJsonRequest(this, UserReview.class, 0, url, null);
        }
    }

    @Override
    public void onResultListener(Object settingListResponse, int requestCode) {

    }

    @Override
    public void onVolleyResultListener(Object resultObject, String requestCode) {
        // The request code is not checked; every successful result goes to the one-argument
        // handler, which filters by type.
        onResultListener(resultObject);
    }

    @Override
    public void onVolleyErrorListener(Object errorObject) {
        // A String is shown directly. A CommonResponse is unwrapped to its message and passed back
        // through this method, so it reaches the String branch. Any other error type produces no
        // message.
        if (errorObject instanceof String) {
            Toast.makeText(this, errorObject.toString(), Toast.LENGTH_SHORT).show();
        } else if (errorObject instanceof CommonResponse) {
            onVolleyErrorListener(((CommonResponse) errorObject).getMessage());
        }
    }

    @Override
    public void onResultListener(Object resultObject) {
        // Results of any other type are ignored.
        if (resultObject instanceof UserReview) {
            UserReview userReview = (UserReview) resultObject;
            loadViewData(userReview);
        }
    }

    private void loadViewData(UserReview userReview) {
        // The first heart always shows the same image; only the second heart shows whether the
        // review is rated, as heartbreak when isRate() is true and heart_n otherwise.
        if (userReview.isRate()) {
            reviewHeartOne.setImageResource(R.mipmap.heart);
            reviewHeartTwo.setImageResource(R.mipmap.heartbreak);
        } else {
            reviewHeartOne.setImageResource(R.mipmap.heart);
            reviewHeartTwo.setImageResource(R.mipmap.heart_n);
        }

        // The same remark goes into both the editable field and the text view, and a null remark
        // becomes an empty string in both.
        reviewMsg.setText(!TextUtils.isEmpty(userReview.getRemark()) ? userReview.getRemark() : "");
        writeUsMsgTextV.setText(!TextUtils.isEmpty(userReview.getRemark()) ? userReview.getRemark() : "");
        // A null or empty id list hides the whole imageLL container instead of leaving an empty
        // strip.
        if (userReview.getReviewImageIds() != null && !userReview.getReviewImageIds().isEmpty()) {
            // The ids are appended to the lists that onCreate created empty.
            docImages.addAll(userReview.getReviewImageIds());
            docImageList.addAll(userReview.getReviewImageIds());
            showAttachedDoc();
        } else {
            findViewById(R.id.imageLL).setVisibility(View.GONE);
        }

    }

    @Override
    public void onErrorListener(Object errorObject) {
        if (errorObject instanceof String) {
            Toast.makeText(context, (String) errorObject, Toast.LENGTH_SHORT).show();
        }
    }

    public void showAttachedDoc() {
        LinearLayout horizontalScrollViewLL = (LinearLayout) findViewById(R.id.horizontalScrollViewLL);
        // Clears any previously built thumbnails, so calling this method again rebuilds the strip
        // instead of stacking copies.
        horizontalScrollViewLL.removeAllViews();

        if (docImages != null && !docImages.isEmpty()) {
            for (int i = 0; i < docImages.size(); i++) {
                Object imageUrl = docImages.get(i);

                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.image_grid_item, null);

                ImageView itemIcon = (ImageView) view.findViewById(R.id.homeItemIcon);
                ImageView removeAttachment = (ImageView) view.findViewById(R.id.removeAttachment);

                options = NortavanImage.getInstance().getDisplayImageOption(this, R.drawable.cinema_btn_bg, null, null);
                // Turns the id into a loadable URL using Constants.FILE_URL as the base.
                String filePath = NortavanUtils.getInstance().getImageFullPath(imageUrl, Constants.FILE_URL);

                ImageLoader.getInstance().displayImage(filePath, itemIcon, options, animateFirstListener);
                itemIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The tag holds the loop index so the shared click handler knows which thumbnail
                // was tapped.
                itemIcon.setTag(i);
                itemIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageViewItem imageViewItem = new ImageViewItem();
                        imageViewItem.setFeatureIds(docImageList);
                        // For example, tapping the third thumbnail passes position 2 together with
                        // the full id list, so the viewer opens on that image.
                        imageViewItem.setFeaturePosition((Integer) v.getTag());
                        Intent in = new Intent(context, ImageViewerActivity.class);
                        in.putExtra("DATA_TO_MOVE", imageViewItem);
                        startActivity(in);
                    }
                });
                // The remove control from the shared item layout is hidden, so attachments here
                // are only displayed.
                removeAttachment.setVisibility(View.GONE);

                horizontalScrollViewLL.addView(view);
            }
        }
    }

}
