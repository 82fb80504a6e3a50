/*
 * Sends a UserReview to the server as a POST and reports the CommonResponse through a
 * ResultCallBack. The constructor keeps the review and reads credentials from shared preferences.
 * When the context is an Activity, a progress dialog covers the request. Failures produce a null
 * result. A server error body whose code equals UNAUTHORISED_CODE additionally sets statusCode so
 * that onPostExecute logs the user out instead of calling back.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import in.nortavan.lobangking.dtos.UserReview;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Async task to make review
 *
 */
public class MakeReviewAsyncTask extends AsyncTask<String, String, CommonResponse> {

    String userName;
    String passWord;
    private Context context;
    private ResultCallBack resultCallBack;
    private Dialog mdialog;
    private UserReview userReview;
    /**
     * Set to 401 only from the error-body check in doInBackground, and read in onPostExecute.
     */
    private int statusCode;

    public MakeReviewAsyncTask(Context context, ResultCallBack resultCallBack, UserReview userReview) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.userReview = userReview;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);

    }

    @Override
    protected void onPreExecute() {
        // The dialog needs an Activity context. For other contexts mdialog remains null, and
        // onPostExecute's null check skips the dismissal.
        if (context instanceof Activity) {
            mdialog = MyDialog.showImageDialog(context);
        }

    }

    @Override
    protected CommonResponse doInBackground(String... strings) {

        try {

            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord)
                    .getRestTemplate(context);
            // The review is serialised as the request body, and the server's reply is mapped onto
            // CommonResponse.
            CommonResponse commonResponse = restTemplate.postForObject(Constants.ADD_REVIEW_URL, userReview, CommonResponse.class);
            return commonResponse;


        } catch (HttpClientErrorException e) {
            // HTTP client errors are printed but leave statusCode at 0, so even an HTTP 401 ends
            // in the error listener rather than a logout.
            e.printStackTrace();


        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the HTTP branch, this path can mark the request as unauthorised, using the
            // code in the parsed error body.
            if (e instanceof RestTenplateErrorResponse) {
                CommonResponse errorResponse = ((RestTenplateErrorResponse) e).getErrorResponse();

                //Check for unauthorized
                if (errorResponse != null && errorResponse.getCode() == Constants.UNAUTHORISED_CODE) {
                    statusCode = 401;
                }

            }
        }

        // Returned for every caught exception.
        return null;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {

        // Checking isShowing avoids dismissing a dialog that is already gone.
        if (mdialog != null && mdialog.isShowing())
            mdialog.dismiss();


        // A 401 ends the task with a toast and a logout, and neither listener is called.
        if (statusCode == 401) {
            // Invalid credentials: log out
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
            return;
        }
        if (commonResponse != null) {
            resultCallBack.onResultListener(commonResponse);
        } else {
            // The response is always null on this branch, so onErrorListener receives a null
            // CommonResponse.
            resultCallBack.onErrorListener(commonResponse);
        }

    }
}
