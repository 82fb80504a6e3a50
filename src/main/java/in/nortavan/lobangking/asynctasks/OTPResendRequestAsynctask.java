/*
 * Asks the server to resend the OTP for an existing registration and passes the returned
 * Registration to a ResultCallBack, showing a progress dialog meanwhile. The registration id, the
 * phone number and the Facebook-login flag fill the URI variables of Constants.OTP_RESEND_URL in
 * that order. A RestTenplateErrorResponse leaves its error body in commonResponse, which
 * onPostExecute checks first and shows as a toast. Otherwise a null result shows toastMsg.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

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
 * Resends the OTP for a registration
 */

public class OTPResendRequestAsynctask extends AsyncTask<Void, Void, Registration> {
    ResultCallBack resultCallBack;
    String userName;
    String passWord;
    /**
     * Shown when the request produced neither a Registration nor a server error body.
     */
    String toastMsg = "User with this contact number not available";
    private boolean isDialogCancled = false;
    private Dialog mdialog;
    private Context context;
    private final String number;
    /**
     * True when the stored IS_FB_LOGIN value equals "true" ignoring case; it is sent as the third
     * URI variable.
     */
    private final boolean statusFB;
    Registration registration;
    private CommonResponse commonResponse;


    public OTPResendRequestAsynctask(ResultCallBack resultCallBack, String number, Registration registration,Context context) {
        this.context = context;
        this.number = number;
        this.resultCallBack = resultCallBack;
        this.registration = registration;
        statusFB = LbkUtils.getFromSharedPreference(context, Constants.IS_FB_LOGIN).equalsIgnoreCase("true");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected Registration doInBackground(Void... params) {
        try {
            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            // registration must be non-null, since its id is read here; a null would be caught by
            // the generic handler and end as toastMsg.
            Registration registration1 = restTemplate.getForObject(Constants.OTP_RESEND_URL, Registration.class, registration.getRegistrationId(), number, statusFB);
            return registration1;

        } catch (RestTenplateErrorResponse e) {
            // Written on the background thread and read in onPostExecute; AsyncTask makes
            // doInBackground's writes visible to onPostExecute.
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
    protected void onPostExecute(final Registration registration) {
        super.onPostExecute(registration);
        if (!isDialogCancled && mdialog != null)
            mdialog.dismiss();
        if (commonResponse != null) {
            // INVALID_VERIFICATION_CODE gets a fixed message; any other error code shows the
            // server's own message text.
            if (commonResponse.getCode() == Constants.INVALID_VERIFICATION_CODE) {
                Toast.makeText(context, "Invalid verification code ", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // Returning here keeps the callback from firing when the server reported an error,
            // even if a Registration had somehow been set.
            return;
        }

        if (registration != null) {
            resultCallBack.onResultListener(registration);
        }else{
            Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
