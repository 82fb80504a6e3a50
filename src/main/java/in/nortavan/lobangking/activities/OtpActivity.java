/*
 * Collects a four-digit one-time code in four single-character fields and submits it with the
 * Registration received under "DATA_TO_MOVE". One text-watcher class per field moves focus forward
 * on input and back on deletion, then recolours the enter button once all four fields are filled.
 * performAction routes view clicks: back, resend (which opens ChangeMobileNumberActivity for a
 * result that replaces the Registration) and enter. OtpValidateAsynctask reports back through
 * onResultListener or onErrorListener, which save the login and finish, show the user's number, or
 * clear the fields for another try.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.asynctasks.OtpValidateAsynctask;
import in.nortavan.lobangking.dtos.Login;
import in.nortavan.lobangking.dtos.Registration;
import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

public class OtpActivity extends Activity implements ResultCallBack {
	EditText first, second, third, fourth;
	Button enterButton;
	private Dialog dialog;
	private Context context;
	private ImageView backImage;
	private LinearLayout backLayout;
	private TextView registerMobileNumber;
	Registration registration;
	private TextView resendCode;
	private String userName;
	/**
	 * Request code 111 is used when starting ChangeMobileNumberActivity.
	 */
	private int fromOTP = 111;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		context = this;
		setContentView(R.layout.otp_screen);
		registerMobileNumber = (TextView) findViewById(R.id.registerMobileNumber);
		resendCode = (TextView) findViewById(R.id.resendCode);
		resendCode.setPaintFlags(resendCode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// setCurrentMobileNumber reads the mobile number from this object, so the extra must be
		// present.
		registration = (Registration) getIntent().getSerializableExtra("DATA_TO_MOVE");

		first = (EditText) findViewById(R.id.firstOTP);
		second = (EditText) findViewById(R.id.secondOTP);
		third = (EditText) findViewById(R.id.thirdOTP);
		fourth = (EditText) findViewById(R.id.fourthOTP);
		enterButton = (Button) findViewById(R.id.enterButton);

		// Each watcher keeps a reference to its own field, so the single watcher class can branch
		// on that field's id.
		first.addTextChangedListener(new GenericTextWatcher(first));
		second.addTextChangedListener(new GenericTextWatcher(second));
		third.addTextChangedListener(new GenericTextWatcher(third));
		fourth.addTextChangedListener(new GenericTextWatcher(fourth));

		backImage = (ImageView) findViewById(R.id.backImage);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);

		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		// Runs last because it clears the four fields and focuses the first one, which needs the
		// fields and their watchers already set up.
		setCurrentMobileNumber();

	}

	private void setCurrentMobileNumber() {
		// Clearing fires each watcher with empty text, which pulls focus backwards; clearTexts
		// ends by focusing the first field so the cursor always starts there.
		clearTexts();
		userName = registration.getMobile();
		if (!TextUtils.isEmpty(userName)) {
			// The number is split in half with two spaces between the halves: "91234567" becomes
			// "9123  4567", and for odd lengths the extra digit goes after the gap, so "1234567"
			// becomes "123  4567".
			int length = userName.length();
			String before = userName.substring(0, length / 2);
			String after = userName.substring(length / 2);
			String combine = before + "  " + after;
			if (TextUtils.isEmpty(combine)) {
				combine = "No Number";
			}
			registerMobileNumber.setText(combine);
		} else {
			// userName is empty on this branch, so "No Number" is what gets shown.
			if (!TextUtils.isEmpty(userName)) {
				registerMobileNumber.setText(userName);
			} else {
				registerMobileNumber.setText("No Number");
			}
		}
	}

	private class GenericTextWatcher implements TextWatcher {
		private View view;

		private GenericTextWatcher(View view) {
			this.view = view;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			String text = editable.toString();
			switch (view.getId()) {

				case R.id.firstOTP:
					break;

				case R.id.secondOTP:
					break;

				case R.id.thirdOTP:
					break;

				case R.id.fourthOTP:
					break;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			// move focus forward on input and back when a digit is cleared
			switch (view.getId()) {
				// The first field never moves focus backwards and the fourth never moves it
				// forwards, so focus stays within the four fields.
				case R.id.firstOTP:
					if (!TextUtils.isEmpty(text)) {
						second.requestFocus();
					}
					break;
				case R.id.secondOTP:
					if (!TextUtils.isEmpty(text)) {
						third.requestFocus();
					} else {
						first.requestFocus();
					}
					break;
				case R.id.thirdOTP:
					if (!TextUtils.isEmpty(text)) {
						fourth.requestFocus();
					} else {
						second.requestFocus();
					}
					break;
				case R.id.fourthOTP:
					if (TextUtils.isEmpty(text)) {
						third.requestFocus();
					}
					break;
				default:
					break;
			}
			// Runs after every edit, including those made by clearTexts.
			checkEnterBtnFocus();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK reply is expected to carry a new
		// Registration, which is shown and the fields reset.
		if (resultCode == RESULT_OK) {
			registration = (Registration) data.getSerializableExtra("DATA_TO_MOVE");
			setCurrentMobileNumber();
		}
	}

	public void performAction(View view) {
		switch (view.getId()) {
			case R.id.backImage:
				onBackPressed();
				break;
			// Opens ChangeMobileNumberActivity with the current Registration instead of sending a
			// code directly; the updated Registration comes back in onActivityResult.
			case R.id.resendCode: {
				Intent intent = new Intent(context, ChangeMobileNumberActivity.class);
				intent.putExtra("DATA_TO_MOVE", registration);
				startActivityForResult(intent, fromOTP);
			}
			break;
			case R.id.enterButton:
				checkCredentials();
				break;
		}

	}

	/**
	 * Fields are checked in order and only the first empty one is reported: with "4", "", "7", ""
	 * the toast asks for the second digit.
	 */
	private void checkCredentials() {
		String code1 = first.getText().toString();
		String code2 = second.getText().toString();
		String code3 = third.getText().toString();
		String code4 = fourth.getText().toString();

		if (TextUtils.isEmpty(code1)) {
			showToast("Enter first digit of OTP");
		} else if (TextUtils.isEmpty(code2)) {
			showToast("Enter second digit of OTP");
		} else if (TextUtils.isEmpty(code3)) {
			showToast("Enter third digit of OTP");
		} else if (TextUtils.isEmpty(code4)) {
			showToast("Enter fourth digit of OTP");
		} else {
			String code = code1 + code2 + code3 + code4;
			// When offline, the code is not submitted and no message is shown.
			if (!TextUtils.isEmpty(code) && LbkUtils.isNetworkAvailable(context)) {
				new OtpValidateAsynctask(this, context, registration, code).execute();
			}
		}
	}

	private void showToast(String data) {
		Toast.makeText(context, "" + data, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResultListener(Object result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// A Login's details are saved as soon as it arrives, before its user is checked.
		if (result instanceof Login) {
			Login login = (Login) result;
			User userData = null;
			if (login != null) {
				userData = login.getUser();
				LbkUtils.saveLoginDetail(login, context);
			}
			// A user who is present but not yet verified leaves the screen open with no message; a
			// missing user shows "Login failed" and logs out.
			if (userData != null) {
				if (userData.isMobileNoVerified()) {
					LbkUtils.saveUserDetail(userData, context);
					// For a Facebook login, the verified user's name and password are stored under
					// the keys that NotificationListActivity later passes to NortavanVolley.
					if (LbkUtils.getFromSharedPreference(context, Constants.IS_FB_LOGIN)
							.equalsIgnoreCase("true")) {
						LbkUtils.setPreference(Constants.USER_NAME, userData.getUsername(), context);
						LbkUtils.setPreference(Constants.PASSWORD, userData.getPassword(), context);
					}
					showToast("Your hand phone number has been verified");
					showToast("Login successfully");
					// Reports RESULT_OK with an empty Intent to the caller before closing; the two
					// toasts above are queued one after the other.
					setResult(RESULT_OK, new Intent());
					finish();
				}
			} else {
				Toast.makeText(context, "Login failed", Toast.LENGTH_SHORT).show();
				LbkUtils.logOut(context);
			}

		}
		// For a User result, the username is stored in preferences, shown split in half like the
		// mobile number, and the user is prompted to enter the code sent to them.
		if (result instanceof User) {
			User user = (User) result;
			if (user != null) {
				LbkUtils.setPreference(Constants.USER_NAME, user.getUsername(), context);
			}
			userName = user.getUsername();
			if (!TextUtils.isEmpty(userName)) {
				int length = userName.length();
				String before = userName.substring(0, length / 2);
				String after = userName.substring(length / 2);
				String combine = before + "  " + after;
				if (!TextUtils.isEmpty(combine)) {
					registerMobileNumber.setText(combine);
				} else {
					registerMobileNumber.setText("No Number");
				}
			} else {
				if (!TextUtils.isEmpty(userName)) {
					registerMobileNumber.setText(userName);
				} else {
					registerMobileNumber.setText("No Number");
				}
			}
			showToast("Enter OTP received on registered hand phone number/email address");
		}
		// A CommonResponse empties the fields so a new code can be typed.
		if (result instanceof CommonResponse) {
			clearTexts();
		}
	}

	@Override
	public void onResultListener(Object result, int flag) {

	}

	@Override
	public void onErrorListener(Object error) {
		// Only String errors clear the fields and show a toast; errors of any other type are
		// ignored.
		if (error != null && error instanceof String) {
			clearTexts();
			String str = (String) error;
			if (!TextUtils.isEmpty(str)) {
				showToast(str);
			}
		}
	}

	/**
	 * Each setText fires that field's watcher; the final requestFocus puts the cursor back on the
	 * first field whatever focus the watchers set.
	 */
	private void clearTexts() {
		first.setText("");
		second.setText("");
		third.setText("");
		fourth.setText("");
		first.requestFocus();
	}

	@Override
	public void onBackPressed() {
		// Leaving with back returns RESULT_OK, the same result code as a successful verification.
		setResult(RESULT_OK, new Intent());
		super.onBackPressed();
	}

	/**
	 * Acts only when all four fields hold text; the joined code is then non-empty, so the button
	 * gets colorWhiteOp, and if any field is empty the colour is left as it is.
	 */
	private void checkEnterBtnFocus() {
		String code1 = first.getText().toString();
		String code2 = second.getText().toString();
		String code3 = third.getText().toString();
		String code4 = fourth.getText().toString();

		if (TextUtils.isEmpty(code1)) {
		} else if (TextUtils.isEmpty(code2)) {
		} else if (TextUtils.isEmpty(code3)) {
		} else if (TextUtils.isEmpty(code4)) {
		} else {
			String code = code1 + code2 + code3 + code4;
			if (!TextUtils.isEmpty(code)) {
				enterButton.setTextColor(getResources().getColor(R.color.colorWhiteOp));
			} else {
				enterButton.setTextColor(getResources().getColor(R.color.colorWhiteTrans));
			}
		}
	}
}
