/*
 * Lets the signed-in user edit the stored profile and send it to the settings endpoint. onCreate
 * fills the form from the user held by LbkUtils, and the day, month and year boxes and the gender
 * box open pickers whose callbacks write back into the fields. Submitting runs checkCredential,
 * which validates the input, copies gender onto userExisting and hands off to makeDetailRequest,
 * which fills in a GET URL template. The response returns through onVolleyResultListener to
 * onResultListener, which stores the returned login and user, updates the saved credentials and
 * closes the screen, or logs out if no user came back.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Login;
import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EditProfileActivity extends LbkHomeBaseActivity implements ResultCallBack, VolleyResultCallBack, View.OnClickListener, OnEventListener, TextWatcher {

    Context context;
    /**
     * Shared yyyy-MM-dd formatter. The dob label text it produces is what makeDetailRequest sends,
     * and onCreate expects the stored dob in the same shape when it splits on '-'.
     */
    DateFormat df;
    TextView dob;
    EditText password, emailAddress, phoneTextView, userNameTextView;
    Button submitButton;
    /**
     * Day, month and year shown separately. Clicking any of them opens the date picker, and the
     * month box holds 1 to 12.
     */
    private EditText dobOne, dobTwo, dobThree;
    private EditText gender;
    /**
     * Loaded from the user in onCreate, but checkCredential overwrites it from the
     * NOTIFICATION_STATUS boolean preference before every request, so the preference value is what
     * gets sent.
     */
    private boolean notificationState;
    User userExisting;
    /**
     * Created fresh in setDate each time the picker opens. The date listener writes into it, so
     * the listener relies on setDate having run first.
     */
    private Calendar dateCalendar;

    /**
     * DatePicker months are zero-based, so the month box shows monthOfYear + 1. Picking 5 March
     * 1990 arrives as (1990, 2, 5), shows 5 / 3 / 1990 and sets the label to 1990-03-05.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateCalendar.set(Calendar.YEAR, year);
            dateCalendar.set(Calendar.MONTH, monthOfYear);
            dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dobOne.setText("" + dayOfMonth);
            dobTwo.setText("" + (monthOfYear + 1));
            dobThree.setText("" + year);
            dob.setText(df.format(dateCalendar.getTime()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.edit_profile_screen);

        initViews();
        initViewsForDeal(false, true, false);
        refreshHeader(2, "EDIT PROFILE");

        df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        password = (EditText) findViewById(R.id.password);
        emailAddress = (EditText) findViewById(R.id.emailAddress);
        phoneTextView = (EditText) findViewById(R.id.handPhoneNumber);
        userNameTextView = (EditText) findViewById(R.id.fullName);
        submitButton = (Button) findViewById(R.id.submitButton);
        gender = (EditText) findViewById(R.id.gender);
        dob = (TextView) findViewById(R.id.dobText);

        // Every change to these four fields rechecks the submit button colour through
        // onTextChanged.
        password.addTextChangedListener(this);
        emailAddress.addTextChangedListener(this);
        phoneTextView.addTextChangedListener(this);
        userNameTextView.addTextChangedListener(this);

        // Phone and email are shown but cannot be edited, yet checkCredential still requires the
        // email to be non-empty.
        phoneTextView.setEnabled(false);
        emailAddress.setEnabled(false);

        dobOne = (EditText) findViewById(R.id.dobOne);
        dobThree = (EditText) findViewById(R.id.dobThree);
        dobTwo = (EditText) findViewById(R.id.dobTwo);

        dobOne.setOnClickListener(this);
        dobThree.setOnClickListener(this);
        dobTwo.setOnClickListener(this);
        gender.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        userExisting = LbkUtils.getUserDetail(context);
        if (userExisting != null) {
            userNameTextView.setText(userExisting.getName());
            phoneTextView.setText(userExisting.getMobile());
            emailAddress.setText(userExisting.getEmail());
            notificationState = userExisting.isNotification();
            // Gender is an Integer. 1 shows Male, 2 shows Female, and null or any other value
            // leaves the box empty. The null checks guard the unboxing in the == comparison.
            if (userExisting.getGender() != null && userExisting.getGender() == 1) {
                gender.setText("Male");
            } else if (userExisting.getGender() != null && userExisting.getGender() == 2) {
                gender.setText("Female");
            } else {
                gender.setText("");
            }
            // The stored dob is split as year-month-day, so index 2 is the day and index 0 the
            // year. For example, 1990-03-05 fills the boxes as 05 / 03 / 1990, and the label keeps
            // the original string.
            if (!TextUtils.isEmpty(userExisting.getDob())) {
                String[] dd = userExisting.getDob().split("-");
                dobOne.setText(dd[2]);
                dobTwo.setText(dd[1]);
                dobThree.setText(dd[0]);
                dob.setText(userExisting.getDob());
            }
            password.setText(userExisting.getPassword());
            // For a Facebook-flagged login, the password cannot be edited and the phone box shows
            // the contact number instead of the mobile.
            if (LbkUtils.getFromSharedPreference(context, Constants.IS_FB_LOGIN).equalsIgnoreCase("true")) {
                password.setEnabled(false);
                phoneTextView.setText(userExisting.getContactNo());
            }
        }
    }

    /**
     * Same submit path as the submitButton case in onClick. Any other view is ignored.
     */
    public void performActionSetting(View view) {
        if (view.getId() == R.id.submitButton) {
            checkCredential();
        }
    }

    /**
     * Both the yesButton event and event 2000 end the session through LbkUtils.logOut.
     */
    @Override
    public void onEventListener(int eventId) {
        switch (eventId) {
            case R.id.yesButton:
                LbkUtils.logOut(context);
                break;
            case 2000:
                LbkUtils.logOut(context);
        }
    }

    /**
     * Handles the gender dialog result. Male is applied only when the payload is a User. A maleRb
     * event with any other payload, or any id other than maleRb and femaleRb, clears the box.
     * Focus and the soft keyboard then move to the password field.
     */
    @Override
    public void onEventListener(int eventId, Object object) {
        if (eventId == R.id.maleRb && object instanceof User) {
            gender.setText("Male");
        } else {
            if (eventId == R.id.femaleRb) {
                gender.setText("Female");
            } else {
                gender.setText("");
            }
        }
        password.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imgr.showSoftInput(password, 0);
    }

    /**
     * Checks email, then name, then password, and shows a toast for the first empty one before
     * stopping. Gender is written onto userExisting only when the box has text: Female gives 2,
     * Male gives 1 and any other text gives 0. An empty box leaves the stored gender unchanged.
     */
    private void checkCredential() {
        String email = emailAddress.getText().toString();
        String pwd = password.getText().toString();
        String gnr = gender.getText().toString().trim();
        String usrNm = userNameTextView.getText().toString();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(context, "Enter your email id", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(usrNm)) {
            Toast.makeText(context, "Enter your full name", Toast.LENGTH_SHORT).show();
        } else {
            // Read here, after email and name pass, so the request carries the current preference
            // value.
            notificationState = LbkUtils.getFromBooleanSharedPreference(context, "NOTIFICATION_STATUS");
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(context, "Enter password", Toast.LENGTH_SHORT).show();
            } else {
                if (!TextUtils.isEmpty(gnr)) {
                    if (gnr.equalsIgnoreCase("Female")) {
                        userExisting.setGender(2);
                    } else {
                        if (gnr.equalsIgnoreCase("Male")) {
                            userExisting.setGender(1);
                        } else {
                            userExisting.setGender(0);
                        }
                    }
                }
                makeDetailRequest(usrNm, pwd);
            }
        }
    }

    /**
     * Builds the request only when the network is available. Otherwise nothing happens and no
     * message is shown. The client is created with the saved user name and password, while the new
     * name and password go into the URL.
     */
    private void makeDetailRequest(String name, String pass) {
        NortavanVolley nortavanVolley = NortavanVolley.getInstance(LbkUtils.getFromSharedPreference(context, Constants.USER_NAME), LbkUtils.getFromSharedPreference(context, Constants.PASSWORD));
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            nortavanVolley.showProgress(context);
            // Name and password are URI-encoded because they are free text, and notification is
            // inserted as true or false. The dob comes from the label when it has text, otherwise
            // from the stored user.
            String url = Constants.SETTINGS_URL.replace("{name}", Uri.encode(name)).replace("{password}", Uri.encode(pass)).replace("{notificartion}", "" + notificationState).replace("{dob}", !TextUtils.isEmpty(dob.getText()) ? dob.getText().toString() : userExisting.getDob());

            // Sends the gender set by checkCredential, or the stored value when the box was empty.
            // String.valueOf on a null Integer yields the text "null".
            String genderText = String.valueOf(userExisting.getGender());
            url = url.replace("{gender}", "" + genderText);

            // The response is parsed as Login and delivered to this activity's
            // VolleyResultCallBack methods.
            nortavanVolley.makingJsonRequest(EditProfileActivity.this, Login.class, Request.Method.GET, url, null);
        }
    }

    @Override
    public void onVolleyResultListener(Object result, String tagIdentifier) {
        onResultListener(result);
    }

    /**
     * A CommonResponse error is unwrapped and re-dispatched with its message, so it shows a toast
     * only when that message is a String. A null message or any other error type shows nothing.
     */
    @Override
    public void onVolleyErrorListener(Object tagIdentifier) {
        if (tagIdentifier instanceof String) {
            Toast.makeText(context, tagIdentifier.toString(), Toast.LENGTH_SHORT).show();
        } else if (tagIdentifier instanceof CommonResponse) {
            onVolleyErrorListener(((CommonResponse) tagIdentifier).getMessage());
        }
    }

    @Override
    public void onResultListener(Object result, int id) {

    }

    /**
     * Saves the login whenever one arrives, then the user if present. The saved USER_NAME becomes
     * the username for Facebook-flagged logins and the mobile otherwise, and PASSWORD becomes the
     * returned password, so later clients are built with the updated credentials. A Login without
     * a user counts as a failure and logs the session out.
     */
    @Override
    public void onResultListener(Object result) {
        if (result instanceof Login) {
            Login detailResult = (Login) result;
            User user = null;
            if (detailResult != null) {
                user = detailResult.getUser();
                LbkUtils.saveLoginDetail(detailResult, context);
            }
            if (user != null) {
                LbkUtils.saveUserDetail(user, context);
                if (LbkUtils.getFromSharedPreference(context, Constants.IS_FB_LOGIN).equalsIgnoreCase("true")) {
                    LbkUtils.setPreference(Constants.USER_NAME, user.getUsername(), context);
                    LbkUtils.setPreference(Constants.PASSWORD, user.getPassword(), context);
                } else {
                    LbkUtils.setPreference(Constants.USER_NAME, user.getMobile(), context);
                    LbkUtils.setPreference(Constants.PASSWORD, user.getPassword(), context);
                }
                Toast.makeText(context, "Updated successfully", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            } else {
                Toast.makeText(context, "Update failed", Toast.LENGTH_SHORT).show();
                LbkUtils.logOut(context);
            }
        }
    }

    @Override
    public void onErrorListener(Object tagIdentifier) {
        if (tagIdentifier instanceof String) {
            Toast.makeText(context, (String) tagIdentifier, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {

        // The three date boxes share one case, so tapping any of them opens the same picker.
        switch (view.getId()) {
            case R.id.fieldInfo:
                showFieldDialog();
                break;

            case R.id.submitButton:
                checkCredential();
                break;
            case R.id.dobOne:
            case R.id.dobTwo:
            case R.id.dobThree:
                setDate();
                break;
            case R.id.gender:
                MyDialog.setGenderDialog(this, this, userExisting);
                break;
        }
    }

    private void showFieldDialog() {
        MyDialog.showInfoDialog(context, "WHY IS YOUR NUMBER NEEDED?", "We will send an OTP number to your mobile no. to continue registration", null);
    }

    /**
     * Opens on today's date. The max date is the earlier of the just-created calendar time and the
     * current time, so dates after today cannot be picked. The version check skips this on devices
     * older than Honeycomb. onDateChanged is overridden with an empty body.
     */
    public void setDate() {
        dateCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(context,
                date, dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH),
                dateCalendar.get(Calendar.DAY_OF_MONTH)) {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {

            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePickerDialog.getDatePicker().setMaxDate(dateCalendar.getTimeInMillis() > System.currentTimeMillis() ? System.currentTimeMillis() : dateCalendar.getTimeInMillis());
        }
        datePickerDialog.show();
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        checkEnterBtnFocus();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Returns early while email, password, name or phone is empty, which leaves the button colour
     * unchanged. Once all four have text, their concatenation is non-empty, so the colorWhiteOp
     * branch is the one applied.
     */
    private void checkEnterBtnFocus() {
        String email = emailAddress.getText().toString();
        String pwd = password.getText().toString();
        String name = userNameTextView.getText().toString();
        String phone = phoneTextView.getText().toString();
        if (TextUtils.isEmpty(email)) {
            return;
        } else {
            if (TextUtils.isEmpty(pwd)) {
                return;
            } else {
                if (TextUtils.isEmpty(name)) {
                    return;
                } else {
                    if (TextUtils.isEmpty(phone)) {
                        return;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(email + pwd + name + phone)) {
            submitButton.setTextColor(getResources().getColor(R.color.colorWhiteOp));
        } else {
            submitButton.setTextColor(getResources().getColor(R.color.colorWhiteTrans));
        }
    }
}
