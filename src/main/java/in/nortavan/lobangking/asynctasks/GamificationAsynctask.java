/*
 * Loads the gamification settings for the signed-in user and passes them to a ResultCallBack. The
 * stored user name and password, read in the constructor, authenticate the single GET in
 * doInBackground while a progress dialog shows. Failures return null. A 401 seen either as the
 * HTTP status or as Constants.UNAUTHORISED_CODE in the error body is kept in statusCode, so
 * onPostExecute logs out instead of reporting an error.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.nortavan.lobangking.dtos.GamificationSettingBean;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * GamificationAsynctask-is used for calling the service and getting the gamification settings.
 */
public class GamificationAsynctask extends AsyncTask<Void, Void, GamificationSettingBean> {

    private Context context;
    ResultCallBack resultCallBack;
    private boolean isDialogCancled = false;
    private Dialog mdialog;
    String search, toastMsg;
    private int statusCode;
    private Double latitude, longitude;
    String userName, passWord;

    public GamificationAsynctask(Context context, ResultCallBack resultCallBack) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected GamificationSettingBean doInBackground(Void... params) {
        try {
            RestTemplate template = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            // The settings URL takes no template variables.
            return template.getForObject(Constants.GAMIFICATION_URL, GamificationSettingBean.class);
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            HttpStatus statusCode = e.getStatusCode();
            if (statusCode.equals(HttpStatus.UNAUTHORIZED)) {
                this.statusCode = 401;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            // A RestTenplateErrorResponse carries the parsed error body. Its code is compared with
            // Constants.UNAUTHORISED_CODE so that an unauthorised body leads to the same logout as
            // an HTTP 401.
            if (e instanceof RestTenplateErrorResponse) {
                CommonResponse commonResponse = ((RestTenplateErrorResponse) e).getErrorResponse();
                if (commonResponse != null && commonResponse.getCode() == Constants.UNAUTHORISED_CODE) {
                    statusCode = 401;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(GamificationSettingBean settingBean) {
        super.onPostExecute(settingBean);
        if (!isDialogCancled && mdialog != null) {
            mdialog.dismiss();
        }
        // The 401 branch shows a toast and logs out without calling the callback at all.
        // Otherwise, a null bean from any other failure becomes the fixed error message.
        if (statusCode == 401) {
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
        } else {
            if (settingBean != null) {
                resultCallBack.onResultListener(settingBean);
            } else {
                resultCallBack.onErrorListener("Not able to fetch settings detail");
            }
        }
    }

}
