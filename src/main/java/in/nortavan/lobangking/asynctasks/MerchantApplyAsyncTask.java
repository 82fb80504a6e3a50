/*
 * Submits a merchant application to the server in the background while a progress dialog is shown,
 * then reports the outcome to a ResultCallBack. The constructor reads the stored credentials,
 * onPreExecute shows the dialog, and doInBackground posts the Merchant and yields the
 * CommonResponse, or null on any exception. onPostExecute closes the dialog and sends a non-null
 * response to onResultListener and null to onErrorListener.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import in.nortavan.lobangking.dtos.Merchant;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class MerchantApplyAsyncTask extends AsyncTask<String, String, CommonResponse> {

    private Context context;
    private ResultCallBack resultCallBack;
    private Merchant merchant;
    private Dialog mdialog;
    String userName;
    String passWord;

    public MerchantApplyAsyncTask(Context context, ResultCallBack resultCallBack, Merchant merchant) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.merchant= merchant;
        // Credentials are read on the calling thread when the task is built, so values stored
        // later are not seen by a task that already exists.
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }

    @Override
    protected void onPreExecute() {
        // A dialog needs an Activity window; for any other context mdialog stays null and
        // onPostExecute skips dismissal.
        if (context instanceof Activity) {
            mdialog = MyDialog.showImageDialog(context);
        }
    }

    @Override
    protected CommonResponse doInBackground(String... uri) {
        CommonResponse val=null;
        try {
           RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
           // The uri arguments passed to execute are not used; the endpoint always comes from
           // Constants.MERCHANT_URL.
           val= restTemplate.postForObject(Constants.MERCHANT_URL,merchant, CommonResponse.class);
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    @Override
    protected void onPostExecute(CommonResponse result) {
        if (mdialog != null && mdialog.isShowing()) {
            mdialog.dismiss();
        }
        if(result!=null) {
            resultCallBack.onResultListener(result);
        }else{
            // On this branch result is always null, so the error listener receives null rather
            // than a message.
            resultCallBack.onErrorListener(result);
        }

    }
}
