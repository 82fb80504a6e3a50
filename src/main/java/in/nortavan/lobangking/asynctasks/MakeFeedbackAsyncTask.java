/*
 * Posts a Feedback object to the server and passes the resulting CommonResponse to a
 * ResultCallBack. Credentials come from shared preferences at construction. A progress dialog is
 * shown only when the context is an Activity. doInBackground sends the POST and sets statusCode to
 * 401 only when the server's error body carries UNAUTHORISED_CODE. onPostExecute closes the
 * dialog, logs out on that code, and otherwise calls either the result or the error listener.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import in.nortavan.lobangking.dtos.Feedback;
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
 * Async task to make feedback
 *
 */
public class MakeFeedbackAsyncTask extends AsyncTask<String, String, CommonResponse> {

    String userName;
    String passWord;
    private Context context;
    private ResultCallBack resultCallBack;
    private Dialog mdialog;
    private Feedback feedback;
    /**
     * Stays 0 unless the error-body check sets it to 401. No HTTP status is copied here.
     */
    private int statusCode;

    public MakeFeedbackAsyncTask(Context context, ResultCallBack resultCallBack, Feedback feedback) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.feedback = feedback;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);

    }

    @Override
    protected void onPreExecute() {
        // Non-Activity contexts get no dialog, leaving mdialog null for onPostExecute.
        if (context instanceof Activity) {
            mdialog = MyDialog.showImageDialog(context);
        }

    }

    @Override
    protected CommonResponse doInBackground(String... strings) {

        try {

            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord)
                    .getRestTemplate(context);
            // The feedback object becomes the JSON request body, and the reply is read as
            // CommonResponse.
            CommonResponse commonResponse = restTemplate.postForObject(Constants.ADD_FEEDBACK_URL, feedback, CommonResponse.class);
            return commonResponse;


        } catch (HttpClientErrorException e) {
            // An HttpClientErrorException, including an HTTP 401, is only printed. It does not set
            // statusCode, so it does not trigger a logout.
            e.printStackTrace();
        } catch (Exception e) {
            // Other exceptions are not printed. Only the custom error type is inspected, for its
            // parsed error body.
            if (e instanceof RestTenplateErrorResponse) {
                CommonResponse errorResponse = ((RestTenplateErrorResponse) e).getErrorResponse();

                //Check for unauthorized
                if (errorResponse != null && errorResponse.getCode() == Constants.UNAUTHORISED_CODE) {
                    statusCode = 401;
                }

            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {

        // The dialog is dismissed before the logout branch so it does not outlive the task.
        if (mdialog != null && mdialog.isShowing())
            mdialog.dismiss();


        if (statusCode == 401) {
            // Invalid credentials: log out
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
            return;
        }
        // A non-null reply goes to onResultListener whatever its content.
        if (commonResponse != null) {
            resultCallBack.onResultListener(commonResponse);
        } else {
            // Every failure path reaches this line with a null response, which is passed as-is to
            // onErrorListener.
            resultCallBack.onErrorListener(commonResponse);
        }

    }
}
