/*
 * Posts a registration with the user-entered OTP and delivers the resulting Login to a
 * ResultCallBack, with a progress dialog during the call. The Registration is the request body and
 * the OTP fills the single URI variable of Constants.OTP_URL. An error body from
 * RestTenplateErrorResponse takes priority in onPostExecute when it carries a message; otherwise a
 * null Login shows toastMsg.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import in.nortavan.lobangking.dtos.Login;
import in.nortavan.lobangking.dtos.Registration;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.web.client.RestTemplate;

/**
 * Validates the OTP of a registration
 */

public class OtpValidateAsynctask extends AsyncTask<Void, Void, Login> {
    ResultCallBack resultCallBack;
    String userName;
    String passWord;
    String toastMsg = "User with this contact number not available";
    private boolean isDialogCancled = false;
    private Dialog mdialog;
    private Context context;
    private CommonResponse commonResponse;
    Registration registration;
    String otp;


    public OtpValidateAsynctask(ResultCallBack resultCallBack, Context context, Registration registration, String otp) {
        this.context = context;
        this.otp = otp;
        this.resultCallBack = resultCallBack;
        this.registration = registration;
        // When the stored IS_FB_LOGIN value reads "true" in any case, the stored PASSWORD value is
        // used as the user name; otherwise the stored USER_NAME is. The password is the stored
        // PASSWORD value in both branches.
        if (LbkUtils.getFromSharedPreference(context, Constants.IS_FB_LOGIN).equalsIgnoreCase("true")) {
            this.userName = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
        } else{
           this. userName=  LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        }

        this.passWord=  LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected Login doInBackground(Void... params) {
        try {
            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            // The response body is mapped to Login, whatever the local name suggests.
            Login registration1 = restTemplate.postForObject(Constants.OTP_URL, registration, Login.class, otp);
            return registration1;

        } catch (RestTenplateErrorResponse e) {
            // An error body caught here is shown in onPostExecute in place of the callback.
            commonResponse = e.getErrorResponse();

            Log.d("", "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof RestTenplateErrorResponse) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Login registration) {
        super.onPostExecute(registration);
        if (!isDialogCancled && mdialog != null)
            	mdialog.dismiss();
        // An error body whose message is null or empty falls through; the Login is then null, so
        // the user sees toastMsg instead.
        if (commonResponse != null && !TextUtils.isEmpty(commonResponse.getMessage())) {
            Toast.makeText(context, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (registration != null) {
            resultCallBack.onResultListener(registration);
        }else{
            Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
