/*
 * Collects a feedback text and optional images, then posts them to ADD_FEEDBACK_URL. Images are
 * picked through a photo dialog from the camera or gallery. Each pick returns through
 * onActivityResult and NortavanImage.saveOnActivityResult to onEvent, which appends the path to
 * docImages and redraws the thumbnail strip. On submit, the text is validated first. Without
 * images the feedback is posted at once; with images, UploadFileAsyncTask uploads them under code
 * 110 and onResultListener(Object,int) stores the returned ids on the same Feedback before
 * posting. feedback and docImages are the state shared across these callbacks.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.asynctasks.UploadFileAsyncTask;
import in.nortavan.lobangking.dtos.Feedback;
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

public class WriteUsFeedbackActivity extends LbkHomeBaseActivity implements
		NortavanImageListener, VolleyResultCallBack, ResultCallBack,
		OnEventListener {

	Context context;
	EditText reviewMsg;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private String cameraImagePath;
    private  String galleryImagePath;
    /**
     * A single Feedback per screen. The remark is set before any upload so the image ids from the
     * upload callback land on the same object.
     */
    Feedback feedback;
    String selectedImagePath;
    /**
     * Holds the picked image paths. It is both the upload task's input and the source for the
     * thumbnails drawn by showAttachedDoc.
     */
    List<Object> docImages;
    int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.write_us_screen);
		initViews();
		initViewsForDeal(false, true, false);
		refreshHeader(2, "Write Us A Feedback");
		feedback = new Feedback();
		docImages =  new ArrayList<Object>();
		reviewMsg = (EditText) findViewById(R.id.writeUsMsgText);
	}

	/**
	 * The three attach views all open the same chooser, while the submit view starts validation.
	 */
	public void performActionWrite(View v){
		switch (v.getId()) {
		case R.id.addImageText:
			showChooseOption();
			break;
		case R.id.addImage:
	        showChooseOption();
			break;
			
			case R.id.addImageView:
				showChooseOption();			
			    break;
			    
		case R.id.submitButton:
			       checkCredential();   
			    break;    
		default:
			break;
		}
	}
	
	
	/**
	 * The chooser opens only when both permission checks return true. This activity is passed as
	 * the dialog's listener, so the user's choice arrives in onEventListener.
	 */
	private void showChooseOption(){
		boolean isWriteExternalPermission = NortavanImage.getInstance().verifyStoragePermissions(this);
		boolean isCameraPermission = NortavanImage.getInstance().verifyCameraPermissions(this);
		if(isCameraPermission && isWriteExternalPermission){
			MyDialog.showPhotoSelectDialog(this, this,0);
		}else{
			showToast("Please allow permission .");
		} 
	}
	
	private void showToast(String text){
		LbkUtils.getToast(context, text, Toast.LENGTH_LONG);
	}
	
	/**
	 * The text is not trimmed, so spaces count toward the length. An empty text shows "Enter
	 * Review"; 19 characters are rejected and 20 are accepted, since the test is < 20.
	 */
	private void checkCredential(){
		String reviewmsgText = reviewMsg.getText().toString();
		if(TextUtils.isEmpty(reviewmsgText)){
			showToast("Enter Review"); 
		    return;
		}else if(reviewmsgText.length()<20){
			showToast("Please enter more than 20 chars to submit review ");
			return;
		}else{
		   feedback.setRemark(reviewmsgText); 
		}
		// With no images, imageIds is set to null and the post goes out directly. Otherwise the
		// upload runs only when a network is available, and no message is shown when it isn't.
		if(docImages.isEmpty()){
			feedback.setImageIds(null);
			submitFeedback(feedback);
			return;
		}else{
			// Code 110 is the value onResultListener(Object,int) checks for before taking the
			// result as the list of uploaded image ids.
			UploadFileAsyncTask asyncTask  = new UploadFileAsyncTask(this,this,docImages,110,true);
			boolean isNetworkAvailable = LbkUtils.isNetworkAvailable(this);
			if(isNetworkAvailable){
				asyncTask.execute();
			}
		}	
	}
	
	
	 /**
	  * The credentials come from shared preferences, and the request goes out only when
	  * NortavanUtils reports a network. The reply reaches onVolleyResultListener.
	  */
	 public void submitFeedback(Feedback feedback){
			NortavanVolley requestObject = null;
			String userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
			String password = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
			requestObject = NortavanVolley.getInstance(userName, password);
			if(NortavanUtils.getInstance().isNetworkAvailable(context)){
				requestObject.showProgress(context);
				requestObject.makingJsonRequest(this, CommonResponse.class, Request.Method.POST, Constants.ADD_FEEDBACK_URL,feedback);
			}
	}

	@Override
	public void onVolleyResultListener(Object object, String url) {
		// Only replies for the feedback URL are forwarded to onResultListener.
		if (url.contains(Constants.ADD_FEEDBACK_URL)) {
		    if(object instanceof  CommonResponse){
		    	  onResultListener(object);
		    }
		}
	}

	@Override
	public void onVolleyErrorListener(Object error) {

		// A CommonResponse error is re-dispatched as its message string. A null message fails the
		// String check, so nothing is shown.
		if(error instanceof String){
		    Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
		}else if(error instanceof CommonResponse){
			  onVolleyErrorListener(((CommonResponse)error).getMessage());
		}
	}

	/**
	 * Rebuilds the whole strip on every call: it clears the layout and then inflates one item per
	 * docImages entry. Each entry is turned into a full URL with Constants.FILE_URL and loaded
	 * asynchronously by ImageLoader.
	 */
	public void showAttachedDoc() {

		LinearLayout galleryView = (LinearLayout) findViewById(R.id.horizontalScrollViewLL);
		galleryView.removeAllViews();
		if (docImages != null && !docImages.isEmpty()) {

			for (int index = 0; index < docImages.size(); index++) {
				Object object = docImages.get(index);
				LayoutInflater inflater = (LayoutInflater) getBaseContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.image_grid_item, null);
				ImageView homeItemIcon = (ImageView) view
						.findViewById(R.id.homeItemIcon);
				options = NortavanImage.getInstance().getDisplayImageOption(
						this, R.drawable.cinema_btn_bg, null, null);
				String url = NortavanUtils.getInstance().getImageFullPath(
						object, Constants.FILE_URL);
				ImageLoader.getInstance().displayImage(url, homeItemIcon,
						options, animateFirstListener);
				homeItemIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Only non-null entries get a visible remove button, and that button is tagged
				// with the entry itself.
				if (object != null) {
					RelativeLayout removeRL = (RelativeLayout) view
							.findViewById(R.id.removeRL);
					removeRL.setVisibility(View.VISIBLE);
					removeRL.setTag(object);
					removeRL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Because the tag is an Object, List.remove(Object) runs and drops the
							// first equal entry. A path added twice is therefore removed one copy
							// per click, and the strip is redrawn after each removal.
							docImages.remove(v.getTag());
							showAttachedDoc();
						}
					});
				}
				galleryView.addView(view);
			}

		}
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored. saveOnActivityResult is given this activity as
        // its listener and reports the saved path back through onEvent.
        if (resultCode == RESULT_OK) {
            if (requestCode == NortavanImage.SELECT_FILE) {
                NortavanImage.getInstance().saveOnActivityResult(this, this, galleryImagePath, NortavanImage.SELECT_FILE, data);
            }else if(requestCode == NortavanImage.TAKE_PICTURE){
            	NortavanImage.getInstance().saveOnActivityResult(this, this, cameraImagePath, NortavanImage.TAKE_PICTURE, data);
    		}
        }
    }

	@Override
	public void onResultListener(Object result) {
		if (result instanceof CommonResponse) {
			CommonResponse response = (CommonResponse) result;
			// The success dialog is shown and finish() is called straight after it.
			if (response.getCode() == 2000) {
				MyDialog.showInfoDialog(context, "SUCCESSFUL", "You have successfully submitted the feedback", null);
				finish();
			} else {
				showToast(response.getMessage());
			}
		}
	
	}
	
	   @SuppressWarnings("unchecked")
		@Override
		public void onResultListener(Object result,int code) {
			// Only a List delivered with code 110 is accepted, and it replaces the feedback's
			// image ids before the post. Results with any other type or code are ignored.
			if(result instanceof List && code == 110){
	    		if(result!=null){
	    			List<Object> docIds = (List<Object>) result;
	    			if(docIds!=null){
	    				feedback.setImageIds(docIds);
	    				submitFeedback(feedback);
	    				return;
	    			}
	    				
	    		}
	    	}
		}

	@Override
	public void onErrorListener(Object error) {
		
		// Empty error strings are not shown.
		if(error!=null && error instanceof String){
			String errorString = (String) error;
			if(!TextUtils.isEmpty(errorString)){
				showToast(errorString);
			}
		}
	}

	@Override
	public void onEvent(int actionType) {
		
	}

	@Override
	public void onEventListener(int actionType) {
		// Camera and gallery choices store whatever path NortavanImage returns, but docImages only
		// grows later in onEvent, once the pick is delivered. The yes button finishes with
		// RESULT_OK.
		switch (actionType) {
		case R.id.captureText:
		case R.id.cameraButton:
			selectedImagePath = NortavanImage.getInstance()
					.captureImageFromCamera(this);
			break;
		case R.id.galleryText:
		case R.id.galleryButton:
			selectedImagePath = NortavanImage.getInstance()
					.captureImageFromSdCard(this);
			break;
		case R.id.yesButton:
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		default:
			break;
		}
	}

	public void setImage(Object object) {}

	@Override
	public void onEvent(int actionType, Object object) {
		// Gallery and camera results are handled the same way: the path is cast to String,
		// appended and redrawn. A null result or any other action type leaves docImages unchanged.
		if(actionType == NortavanImage.SELECT_FILE && object !=null){
			selectedImagePath = (String)object;
			docImages.add(selectedImagePath);
			showAttachedDoc();
			
		}else if(actionType == NortavanImage.TAKE_PICTURE && object !=null){
			selectedImagePath = (String)object;
			docImages.add(selectedImagePath);
			showAttachedDoc();
		}
		
	}

	@Override
	public void onEventListener(int actionType, Object object) {
		
		
	}
}
