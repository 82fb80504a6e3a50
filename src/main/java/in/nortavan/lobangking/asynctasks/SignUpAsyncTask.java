/*
 * Posts a Registration to the registration endpoint and returns the Registration the server sends
 * back. The update flag chooses which branch of doInBackground runs. A plain post without update
 * also sets firstTime, and onPostExecute then tags the result with code 112 instead of using the
 * plain callback. A server error body caught from the rest layer is delivered to the callback and
 * followed by a logout. A null result without an error body also logs out.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import in.nortavan.lobangking.dtos.Registration;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class SignUpAsyncTask extends AsyncTask<String, String, Registration> {
    private Context context;
    private ResultCallBack resultCallBack;
    private Registration registration;
    private Dialog mdialog;
    private Long userId;
    private CommonResponse commonResponse;
    private boolean update;
    private boolean firstTime;

    public SignUpAsyncTask(Context context, ResultCallBack resultCallBack, Registration registration, boolean update) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.registration = registration;
        this.update = update;
    }

    @Override
    protected void onPreExecute() {
        if (context instanceof Activity) {
            mdialog = MyDialog.showImageDialog(context);
        }
    }

    @Override
    protected Registration doInBackground(String... params) {
        try {
            // Null credentials are passed to the template factory here, unlike the tasks that read
            // them from shared preferences.
            RestTemplate restTemplate = NortavanRestTemplate.getInstance(null, null).getRestTemplate(context);
            if (userId != null) {
                Registration registration = restTemplate.getForObject(Constants.REGISTRATION_URL, Registration.class, userId);
                return registration;
            } else if (this.registration != null && update) {
                Registration registration = restTemplate.postForObject(Constants.REGISTRATION_URL, this.registration, Registration.class);
                return registration;
            } else {
                // Every case not matched above counts as a first-time sign-up, for example update
                // false with a non-null registration.
                firstTime = true;
                Registration registration = restTemplate.postForObject(Constants.REGISTRATION_URL, this.registration, Registration.class);
                return registration;
            }
        } catch (HttpClientErrorException e) {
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
    protected void onPostExecute(Registration result) {
        if (mdialog != null) {
            if (mdialog.isShowing()) mdialog.dismiss();
        }

        // The callback receives the server's error body first, and only then is the session logged
        // out.
        if (commonResponse != null) {
            resultCallBack.onResultListener(commonResponse);
            LbkUtils.logOut(context);
        } else {
            if (result != null) {
                if (firstTime) {
                    resultCallBack.onResultListener(result, 112);
                } else {
                    resultCallBack.onResultListener(result);
                }
            } else {
                // A null result without an error body, such as after an HTTP client error, logs
                // out and passes null to the error listener.
                LbkUtils.logOut(context);
                resultCallBack.onErrorListener(result);
            }
        }
    }

}
