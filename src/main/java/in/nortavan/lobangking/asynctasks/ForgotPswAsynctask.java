/*
 * Asks the server to start a password reset for a handphone number and reports the result through
 * a ResultCallBack while a progress dialog shows. The template is requested with null user name
 * and password, unlike the tasks that read stored credentials. onPostExecute dismisses the dialog
 * and then maps the response code to a callback.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 *  ForgotPswAsynctask-is used for calling the forgot password service with the given handphone number
 */
public class ForgotPswAsynctask extends AsyncTask<Void, Void, CommonResponse> {

    private Context context;
    ResultCallBack resultCallBack;
    private boolean isDialogCancled = false;
    private Dialog mdialog;
    String userName;

    public ForgotPswAsynctask(Context context, String userName, ResultCallBack resultCallBack) {
        this.context = context;
        this.userName=userName;
        this.resultCallBack = resultCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected CommonResponse doInBackground(Void... params) {
        try {
            RestTemplate template = NortavanRestTemplate.getInstance(null,null).getRestTemplate(context);
            // The handphone number given to the constructor fills the URL's single template
            // variable. Any exception ends in a null result.
            return template.getForObject(Constants.FORGOT_PSW_URL,CommonResponse.class,userName);
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            HttpStatus statusCode = e.getStatusCode();
            if (statusCode.equals(HttpStatus.UNAUTHORIZED)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof  RestTenplateErrorResponse) {

            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(CommonResponse response) {
        super.onPostExecute(response);
        if (!isDialogCancled && mdialog != null) {
            mdialog.dismiss();
        }
        // Code 2000 is forwarded as success together with that code. Code 5015 forwards the
        // server's own message, and the ""+ turns a null message into the text "null". Every other
        // case, including a null response from a failed call, shows the fixed prompt to enter a
        // registered number.
        if (response != null && response.getCode()==2000) {
            resultCallBack.onResultListener(response,2000);
        }else if(response != null&&response.getCode()==5015){
            resultCallBack.onErrorListener(""+response.getMessage());
        }else {
            resultCallBack.onErrorListener("Enter registered handphone number");
        }
    }
}
