/*
 * Runs one authenticated GET for the status of a kope deal and hands the outcome to a
 * ResultCallBack on the main thread. The constructor reads the stored credentials. onPreExecute
 * may show a progress dialog, doInBackground makes the request, and onPostExecute dismisses the
 * dialog and routes the outcome. An error body caught in the background is kept in a field so that
 * onPostExecute can check it before the normal result. An unauthorised code in that body logs the
 * user out instead of calling back.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class CheckKopeStatusAsyncTask extends AsyncTask<String, String, CommonResponse> {

    /**
     * Which of its methods gets called depends on whether an error body, a result or neither is
     * present after the request.
     */
    private ResultCallBack resultCallBack;
    private Context context;
    private Dialog mdialog;
    String userName, passWord;
    /**
     * Handed back unchanged with a successful result, so the caller can tell which request this
     * was.
     */
    int fromWhere;
    KopeDealBean kopeDealBean;
    /**
     * Written on the background thread only when a RestTenplateErrorResponse is thrown, and read
     * later in onPostExecute; AsyncTask runs the two in that order, so no locking is used.
     */
    private CommonResponse commonResponse;


    public CheckKopeStatusAsyncTask(Context context, ResultCallBack resultCallBack,KopeDealBean kopeDealBean,int fromWhere) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.kopeDealBean=kopeDealBean;
        this.fromWhere=fromWhere;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }

    @Override
    protected void onPreExecute() {
        // A dialog is shown only for an Activity; with any other Context mdialog stays null, and
        // onPostExecute checks for that before dismissing.
        if(context instanceof Activity){
            mdialog = MyDialog.showImageDialog(context);
        }
    }

    @Override
    protected CommonResponse doInBackground(String... strings) {

        try {

            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName,passWord).getRestTemplate(context);
            // The deal id and the outlet id fill the URL template's variables in that order.
            CommonResponse object = restTemplate.getForObject(Constants.KOPE_STATUS_URL, CommonResponse.class, kopeDealBean.getDealId(), kopeDealBean.getOutletId());
            return object;

        } catch (HttpClientErrorException e) {
            e.printStackTrace();

        } catch (Exception e) {
            if(e instanceof RestTenplateErrorResponse){
                commonResponse = ((RestTenplateErrorResponse) e).getErrorResponse();
            }
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(CommonResponse result) {

        if(mdialog!=null&&mdialog.isShowing()){
            mdialog.dismiss();
        }
        // An error body takes precedence over the result. If its code equals
        // Constants.UNAUTHORISED_CODE, the user gets a toast and is logged out; any other code
        // sends the body to the one-argument onResultListener.
        if(commonResponse!=null){
            if(commonResponse.getCode()==Constants.UNAUTHORISED_CODE) {
                Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
                LbkUtils.logOut(context);
            }else {
                resultCallBack.onResultListener(commonResponse);
            }
        }else {

            // With no error body, a non-null result goes out together with fromWhere. A null
            // result from any other failure is passed to onErrorListener as it is.
            if(result!=null){
                resultCallBack.onResultListener(result,fromWhere);
            }else {
                resultCallBack.onErrorListener(result);
            }
        }
    }

}
