/*
 * Collects sign-up details, validates them and sends a Registration through SignUpAsyncTask, then
 * either sends the user to OTP verification or closes the host activity. onCreateView wires every
 * input to this fragment as a click or text listener. When the IS_FB_LOGIN preference is "true",
 * it also prefills fields from the User passed in the intent and locks the password fields. Submit
 * runs checkCredentials, and this fragment is the task's result callback. A Registration result
 * opens OtpActivity under SIGN_IN_OPTION_CODE, and onActivityResult turns an OK from it into
 * RESULT_OK on the host activity. The date boxes and the gender field open pickers whose callbacks
 * write back into the form.
 */
package in.nortavan.lobangking.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aidentity.lobangking.GCMRegistration;
import com.desmond.parallaxviewpager.ListViewFragment;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.activities.OtpActivity;
import in.nortavan.lobangking.asynctasks.SignUpAsyncTask;
import in.nortavan.lobangking.dtos.Login;
import in.nortavan.lobangking.dtos.Registration;
import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SignUpFragment extends ListViewFragment implements View
        .OnClickListener, OnEventListener , ResultCallBack, TextWatcher {

    private View view;
    private EditText userNameET;
    private EditText passwordET;
    private EditText passwordConfirmET;
    private EditText fullNameET;
    private EditText hpNumberET;
    Button submitButton;
    private EditText gender;

    /**
     * Show the day, month and year of the picked birth date separately; checkCredentials reads the
     * birth date only from dob, which holds the same date as yyyy-MM-dd.
     */
    private EditText dobOne;
    private EditText dobThree;
    private EditText dobTwo;
    /**
     * Locale.US keeps the formatted digits and separators fixed whatever the device locale is.
     */
    DateFormat df;
    TextView dob;
    /**
     * Created fresh by setDate each time the picker opens and then filled by the date listener, so
     * onDateSet relies on setDate having run first.
     */
    private Calendar dateCalendar;
    ImageView fieldInfo;
    /**
     * User passed in under DATA_TO_MOVE; when it is non-null, checkCredentials marks the
     * registration as a facebook one and takes its token.
     */
    User userExisting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sign_up_screen, container, false);

        userExisting = (User) getActivity().getIntent().getSerializableExtra
                ("DATA_TO_MOVE");

        userNameET = (EditText) view.findViewById(R.id.emailAddress);
        passwordET = (EditText) view.findViewById(R.id.password);
        hpNumberET = (EditText) view.findViewById(R.id.handPhoneNumber);
        fullNameET = (EditText) view.findViewById(R.id.fullName);
        dob = (TextView) view.findViewById(R.id.dobText);
        fieldInfo = (ImageView) view.findViewById(R.id.fieldInfo);
        submitButton = (Button) view.findViewById(R.id.submitButton);

        df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        passwordConfirmET = (EditText) view.findViewById(R.id.passwordRepeat);
        gender = (EditText) view.findViewById(R.id.gender);

        dobOne = (EditText) view.findViewById(R.id.dobOne);
        dobThree = (EditText) view.findViewById(R.id.dobThree);
        dobTwo = (EditText) view.findViewById(R.id.dobTwo);


        userNameET.addTextChangedListener(this);
        passwordET.addTextChangedListener(this);
        fullNameET.addTextChangedListener(this);
        hpNumberET.addTextChangedListener(this);
        passwordConfirmET.addTextChangedListener(this);

        dobOne.setOnClickListener(this);
        dobThree.setOnClickListener(this);
        dobTwo.setOnClickListener(this);
        gender.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        fieldInfo.setOnClickListener(this);

        // For social login the password fields are disabled and filled with the user's IMEI value,
        // so the later non-empty and match checks pass without typing; name, phone and email are
        // copied only when present, otherwise set to empty.
        if (LbkUtils.getFromSharedPreference(getActivity(), Constants
                .IS_FB_LOGIN).equalsIgnoreCase("true")) {
            passwordET.setEnabled(false);
            passwordConfirmET.setEnabled(false);

            if (userExisting != null) {

                passwordET.setText(userExisting.getImei());
                passwordConfirmET.setText(userExisting.getImei());
                fullNameET.setText(!TextUtils.isEmpty(userExisting
                        .getName()) ? userExisting.getName() : "");
                hpNumberET.setText(!TextUtils.isEmpty(userExisting
                        .getContactNo()) ? userExisting.getContactNo() : "");
                userNameET.setText(!TextUtils.isEmpty(userExisting
                        .getEmail()) ? userExisting.getEmail() : "");
            }
        }

        return view;
    }

    private void showFieldDialog() {
        MyDialog.showInfoDialog(getActivity(),
                "WHY IS YOUR NUMBER NEEDED?",
                "We will send your OTP to your mobile no. to continue " +
                        "registration", null);
    }

    /**
     * Validates name, email, phone, password and confirmation in that order, showing a toast and
     * stopping at the first failure, so one tap gives at most one message. All checks run on
     * trimmed text.
     */
    private void checkCredentials() {
        String userName = userNameET.getText().toString().trim();
        String password = passwordET.getText().toString().trim();
        String passwordConfirm = passwordConfirmET.getText().toString().trim();
        String phone = hpNumberET.getText().toString().trim();
        String fullName = fullNameET.getText().toString().trim();
        String dobText = dob.getText().toString().trim();
        String genderText = gender.getText().toString().trim();

        if (TextUtils.isEmpty(fullName)) {
            showToast("Enter name");
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            showToast("Enter email address");
            return;
        } else if (!NortavanUtils.getInstance().isValidEmail(userName)) {
            showToast("Enter valid email address");
            return;
        }


        if (TextUtils.isEmpty(phone)) {
            showToast("Enter handphone number");
            return;
        } else if (phone.length() != 8) {
            Toast.makeText(getActivity(), "Incorrect handphone number." + "Please " +
                    "try again", Toast.LENGTH_SHORT).show();
            return;
        }


        if (TextUtils.isEmpty(password)) {
            showToast("Enter password");
            return;
        }

        if (TextUtils.isEmpty(passwordConfirm)) {
            showToast("Enter confirm password");
            return;
        }


        // Password and confirmation are compared case-sensitively after trimming; a mismatch skips
        // the request entirely.
        if (passwordConfirm.equals(password)) {
            Registration registration = new Registration();
            registration.setEmail(userName);
            registration.setPassword(password);
            registration.setContactNo(phone);
            registration.setMobile(phone);
            registration.setName(fullName);

            // For a social sign-up the typed password and the mobile field are overridden by the
            // IMEI value, while contactNo keeps the typed phone.
            if (userExisting!=null){
                registration.setSocialProvider("facebook");
                registration.setAccessToken(userExisting.getAccessToken());
                registration.setPassword(userExisting.getImei());
                registration.setMobile(userExisting.getImei());
            }

            // Birth date and gender are optional; an empty field leaves its Registration setter
            // uncalled.
            if (!TextUtils.isEmpty(dobText)) {
                registration.setDob(dobText);
            }


            // Maps text to codes case-insensitively: "female" gives 2, "MALE" gives 1, and any
            // other non-empty text gives 0.
            if (!TextUtils.isEmpty(genderText)) {
                if (genderText.equalsIgnoreCase("Female")) {
                    registration.setGender(2);
                } else if (genderText.equalsIgnoreCase("Male")) {
                    registration.setGender(1);
                } else {
                    registration.setGender(0);
                }

            }


            // Without a network the method ends with no message; otherwise this fragment is handed
            // to the task as its result callback.
            if (LbkUtils.isNetworkAvailable(getActivity()))
                new SignUpAsyncTask(getActivity(), this,
                        registration, false).execute();

        } else {
            showToast("Please repeat same password");
            return;

        }

    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResultListener(Object result) {
        // The Registration is passed on to OtpActivity; the OK from that screen is handled in
        // onActivityResult.
        if (result instanceof Registration) {
            Intent intent = new Intent(getActivity(), OtpActivity.class);
            intent.putExtra("DATA_TO_MOVE", (Registration) result);
            startActivityForResult(intent, Constants.SIGN_IN_OPTION_CODE);

        }

        // Saves the login response first, then finishes only if the user's mobile number is
        // verified. An unverified user leaves the screen open with no message, and a missing user
        // shows "Login failed" and logs out.
        if (result instanceof Login) {
            Login loginResponse = (Login) result;
            User loggedInuser = null;
            if (loginResponse != null) {

                loggedInuser = loginResponse.getUser();
                LbkUtils.saveLoginDetail(loginResponse, getActivity());

            }
            if (loggedInuser != null) {

                if (loggedInuser.isMobileNoVerified()) {
                    LbkUtils.saveUserDetail(loggedInuser, getActivity());
                    GCMRegistration.getInstance(getActivity())
                            .getRegistered();
                    Toast.makeText(getActivity(),
                            "Login successfully", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }

            } else {

                Toast.makeText(getActivity(),
                        "Login failed", Toast
                        .LENGTH_SHORT).show();

                LbkUtils.logOut(getActivity());
            }
        }

        if (result instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) result;
            // 2000 closes the host with RESULT_OK; 4005 and 5009 get fixed messages; any other
            // code shows the server message through onErrorListener, which skips it if empty.
            if (commonResponse.getCode() == 2000) {
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else if (commonResponse.getCode() == 4005) {

                onErrorListener("Validation Pending");
            } else if (commonResponse.getCode() == 5009) {

                onErrorListener("User not approved, try again");
            } else {
                onErrorListener(commonResponse.getMessage());

            }
        }

    }

    @Override
    public void onResultListener(Object result, int requestCode) {
        // Handles results tagged 112: stores the login name, password and contact number in
        // preferences, then opens OTP the same way as the single-argument callback. Under social
        // login the stored user name is the registration's password, which checkCredentials set to
        // the IMEI.
        if (requestCode == 112 && result
                instanceof Registration) {
            if (LbkUtils.getFromSharedPreference(getActivity(), Constants
                    .IS_FB_LOGIN).equalsIgnoreCase("true")) {
                LbkUtils.setPreference(Constants.USER_NAME, ((Registration)
                        result).getPassword(), getActivity());
            } else {
                LbkUtils.setPreference(Constants.USER_NAME, ((Registration)
                        result).getContactNo(), getActivity());
            }
            LbkUtils.setPreference(Constants.PASSWORD, ((Registration)
                    result).getPassword(), getActivity());
            LbkUtils.setPreference("CONTACT_NO", ((Registration)
                    result).getContactNo(), getActivity());

            Intent intent = new Intent(getActivity(),
                    OtpActivity.class);
            intent.putExtra("DATA_TO_MOVE", (Registration) result);
            startActivityForResult(intent, Constants.SIGN_IN_OPTION_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes an OK from OtpActivity up to the host activity and closes it, so the caller sees
        // the whole sign-up as one result; any other result code keeps the form open.
        if (requestCode == Constants.SIGN_IN_OPTION_CODE) {
           if (resultCode == getActivity().RESULT_OK) {
                Intent intent = new Intent();
               getActivity().setResult(Activity.RESULT_OK, intent);
               getActivity().finish();
            }
        }
    }


    @Override
    public void onErrorListener(Object object) {
        // Only non-empty strings are shown; other object types are dropped without a message.
        if (object != null && object instanceof String) {
            String error = (String) object;
            if (!TextUtils.isEmpty(error)) {
                showToast(error);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitButton:
                checkCredentials();
                break;

            // All three date boxes open the same picker.
            case R.id.dobOne:
            case R.id.dobThree:
            case R.id.dobTwo:
                setDate();
                break;

            case R.id.gender:
                // This fragment is passed as the listener; its onEventListener(int, Object) sets
                // the gender text.
                MyDialog.setGenderDialog(getActivity(), this,
                        userExisting);
                break;

            case R.id.fieldInfo:
                showFieldDialog();
                break;

        }
    }

    @Override
    public void onEventListener(int eventCode, Object object) {
        // eventCode is a radio button id: maleRb and femaleRb set the text, and anything else
        // clears it, so checkCredentials then sends no gender.
        if (eventCode == R.id.maleRb) {
            gender.setText("Male");
        } else if (eventCode == R.id.femaleRb){
            gender.setText("Female");
        } else {
            gender.setText("");
        }

        // Moves focus to the password field and opens the keyboard so typing can continue after
        // the dialog.
        passwordET.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager)
                getActivity().getSystemService(getActivity().
                        INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(passwordET, 0);
    }

    @Override
    public void onEventListener(int eventCode) {
    }

    /**
     * Writes the picked date into dateCalendar, the three boxes and dob. DatePicker months are
     * zero-based, so 5 March 1990 arrives as month 2 and shows as 5, 3, 1990 and "1990-03-05".
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog
            .OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            dateCalendar.set(Calendar.YEAR, year);
            dateCalendar.set(Calendar.MONTH, monthOfYear);
            dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            dobOne.setText(dayOfMonth + "");
            dobTwo.setText((monthOfYear+1) + "");
            dobThree.setText(year + "");
            dob.setText(df.format(dateCalendar.getTime()));

        }

    };

    public void setDate() {
        // Opens on today's date; the empty onDateChanged override ignores scrolling, so the form
        // changes only when a date is set.
        dateCalendar = Calendar.getInstance();
        DatePickerDialog dpDialog = new DatePickerDialog(getActivity(),
                date,
                dateCalendar.get(Calendar.YEAR),
                dateCalendar.get(Calendar.MONTH),
                dateCalendar.get(Calendar.DAY_OF_MONTH)) {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                // intentionally empty

            }
        };

        // Caps the picker at the current moment, which blocks future birth dates; getDatePicker
        // needs Honeycomb, so older devices get no cap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dpDialog.getDatePicker().setMaxDate(dateCalendar.getTimeInMillis() >
                    System.currentTimeMillis() ? System.currentTimeMillis() :
                    dateCalendar.getTimeInMillis());
        }
        dpDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkEnterBtnFocus();
    }

    /**
     * Returns early while any of phone, email, password, confirmation or name is empty, leaving
     * the button colour as it was; once all five have text the button gets colorWhiteOp. Untrimmed
     * text is used, so a single space counts as filled.
     */
    private void checkEnterBtnFocus(){
        String phone = hpNumberET.getText().toString();
        String userName = userNameET.getText().toString();
        String password = passwordET.getText().toString();
        String passwordConfirm = passwordConfirmET.getText().toString();
        String fullName = fullNameET.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            return;
        }

        if (TextUtils.isEmpty(password)) {
            return;
        }

        if (TextUtils.isEmpty(passwordConfirm)) {
            return;
        }

        if (TextUtils.isEmpty(fullName)) {
            return;
        }

        if(TextUtils.isEmpty(phone + userName + password + passwordConfirm
                + fullName)){
            submitButton.setTextColor(getResources().getColor(R.color
                    .colorWhiteTrans));
        } else {
            submitButton.setTextColor(getResources().getColor(R.color
                    .colorWhiteOp));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
