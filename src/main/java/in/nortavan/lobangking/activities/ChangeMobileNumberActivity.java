/*
 * Lets the user resend a one-time password for the Registration passed in under "DATA_TO_MOVE", or
 * switch panels and submit a new handphone number. Both paths start an OTPResendRequestAsynctask
 * with this activity as the ResultCallBack, the same Registration, and either the typed number or
 * an empty one. A request is sent only when LbkUtils reports a network. In onResultListener, a
 * Registration is stored as the USER_NAME preference and handed back to the caller, and a
 * CommonResponse is shown and closes the screen on code 2000. String results and errors appear as
 * toasts.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.asynctasks.OTPResendRequestAsynctask;
import in.nortavan.lobangking.dtos.Registration;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

public class ChangeMobileNumberActivity extends Activity implements ResultCallBack {

    Context context;
    private EditText hpNumberET;
    private Button submitButton;
    private Button resendButton;
    private Button changeButton;
    private ImageView backImage;
    private LinearLayout backLayout;
    /**
     * Received from the caller and passed unchanged to every request.
     */
    Registration registration;
    RelativeLayout resendOTPRL,changeNumberRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_resend_screen);
        context = this;
        hpNumberET = findViewById(R.id.handPhoneNumber);
        resendOTPRL = findViewById(R.id.resendOTPRL);
        changeNumberRL = findViewById(R.id.changeNumberRL);
        registration = (Registration) getIntent().getSerializableExtra("DATA_TO_MOVE");
        hpNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the text colour changes: opaque when text is present, translucent when the
                // field is empty. The button stays clickable, and checkCredentials does the
                // validation.
                if (!TextUtils.isEmpty(s)) {
                    submitButton.setTextColor(getResources().getColor(R.color.colorWhiteOp));
                } else {
                    submitButton.setTextColor(getResources().getColor(R.color.colorWhiteTrans));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        submitButton = (Button) findViewById(R.id.submitButton);
        resendButton = findViewById(R.id.resendButton);
        changeButton = findViewById(R.id.changeButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCredentials();
            }
        });
        // Hides the resend panel and shows the number-entry panel.
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTPRL.setVisibility(View.GONE);
                changeNumberRL.setVisibility(View.VISIBLE);
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTP();
            }
        });
        backImage = (ImageView) findViewById(R.id.backImage);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void resendOTP(){
        // The resend request carries an empty number, while makeRequestForChange passes the typed
        // one.
        String number = "";
        // Without a network, nothing is sent and no message is shown.
        if (LbkUtils.isNetworkAvailable(context)) {
            new OTPResendRequestAsynctask(this,number,registration,context).execute();
        }
    }
    private void checkCredentials() {
        // trim removes only outer spaces. So "9123 4567" has length 9 and is rejected, while
        // "91234567" passes.
        String number = hpNumberET.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(context, "Enter handphone number", Toast.LENGTH_SHORT).show();
        } else if (number.length() != 8) {
            Toast.makeText(context, "Incorrect handphone number.Please try again", Toast.LENGTH_SHORT).show();
        } else {
            makeRequestForChange(number);
        }
    }

    private void makeRequestForChange(String number) {
        // As with resend, nothing happens and no message is shown when there is no network.
        if (LbkUtils.isNetworkAvailable(context)) {
            new OTPResendRequestAsynctask(this,number,registration,context).execute();
        }
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResultListener(Object msgObject) {
        if (msgObject instanceof String) {
            String msg = (String) msgObject;
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        // The three checks are separate ifs, not else branches, so each result type is handled by
        // its own block.
        if (msgObject instanceof Registration) {
            Registration registration = (Registration) msgObject;
            if(registration!=null)
                LbkUtils.setPreference(Constants.USER_NAME,registration.getMobile(),context);
            showToast("Enter OTP received on registered hand phone number/email address");
            Intent intent = new Intent();
            // The updated Registration goes back to the caller under the same key it arrived with.
            intent.putExtra("DATA_TO_MOVE", registration);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        if (msgObject instanceof CommonResponse) {
            CommonResponse response = (CommonResponse) msgObject;
            if (response != null) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // failing.
                showToast(response.getMessage()+"");
                // Code 2000 closes the screen with OK and an empty intent. Any other code only
                // shows the message.
                if (response.getCode() == 2000) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            }
        }
    }

    @Override
    public void onResultListener(Object responseObject, int requestCode) {
        // Only a CommonResponse with request code 2000 is handled. It shows the toast and closes
        // the screen.
        if (requestCode == 2000
                && responseObject instanceof CommonResponse) {
            Toast.makeText(context, "Your password have been sent to your registered email id successfully.", Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

    @Override
    public void onErrorListener(Object errorObject) {
        // Errors that are not Strings, or are empty, are ignored.
        if (errorObject != null && errorObject instanceof String) {
            String message = (String) errorObject;
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            }
        }
    }
}
