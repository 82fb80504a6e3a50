/*
 * Validates a Facebook sign-in against the server on a background thread, then passes the outcome
 * to a ResultCallBack or logs the user out. The constructor reads the stored user name and
 * password. onPreExecute shows a progress dialog for Activity contexts, and doInBackground issues
 * one GET. onPostExecute picks a branch from the fields the background step left behind.
 * statusCode and commonResponse are written in doInBackground and read in onPostExecute, and
 * AsyncTask makes those writes visible on the UI thread.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import in.nortavan.lobangking.dtos.User;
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
 * FBValidationAsyncTask-calls fb signup+login service asynchronously and returns
 * the responses from the service.
 */
public class FBValidationAsyncTask extends AsyncTask<String, String, User> {
    String accesToken, userId, userName, passWord;
    User user;
    private Context context;
    private ResultCallBack resultCallBack;
    private Dialog mdialog;
    private CommonResponse commonResponse;
    private int statusCode;

    public FBValidationAsyncTask(Context context, ResultCallBack resultCallBack, User user) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.user = user;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }

    @Override
    protected void onPreExecute() {
        // The dialog needs an Activity window, so any other context, such as an application
        // context, gets no dialog and mdialog stays null.
        if (context instanceof Activity) {
            mdialog = MyDialog.showImageDialog(context);
        }
    }

    @Override
    protected User doInBackground(String... params) {
        try {
            RestTemplate template = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            // The IMEI and the access token fill the URL's template variables in that order, and
            // params is ignored. A null user throws here and is caught below as a general failure.
            return template.getForObject(Constants.FB_VALIDATION_URL, User.class, user.getImei(), user.getAccessToken());
        } catch (HttpClientErrorException e) {

            if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
                statusCode = 401;
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (e instanceof RestTenplateErrorResponse) {
                commonResponse = ((RestTenplateErrorResponse) e).getErrorResponse();
            }
            e.printStackTrace();
        }
        // Every failure path returns null, so onPostExecute tells errors apart only through
        // statusCode and commonResponse.
        return null;
    }

    @Override
    protected void onPostExecute(User response) {
        if (mdialog != null && mdialog.isShowing()) {
            mdialog.dismiss();
        }
        // The checks run in priority order: an HTTP 401 wins over an error body, which wins over a
        // response. For example, an error body with code 4002 hands back the user given to the
        // constructor. Code 4004 shows a toast and logs out, and any other code logs out silently.
        if (statusCode == 401) {
            Toast.makeText(context, "Login name and password does not match", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
        } else if (commonResponse != null) {
            if (commonResponse.getCode() == 4002) {
                resultCallBack.onResultListener(user);
            } else {
                if (commonResponse.getCode() == 4004) {
                    Toast.makeText(context, "Email already exist", Toast.LENGTH_SHORT).show();
                }
                LbkUtils.logOut(context);
            }
        } else if (response != null) {
            resultCallBack.onResultListener(response, 111);
        } else {
            LbkUtils.logOut(context);
            resultCallBack.onErrorListener(response);
        }
    }

}
