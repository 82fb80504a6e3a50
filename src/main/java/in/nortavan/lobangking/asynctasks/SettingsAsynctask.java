/*
 * Sends the user's edited settings to the server as a GET request whose URL template variables
 * carry the values. The request is authenticated with the stored user name and password, and the
 * server answers with a Login. A progress dialog is shown before the request and dismissed
 * afterwards on the main thread. doInBackground sets statusCode to 401 on either an HTTP 401 or an
 * error body with the unauthorised code. onPostExecute reads that flag to choose between logging
 * out, passing the Login to the callback, or reporting a generic error.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.nortavan.lobangking.dtos.Login;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

public class SettingsAsynctask extends AsyncTask<Void, Void, Login> {
    ResultCallBack resultCallBack;
    private Context context;
    private Dialog mdialog;
    private boolean isDialogCancled = false;
    private int statusCode;
    String userName;
    String passWord;
    private final String fullname;
    private final boolean notification;
    private final String password;
    String dob;
    int gender;

    public SettingsAsynctask(Context context, ResultCallBack resultCallBack, String fullname, String password, boolean notification, int gender, String dob) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.fullname = fullname;
        this.notification = notification;
        this.password = password;
        this.gender = gender;
        this.dob = dob;
        // Credentials are read from shared preferences when the task is constructed, so the
        // request uses what was stored at that moment, not when it runs.
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected Login doInBackground(Void... params) {
        try {
            // The five values fill the template variables of SETTINGS_URL by position: fullname,
            // password, notification, dob, then gender. Reordering these arguments would send each
            // value under the wrong variable.
            Login login = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context)
                    .getForObject(Constants.SETTINGS_URL, Login.class, fullname, password, notification, dob, gender);
            return login;
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            // Only a 401 is flagged here. Any other client error falls through to return null and
            // ends as the generic error.
            if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
                statusCode = 401;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            // The rest layer can also throw its own exception carrying a parsed error body. An
            // unauthorised code in that body is treated the same as an HTTP 401.
            if (e instanceof RestTenplateErrorResponse) {
                CommonResponse response = ((RestTenplateErrorResponse) e).getErrorResponse();
                if (response != null) {
                    if (response.getCode() == Constants.UNAUTHORISED_CODE) {
                        statusCode = 401;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Login login) {
        super.onPostExecute(login);
        if (!isDialogCancled && mdialog != null) {
            mdialog.dismiss();
        }
        // The 401 check comes first, so an unauthorised request logs the user out without calling
        // the callback. A null Login without a 401 covers every other failure.
        if (statusCode == 401) {
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
        } else {
            if (login != null) {
                resultCallBack.onResultListener(login);
            } else {
                resultCallBack.onErrorListener("Something went wrong");
            }
        }
    }
}
