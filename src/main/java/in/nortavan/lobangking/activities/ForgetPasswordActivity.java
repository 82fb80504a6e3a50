/*
 * Lets a user ask for a forgotten password by entering a registered handphone number. The submit
 * button and both back controls are wired in onCreate. A submit is validated in checkCredentials,
 * which hands a good number to makeRequestForPsw, and that method starts a ForgotPswAsynctask with
 * this activity as its callback. The task's outcome returns through the ResultCallBack methods,
 * which show toasts. A CommonResponse tagged with request code 2000 closes the screen.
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
import android.widget.Toast;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.asynctasks.ForgotPswAsynctask;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

public class ForgetPasswordActivity extends Activity implements ResultCallBack {

    Context context;
    private EditText hpNumberET;
    private Button submitButton;
    private ImageView backImage;
    private LinearLayout backLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_screen);

        context = this;

        hpNumberET = (EditText) findViewById(R.id.handPhoneNumber);
        // submitButton is assigned further down in onCreate, but this watcher only fires on user
        // edits, which can happen only after onCreate has finished. By then the field is set.
        hpNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the button's text color reflects whether the field has text; the button
                // stays clickable either way. For example, typing "9" switches to colorWhiteOp,
                // and deleting it switches back to colorWhiteTrans.
                if (!TextUtils.isEmpty(s))
                    submitButton.setTextColor(getResources().getColor(R.color.colorWhiteOp));
                else
                    submitButton.setTextColor(getResources().getColor(R.color.colorWhiteTrans));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkCredentials();
            }
        });

        backImage = (ImageView) findViewById(R.id.backImage);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Trims the input, then checks it in order: empty gives one message, and a length other than 8
     * gives another. Only the length is tested, so " 91234567 " trims to 8 characters and is sent,
     * while "9123456" (7 characters) is rejected.
     */
    private void checkCredentials() {

        String phoneNumber = hpNumberET.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber))
            Toast.makeText(context, "Enter registered handphone number", Toast.LENGTH_SHORT).show();
        else if (phoneNumber.length() != 8)
            Toast.makeText(context, "Incorrect handphone number.Please try again", Toast.LENGTH_SHORT).show();
        else {
            makeRequestForPsw(phoneNumber);
        }

    }

    private void makeRequestForPsw(String phoneNumber) {

        // With no network, no task is started and this method shows no message of its own.
        if (LbkUtils.isNetworkAvailable(context))
            new ForgotPswAsynctask(this, phoneNumber, this).execute();

    }


    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResultListener(Object result) {
        // Only String results reach the user, as a short toast; results of any other type are
        // ignored here.
        if (result instanceof String) {
            String error = (String) result;
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResultListener(Object result, int requestCode) {
        // The screen closes only when request code 2000 arrives with a CommonResponse. The toast
        // is queued with the system after finish(), so it still appears once the activity is gone.
        if (requestCode == 2000) {
            if (result instanceof CommonResponse) {
                finish();
                Toast.makeText(context, "Your password have been sent to your registered email id successfully.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with SIGN_IN_OPTION_CODE returns RESULT_OK, that success is passed
        // on to this activity's caller with an empty Intent, and this screen closes.
        if (requestCode == Constants.SIGN_IN_OPTION_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onErrorListener(Object response) {
        // Null responses, non-String responses and empty strings are ignored, so only a non-empty
        // String error message is shown.
        if (null != response) {

            if (response instanceof String) {
                String errorMsg = (String) response;
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                }
            }
        }
    }
}
