/*
 * Posts a WorkWithUs form to the server with the stored credentials and returns the server's
 * CommonResponse. A dialog is shown only when the context is an Activity, and it is dismissed once
 * the request ends. Every exception is swallowed and turned into a null result, which
 * onPostExecute forwards to the error listener. Unlike the sign-in task, no status is checked and
 * no logout happens.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import in.nortavan.lobangking.dtos.WorkWithUs;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;

import org.springframework.web.client.HttpClientErrorException;

public class WorkWithUsAsyncTask extends AsyncTask<String, String, CommonResponse> {
    private Context context;
    private ResultCallBack resultCallBack;
    private final WorkWithUs workWithUs;
    private Dialog mdialog;
    private CommonResponse commonResponse;
    String userName;
    String passWord;

    public WorkWithUsAsyncTask(Context context, ResultCallBack resultCallBack, WorkWithUs workWithUs) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.workWithUs = workWithUs;
        // Credentials are taken from shared preferences at construction time.
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }

    @Override
    protected void onPreExecute() {
        if (context instanceof Activity) {
            mdialog = MyDialog.showImageDialog(context);
        }
    }

    @Override
    protected CommonResponse doInBackground(String... params) {
        try {
            CommonResponse response = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context)
                    .postForObject(Constants.WORK_WITH_US_URL, workWithUs, CommonResponse.class);
            return response;
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(CommonResponse result) {
        // mdialog stays null for a context that is not an Activity, so it is checked before being
        // dismissed.
        if (mdialog != null) {
            if (mdialog.isShowing()) mdialog.dismiss();
        }
        if (result != null) {
            resultCallBack.onResultListener(result);
        } else {
            // The error listener receives the null result itself rather than a message, so it gets
            // no detail about the failure.
            resultCallBack.onErrorListener(result);
        }
    }
}
