/*
 * Shows a screen where the user likes or dislikes a deal, writes a review and may attach photos,
 * then posts it to the review endpoint. onCreate builds or takes a UserReview from the
 * "DATA_TO_MOVE" extra, which may be a RedeemHistoryResponse, Deal or UserReview, and fills the
 * merchant and deal panels. On submit, checkCredential validates the input; with photos attached,
 * UploadFileAsyncTask uploads them under request code 110 and the returned id list is put on the
 * review before submitReview sends it through NortavanVolley. Server codes 2000 and 5026 open a
 * success dialog whose yes button closes the screen with RESULT_OK.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.asynctasks.UploadFileAsyncTask;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.RedeemHistoryResponse;
import in.nortavan.lobangking.dtos.UserReview;
import in.nortavan.lobangking.interfaces.NortavanImageListener;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the listener to dialogs, image picking, the upload task and Volley requests, so
 * all their results return to methods of this class.
 */
public class WriteUsReviewActivity extends LbkHomeBaseActivity implements NortavanImageListener,VolleyResultCallBack,ResultCallBack,OnEventListener{

    Context context;
    EditText reviewMsg;
    private TextView reviewerNameTextView,reviwerDetailTextView;
    TextView merchantNameTextView,outletAddressTextView;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
    String selectedImagePath;
    private ImageView reviewHeartOne,reviewHeartTwo,reviewerImageView;
    ImageView merchantImage;
    /**
     * Set only by tapping a heart; checkCredential blocks submission until it is true.
     */
    private boolean rated;
    /**
     * Assigned in onCreate only when the intent extra is one of the three handled types; heart
     * taps and submission write into it.
     */
    UserReview userReview;
    /**
     * Local paths of attached images in the order they were picked. onEvent adds to it, and each
     * row's remove button takes entries out. A non-empty list makes submission upload the images
     * first.
     */
    List<Object> docImages;
    private Object dataObject;
    Long redeemId;
    int position;
    private String galleryImagePath,cameraImagePath;

    /**
     * Returns RESULT_OK with an empty intent, so the caller gets the same result code whether or
     * not a review was posted.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.write_review_screen);
        initViews();
        initViewsForDeal(false, false,false);
        refreshHeader(2, "Leave A Review");

        dataObject = getIntent().getSerializableExtra("DATA_TO_MOVE");
        // getLongExtra yields 0 when the extra is absent, and the Deal branch below treats 0 as no
        // redeem.
        redeemId = getIntent().getLongExtra("REDEEM_ID",0);

        reviewerNameTextView = (TextView) findViewById(R.id.reviewerNameTextView);
        reviwerDetailTextView = (TextView) findViewById(R.id.reviwerDetailTextView);
        merchantImage = (ImageView) findViewById(R.id.merchantImage);
        outletAddressTextView = (TextView) findViewById(R.id.outletAddressTextView);
        merchantNameTextView = (TextView) findViewById(R.id.merchantNameTextView);
        reviewerImageView = (ImageView) findViewById(R.id.imageItem);

        // Each branch fills userReview from its own source type. The RedeemHistoryResponse and
        // Deal branches create a fresh review carrying deal and outlet ids, while the UserReview
        // branch edits the passed object itself.
        if(dataObject instanceof RedeemHistoryResponse){
            userReview = new UserReview();
            RedeemHistoryResponse historyResponse = (RedeemHistoryResponse)dataObject;
            String imageUrl = Constants.FILE_URL + historyResponse.getDealImage1();

            userReview.setDealId(historyResponse.getDealId());
            userReview.setOutletId(historyResponse.getOutletId());
            userReview.setRedeemId(historyResponse.getRedeemId());

            reviewerNameTextView.setText(!TextUtils.isEmpty(historyResponse.getOutletName()) ? historyResponse.getOutletName() : "");
            // A null or empty title shows as empty text; otherwise Html.fromHtml renders it.
            reviwerDetailTextView.setText(!TextUtils.isEmpty(historyResponse.getTitle()) ? Html.fromHtml(historyResponse.getTitle()) : "");
            ImageLoader.getInstance().displayImage(imageUrl, reviewerImageView, LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg), animateFirstListener);
            // Concatenating with "" turns a null name into the text "null", so the "0" fallback
            // appears only when the name is an empty string.
            merchantNameTextView.setText(!TextUtils.isEmpty("" + historyResponse.getMerchantName())?(""+((RedeemHistoryResponse) dataObject).getMerchantName()):"0");
            outletAddressTextView.setText(!TextUtils.isEmpty("" + historyResponse.getOutletName())?(""+historyResponse.getOutletName()):"0");

            String merchantProfileImage = Constants.FILE_URL + historyResponse.getMerchantProfilePicId();
            ImageLoader.getInstance().displayImage(merchantProfileImage, merchantImage, LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);
        }
        if(dataObject instanceof Deal){
            userReview = new UserReview();
            Deal deal = (Deal)dataObject;
            String imageUrl = Constants.FILE_URL + deal.getDealImage1();

            userReview.setDealId(deal.getDealId());
            userReview.setOutletId(deal.getOutletId());
            // redeemId comes from autoboxing a primitive long, so 0 is the value that marks a
            // missing redeem id; the review then carries none.
            if(redeemId!= null && redeemId!=0){
                userReview.setRedeemId(redeemId);
             }

            reviewerNameTextView.setText(!TextUtils.isEmpty(deal.getOutletName()) ? deal.getOutletName() : "");
            reviwerDetailTextView.setText(!TextUtils.isEmpty(deal.getTitle()) ? Html.fromHtml(deal.getTitle()) : "");
            ImageLoader.getInstance().displayImage(imageUrl, reviewerImageView, LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg), animateFirstListener);
            merchantNameTextView.setText(!TextUtils.isEmpty("" + deal.getMerchantName())?(""+((Deal) dataObject).getMerchantName()):"0");
            outletAddressTextView.setText(!TextUtils.isEmpty("" + deal.getOutletName())?(""+deal.getOutletName()):"0");

            String merchantProfileImage = Constants.FILE_URL + deal.getMerchantProfilePicId();
            ImageLoader.getInstance().displayImage(merchantProfileImage, merchantImage, LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);
        }
        // Only the merchant panel is filled here; the deal image, outlet name and title views keep
        // their layout defaults.
        if(dataObject instanceof UserReview){
            userReview = (UserReview)dataObject;
            merchantNameTextView.setText(!TextUtils.isEmpty("" + userReview.getMerchantName())?(""+((UserReview) dataObject).getMerchantName()):"0");
            outletAddressTextView.setText(!TextUtils.isEmpty("" + userReview.getOutletName())?(""+userReview.getOutletName()):"0");

            String merchantProfileImage = Constants.FILE_URL + userReview.getMerchantProfilePicId();
            ImageLoader.getInstance().displayImage(merchantProfileImage, merchantImage, LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);
        }

        docImages = new ArrayList<>();
        reviewHeartOne= (ImageView) findViewById(R.id.reviewHeartOne);
        reviewHeartTwo= (ImageView) findViewById(R.id.reviewHeartTwo);
        reviewMsg= (EditText) findViewById(R.id.writeUsMsgText);
    }
    /**
     * Click handler that receives the tapped view. All three add-image ids open the same chooser.
     * Heart one records a like (setRate true) and heart two a dislike (false); either tap sets
     * rated and swaps both icons so only one looks filled.
     */
    public void performActionWrite(View view) {
        switch (view.getId()) {
            case R.id.submitButton:
                checkCredential();
                break;
            case R.id.addImage:
                showChooseOption();
                break;
            case R.id.addImageView:
                showChooseOption();
                break;
            case R.id.addImageText:
                showChooseOption();
                break;
            case R.id.reviewHeartOne:
                rated = true;
                reviewHeartOne.setImageResource(R.mipmap.heart);
                reviewHeartTwo.setImageResource(R.mipmap.heartbreak_n);
                userReview.setRate(true);
                break;
            case R.id.reviewHeartTwo:
                rated = true;
                reviewHeartOne.setImageResource(R.mipmap.heart_n);
                reviewHeartTwo.setImageResource(R.mipmap.heartbreak);
                userReview.setRate(false);
                break;
        }
    }
    private void showChooseOption() {
        // Both camera and storage permission must be granted before the chooser opens. Its button
        // taps come back through onEventListener with the button ids.
        boolean storageGranted = NortavanImage.getInstance().verifyStoragePermissions(this);
        boolean cameraGranted = NortavanImage.getInstance().verifyCameraPermissions(this);
        if (cameraGranted && storageGranted) {
            MyDialog.showPhotoSelectDialog(this, this, 0);
        } else {
            showToast("Please allow permission.");
        }
    }

    /**
     * Checks run in order: rating, then empty text, then length. Example: a 19-character review
     * gets the length toast, while exactly 20 characters passes, because the test is length < 20.
     */
    private void checkCredential() {
        String reviewMsgText=reviewMsg.getText().toString();
        if (!rated) {
            showToast("Please rate this lobang");
        } else if (TextUtils.isEmpty(reviewMsgText)) {
            showToast("Enter Review");
        }else if (!TextUtils.isEmpty(reviewMsgText)&&reviewMsgText.length()<20) {
            showToast("Please enter more than 20 chars to submit review ");
        }else{
            userReview.setRemark(reviewMsgText);
            // With no images, the image id list is cleared to null and the review is posted
            // directly, but only when the network is available.
            if (docImages.isEmpty()) {
                userReview.setReviewImageIds(null);
                if(LbkUtils.isNetworkAvailable(context)) {
                    submitReview(userReview);
                }
            }else {
                // images are uploaded first; the review is submitted once their ids come back
                UploadFileAsyncTask uploadFileAsyncTask = new UploadFileAsyncTask(this, this, docImages, 110, true);
                if(LbkUtils.isNetworkAvailable(this)) {
                    uploadFileAsyncTask.execute();
                }
            }
        }
    }

    public void submitReview(UserReview userReview) {
        // Fetches the Volley instance with the user name and password stored in shared
        // preferences. The response returns to onVolleyResultListener, which matches on
        // ADD_REVIEW_URL.
        NortavanVolley volleyRequest = NortavanVolley.getInstance(LbkUtils.getFromSharedPreference(context, Constants.USER_NAME), LbkUtils.getFromSharedPreference(context, Constants.PASSWORD));
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            volleyRequest.showProgress(context);
            volleyRequest.makingJsonRequest(this, CommonResponse.class, 1, Constants.ADD_REVIEW_URL, userReview);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Only successful picker results are handled. saveOnActivityResult gets this activity as
        // its listener, and onEvent handles the SELECT_FILE and TAKE_PICTURE codes that carry a
        // saved path.
        if (resultCode == RESULT_OK) {
            if (requestCode == NortavanImage.SELECT_FILE) {
                NortavanImage.getInstance().saveOnActivityResult(this, this, galleryImagePath, NortavanImage.SELECT_FILE, imageReturnedIntent);
            } else if (requestCode == NortavanImage.TAKE_PICTURE) {
                NortavanImage.getInstance().saveOnActivityResult(this, this, selectedImagePath, NortavanImage.TAKE_PICTURE, imageReturnedIntent);
            }
        }
    }
    public void setImage(Object imageUrl) {
    }
    private void showToast(String message) {
        LbkUtils.getToast(context, message, Toast.LENGTH_SHORT);
    }
    @Override
    public void onVolleyResultListener(Object object,  String url){
        // The substring match keeps the response recognised even if the request URL has extra
        // characters around the constant.
        if(url.contains(Constants.ADD_REVIEW_URL)) {
            if (object instanceof CommonResponse) {
                CommonResponse commonResponse = (CommonResponse) object;
                onResultListener(commonResponse);
            }
        }
    }

    @Override
    public void onVolleyErrorListener(Object object) {
        // A CommonResponse error calls this method again with its message string, which is then
        // toasted. A null message matches neither branch and shows nothing.
        if(object instanceof String){
            Toast.makeText(context, object.toString(), Toast.LENGTH_SHORT).show();
        } else if(object instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) object;
            onVolleyErrorListener(commonResponse.getMessage());
        }
    }
    @Override
    public void onResultListener(Object object) {
       if(object instanceof CommonResponse){
           CommonResponse commonResponse = (CommonResponse)object;
           // Codes 2000 and 5026 show the same success dialog with this activity as listener, so
           // its yes button reaches onEventListener and finishes the screen. Any other code toasts
           // the server's message.
           if (commonResponse.getCode() == 2000) {
               MyDialog.showInfoDialog(context, "Success!","Thank you for your review, points have been added to your account! Reviews will be processed by the next working day.", this);
              } else if(commonResponse.getCode()== 5026){
               MyDialog.showInfoDialog(context, "Success! " ,"Thank you for your review, points have been added to your account! Reviews will be processed by the next working day.", this);
           }else {
               showToast(commonResponse.getMessage());
           }
       }
    }


    @Override
    public void onResultListener(Object object, int requestCode) {
       // Handles the upload result for request code 110: the returned ids become the review's
       // image ids, and the review is then posted. The instanceof test already excludes null.
       if(object instanceof List && requestCode == 110){
           List list = (List)object;
           if(list!=null) {
               userReview.setReviewImageIds(list);
               if(LbkUtils.isNetworkAvailable(context)) {
                   submitReview(userReview);
               }
           }
        }
    }
    @Override
    public void onErrorListener(Object object) {
        // Only a non-empty error string opens the generic failure dialog. It has no listener, so
        // the screen stays open and the user can submit again.
        if(object!=null && object instanceof String){
           if(!TextUtils.isEmpty((String)object)){
               MyDialog.showInfoDialog(context, "UNSUCCESSFUL!","Sorry the review submission was unsuccessful please try again", null);
           }
        }
    }
    @Override
    public void onEvent(int arg) {
    }
    @Override
    public void onEventListener(int eventId,Object object) {
    }
    @Override
    public void onEventListener(int eventId) {
        // Camera and gallery choices both store the path returned by the picker call in
        // selectedImagePath, which onActivityResult passes on for TAKE_PICTURE. yesButton comes
        // from the success dialog and closes the screen with RESULT_OK.
        switch (eventId) {
            case R.id.cameraButton:
            case R.id.captureText:
                selectedImagePath = NortavanImage.getInstance().captureImageFromCamera(this);
                break;
            case R.id.galleryButton:
            case R.id.galleryText:
                selectedImagePath = NortavanImage.getInstance().captureImageFromSdCard(this);
                break;
            case R.id.yesButton:
                Intent intent=new Intent();
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onEvent(int eventId, Object data) {
        // Each saved path is appended to docImages even if it is already there, and the thumbnail
        // strip is rebuilt afterwards.
        if (eventId == NortavanImage.SELECT_FILE &&  data != null) {
            selectedImagePath = (String) data;
            docImages.add(selectedImagePath);
            showAttachedDoc();
        } else if (eventId == NortavanImage.TAKE_PICTURE && data != null) {
            selectedImagePath = (String) data;
            docImages.add(selectedImagePath);
            showAttachedDoc();
        }
    }
    /**
     * Rebuilds the whole thumbnail strip from docImages; removeAllViews runs first, so repeated
     * calls never stack duplicate rows.
     */
    public void showAttachedDoc() {
        LinearLayout horizontalScrollViewLL = (LinearLayout) findViewById(R.id.horizontalScrollViewLL);
        horizontalScrollViewLL.removeAllViews();
        if (null != docImages && !docImages.isEmpty()) {
            for (int index = 0; index < docImages.size(); index++) {
                Object imageUrl = docImages.get(index);
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View rowView = layoutInflater.inflate(R.layout.image_grid_item, null);
                ImageView icon = (ImageView) rowView.findViewById(R.id.homeItemIcon);
                // Display options are rebuilt for every row, with cinema_btn_bg as the placeholder
                // while the image loads.
                options = NortavanImage.getInstance().getDisplayImageOption(this, R.drawable.cinema_btn_bg, null, null);
                // Each stored path is turned into a loadable address with FILE_URL as the base
                // before the image loader displays it.
                String imageFullPath = NortavanUtils.getInstance().getImageFullPath(imageUrl, Constants.FILE_URL);
                ImageLoader.getInstance().displayImage(imageFullPath, icon, options, animateFirstListener);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

                if (null != imageUrl) {
                    final RelativeLayout removeRL = (RelativeLayout) rowView.findViewById(R.id.removeRL);
                    removeRL.setVisibility(View.VISIBLE);
                    // The row's path is stored as the tag, so the click handler knows which entry
                    // to delete without tracking the index.
                    removeRL.setTag(imageUrl);
                    removeRL.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // remove(Object) deletes only the first equal path, so with a
                            // duplicate attached one tap removes one copy; the strip is then
                            // redrawn.
                            docImages.remove(v.getTag());
                            showAttachedDoc();
                        }
                    });
                }
                horizontalScrollViewLL.addView(rowView);
            }
        }
    }
}
