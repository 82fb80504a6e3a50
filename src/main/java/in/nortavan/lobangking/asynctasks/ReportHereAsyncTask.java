/*
 * Posts a ReportListing to Constants.POST_A_REPORT in the background and passes the server's
 * CommonResponse to a ResultCallBack, showing a progress dialog only when the context is an
 * Activity. An error body whose code equals Constants.UNAUTHORISED_CODE sets statusCode to 401.
 * onPostExecute then shows a toast and logs the user out without calling back. Every other failure
 * yields null and goes to onErrorListener.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import in.nortavan.lobangking.dtos.ReportListing;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class ReportHereAsyncTask extends AsyncTask<String, String, CommonResponse> {

    private Context context;
    private ResultCallBack resultCallBack;
    private ReportListing reportListing;
    private Dialog mdialog;
    String userName;
    String passWord;
    /**
     * 0 unless an unauthorised error body was seen; written in doInBackground and read in
     * onPostExecute.
     */
    private int statusCode;

    public ReportHereAsyncTask(Context context, ResultCallBack resultCallBack, ReportListing reportListing) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.reportListing= reportListing;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }

    @Override
    protected void onPreExecute() {
        // Without an Activity no dialog is created and mdialog stays null, which onPostExecute
        // checks before dismissing.
        if (context instanceof Activity) {
            mdialog = MyDialog.showImageDialog(context);
        }
    }

    @Override
    protected CommonResponse doInBackground(String... uri) {
        CommonResponse val=null;
        try {
           RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
           val= restTemplate.postForObject(Constants.POST_A_REPORT, reportListing, CommonResponse.class);
        } catch (HttpClientErrorException e) {
            // This exception is only printed, so an HTTP 401 raised as HttpClientErrorException
            // ends with a null result, not the logout path.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof RestTenplateErrorResponse) {
                RestTenplateErrorResponse eR = (RestTenplateErrorResponse) e;
                if (eR != null && eR.getErrorResponse() != null) {
                    CommonResponse commonResponse = eR.getErrorResponse();
                    if(commonResponse!=null){
                        // The server's code field, not the HTTP status, decides whether the user
                        // is logged out.
                        if(commonResponse.getCode()==Constants.UNAUTHORISED_CODE)
                        this.statusCode=401;
                    }

                }
            }
        }
        return val;
    }

    @Override
    protected void onPostExecute(CommonResponse result) {
        if (mdialog != null && mdialog.isShowing()) {
            mdialog.dismiss();
        }
       // Checked before the result, so an unauthorised reply never reaches either callback method.
       if(statusCode==401){
           Toast.makeText(context,"Invalid credential",Toast.LENGTH_SHORT).show();
           LbkUtils.logOut(context);
           return;
       }
        if(result!=null) {
            resultCallBack.onResultListener(result);
        }else{
            // result is null on this branch, so onErrorListener receives null.
            resultCallBack.onErrorListener(result);
        }

    }
}
