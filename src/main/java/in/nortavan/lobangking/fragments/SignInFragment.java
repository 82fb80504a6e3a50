/*
 * Sign-in screen: checks that the handphone number has 8 characters and that a password is
 * entered, stores both in preferences, then starts SignInAsyncTask, which is given no credentials
 * directly. A Login result with request code 111 either sends an unverified user to OtpActivity or
 * saves the user, registers with GCM and finishes the host activity with RESULT_OK; a successful
 * OTP screen ends the same way through onActivityResult. A forgot-password request runs when a
 * dialog sends yesButton with an email, and the login button colour follows whether both fields
 * have text.
 */
package in.nortavan.lobangking.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aidentity.lobangking.GCMRegistration;
import com.desmond.parallaxviewpager.ListViewFragment;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.ForgetPasswordActivity;
import in.nortavan.lobangking.activities.OtpActivity;
import in.nortavan.lobangking.asynctasks.ForgotPswAsynctask;
import in.nortavan.lobangking.asynctasks.SignInAsyncTask;
import in.nortavan.lobangking.dtos.Login;
import in.nortavan.lobangking.dtos.Registration;
import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

public class SignInFragment extends ListViewFragment implements OnEventListener,ResultCallBack,TextWatcher {

    EditText userNameET;
    EditText passwordET;

    TextView forgotPassword;
    Button loginButton;

    View view;
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sign_in_screen, container, false);
        userNameET = (EditText) view.findViewById(R.id.userNameET);
        passwordET = (EditText) view.findViewById(R.id.passWordET);

        userNameET.addTextChangedListener(this);
        passwordET.addTextChangedListener(this);

        loginButton = (Button) view.findViewById(R.id.loginButton);
        forgotPassword = (TextView) view.findViewById(R.id.forgotPassword);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCredentials();
            }
        });
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Checks run in order: empty number, then a length of exactly 8 after trimming, then empty
     * password. Inner spaces count, so "9123 4567" has 9 characters and is rejected. Credentials
     * are saved before the network check, so an offline attempt still overwrites the stored ones.
     */
    private void checkCredentials() {
        String userName = userNameET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        if(!TextUtils.isEmpty(userName)){
            if(userName.length() != 8){
                showToast("Incorrect handphone number.Please try again");
                return;
            }
            if(!TextUtils.isEmpty(password)){
                if(userName != null && password != null){
                    LbkUtils.setPreference(Constants.USER_NAME, userName, getActivity());
                    LbkUtils.setPreference(Constants.PASSWORD, password, getActivity());
                    // The number is also saved as CONTACT_NO.
                    LbkUtils.setPreference("CONTACT_NO", userName, getActivity());
                }
                if(LbkUtils.isNetworkAvailable(getActivity())){
                    new SignInAsyncTask(getActivity(), this).execute();
                }
            }else {
                showToast("Enter password");
            }
        }else {
            showToast("Enter registered handphone number");
        }
    }

    private void showToast(String msg){
        Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResultListener(Object object) {
        if(object instanceof  String){
            showToast((String)object);
        }
        if(object instanceof  CommonResponse){
            CommonResponse commonResponse = (CommonResponse) object;
            if( commonResponse.getCode() == Constants.MOBILE_NOT_VERIFIED ) {
                showToast(commonResponse.getMessage());
                startActivityForResult(new Intent(getActivity(), OtpActivity.class), Constants.SIGN_IN_OPTION_CODE);
            }else  if(commonResponse.getCode() == 4004){
                showToast(commonResponse.getMessage());
            }else {
                showToast("Invalid Credentials\nPlease try again");
            }
        }
    }

    @Override
    public void onResultListener(Object object, int requestCode) {
        // Request code 2000 with a CommonResponse marks a finished forgot-password request; the
        // dialog is dismissed only if one is held.
        if( (requestCode == 2000) && (object instanceof  CommonResponse) ){
            if(dialog != null){
                dialog.dismiss();
            }
            showToast("Your password have been sent to your registered email id successfully.");
        }
        if(requestCode == 111 && object instanceof Login) {
            Login login = (Login) object;
            User user = null;
            if(login != null) {
                user = login.getUser();
                // Login details are saved before the user is checked, so a Login without a user is
                // saved and then cleared by logOut below.
                LbkUtils.saveLoginDetail(login,getActivity());
            }
            if(user != null) {
                // An unverified user gets a Registration built from the user id and mobile so
                // OtpActivity can verify it; success returns through onActivityResult with
                // SIGN_IN_OPTION_CODE.
                if (!user.isMobileNoVerified()) {
                    Intent intent = new Intent(getActivity(), OtpActivity.class);
                    Registration registration = new Registration();
                    registration.setRegistrationId(user.getUserId());
                    registration.setMobile(user.getMobile());
                    intent.putExtra("DATA_TO_MOVE", registration);
                    startActivityForResult(intent, Constants.SIGN_IN_OPTION_CODE);
                }else{
                    LbkUtils.saveUserDetail(user,getActivity());
                    // GCM registration happens only after the user has been saved.
                    GCMRegistration.getInstance(getActivity()).getRegistered();
                    showToast("Login successfully");
                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                }
            }else {
                showToast("Invalid Credentials.Please try again");
                LbkUtils.logOut(getActivity());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result from OtpActivity leaves the sign-in screen open.
        if(requestCode == Constants.SIGN_IN_OPTION_CODE){
            if(resultCode == Activity.RESULT_OK){
                GCMRegistration.getInstance(getActivity()).getRegistered();
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onErrorListener(Object object) {
        // Only non-empty String errors are shown; other error objects are ignored.
        if((object != null) && ( object instanceof String)) {
            String error = (String) object;
            if(!TextUtils.isEmpty(error)) {
               showToast(error);
            }
        }
    }

    @Override
    public void onEventListener(int eventCode,Object object) {
        switch (eventCode){
            case R.id.yesButton:
                if(object instanceof  String){
                    String email= (String) object;
                    if(LbkUtils.isNetworkAvailable(getActivity())){
                        // The email comes from the dialog that raised yesButton; nothing is sent
                        // when offline.
                        new ForgotPswAsynctask(getActivity(),email, this).execute();
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputed on every keystroke in either field, since both share this watcher.
        checkEnterBtnFocus();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onEventListener(int eventCode) {
    }

    /**
     * Uses untrimmed text, so a spaces-only field counts as filled here even though
     * checkCredentials rejects it after trimming.
     */
    private void checkEnterBtnFocus(){
        String b = userNameET.getText().toString();
        String d=  passwordET.getText().toString();
        if(!TextUtils.isEmpty(b) && !TextUtils.isEmpty(d)){
            loginButton.setTextColor(getResources().getColor(R.color.colorWhiteOp));
        }else {
            loginButton.setTextColor(getResources().getColor(R.color.colorWhiteTrans));
        }
    }

}
