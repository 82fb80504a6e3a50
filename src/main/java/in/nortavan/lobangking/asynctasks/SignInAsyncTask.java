/*
 * Checks the stored credentials by requesting the login endpoint with them and returns the
 * resulting Login. A progress dialog is shown only when the context is an Activity. onPostExecute
 * sorts failures into three outcomes. An HTTP 401 shows a mismatch message and logs out. A server
 * error body from the rest layer is passed to the callback as is. Any other failure logs out and
 * signals an error.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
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
import org.springframework.web.client.RestTemplate;

public class SignInAsyncTask extends AsyncTask<String, String, Login> {
    private Context context;
    private ResultCallBack resultCallBack;
    private Login login;
    private int statusCode;
    private Dialog mdialog;
    private CommonResponse commonResponse;
    String userName;
    String passWord;

    public SignInAsyncTask(Context context, ResultCallBack resultCallBack) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        // The request sends whatever credentials are in shared preferences at construction time;
        // the params given to execute are not read.
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }

    @Override
    protected void onPreExecute() {
        // With a context that is not an Activity no dialog is created, which is why onPostExecute
        // null-checks mdialog.
        if (context instanceof Activity) {
            mdialog = MyDialog.showImageDialog(context);
        }
    }

    @Override

    protected Login doInBackground(String... params) {
        try {
            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            Login login = restTemplate.getForObject(Constants.LOGIN_URL, Login.class);
            return login;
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
        return null;
    }

    @Override
    protected void onPostExecute(Login result) {
        if (mdialog != null) {
            if (mdialog.isShowing()) mdialog.dismiss();
        }
        if (statusCode == 401) {
            Toast.makeText(context, "Login name and password does not match", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
        } else {
            // A server error body takes priority over the null result, so the callback gets the
            // server's message rather than a bare error.
            if (commonResponse != null) {
                resultCallBack.onResultListener(commonResponse);
            } else {
                if (result != null) {
                    // A successful Login goes to the two-argument callback with request code 111,
                    // while error bodies use the one-argument overload.
                    resultCallBack.onResultListener(result, 111);
                } else {
                    // Any other failure clears the session before reporting, and the error
                    // listener receives the null result itself.
                    LbkUtils.logOut(context);
                    resultCallBack.onErrorListener(result);
                }
            }
        }
    }
}
