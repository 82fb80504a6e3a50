/*
 * Shows the job position passed in through the intent extra "DATA_TO_MOVE", collects the
 * applicant's name, contact number, email and introduction, and posts them to WORK_WITH_US_URL.
 * The request is sent through NortavanVolley using the user name and password saved in shared
 * preferences. Volley replies come back through onVolleyResultListener, which forwards them to
 * onResultListener to show the outcome. A success code closes the screen; any other code shows the
 * server message.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.CandidatePosition;
import in.nortavan.lobangking.dtos.WorkWithUs;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

public class WorkWithUsActivity extends LbkHomeBaseActivity implements
		ResultCallBack, View.OnClickListener, VolleyResultCallBack {

	CandidatePosition candidatePosition;
	TextView positionTextView, positionDiscriptionTextView;
	EditText userName, contactNumber, introductionTextView, emailAddress;
	Context context;
	Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.work_withus_screen);
		initViews();
		initViewsForDeal(false, true, false);
		refreshHeader(2, "Work With Us");
		// The extra must be present, because candidatePosition is dereferenced two lines below and
		// again in checkCredential for the position name and id.
		candidatePosition = (CandidatePosition) getIntent()
				.getSerializableExtra("DATA_TO_MOVE");
		positionTextView = (TextView) findViewById(R.id.positionTextView);
		positionDiscriptionTextView = (TextView) findViewById(R.id.positionDiscriptionTextView);
		positionTextView.setText("Join us as our "+candidatePosition.getPosition()+"& be a part of our LBK team.");
		positionDiscriptionTextView.setText(candidatePosition.getDesc()+"");
		userName = (EditText) findViewById(R.id.userName);
		contactNumber = (EditText) findViewById(R.id.contactNumber);
		introductionTextView = (EditText) findViewById(R.id.introductionTextView);
		emailAddress = (EditText) findViewById(R.id.emailAddress);
		submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onResultListener(Object object, int responseCode) {

	}

	@Override
	public void onResultListener(Object result) {
		// Only CommonResponse results are handled and anything else is ignored. Code 2000 counts
		// as success: the thanks toast is queued and then finish() closes the activity.
		if (result instanceof CommonResponse) {
			CommonResponse response = (CommonResponse) result;
			if (response.getCode() == 2000) {
				showToast("Thank you for giving details , amdin will contact you");
				finish();
			} else {
				showToast(response.getMessage());
			}
		}
	}

	@Override
	public void onErrorListener(Object error) {
		if (error instanceof String) {
			Toast.makeText(context, (String) error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submitButton) {
			checkCredential();
		}
	}

	/**
	 * The checks run in order: name, then contact, then email, and the first one that fails picks
	 * the toast. For example, a name of "A" with an empty contact shows "Please enter all
	 * compulsory fields" and the email is never checked. The introduction is never checked, so it
	 * is sent even when empty.
	 */
	private void checkCredential() {
		String Username = userName.getText().toString().trim();
		String Contact = contactNumber.getText().toString().trim();
		String Email = emailAddress.getText().toString().trim();
		String AboutMe = introductionTextView.getText().toString().trim();

		if (!TextUtils.isEmpty(Username)) {
			if (!TextUtils.isEmpty(Contact)) {
				// The contact number is only checked for being non-empty, while the email must
				// pass NortavanUtils.isValidEmail.
				if (NortavanUtils.getInstance().isValidEmail(Email)) {
					WorkWithUs WWU = new WorkWithUs();
					WWU.setEmail(Email);
					WWU.setContactNo(Contact);
					WWU.setAboutYou(AboutMe);
					WWU.setName(Username);
					WWU.setPosition(candidatePosition.getPosition());
					WWU.setPositionId(candidatePosition.getPositionId());
					makeRequest(WWU);
				} else {
					showToast("Enter valid email address");
				}
			} else {
				showToast("Please enter all compulsory fields");
			}
		} else {
			showToast("Please enter all compulsory fields ");

		}
	}

	/**
	 * The credentials are re-read from shared preferences on every call. If no network is
	 * available, nothing is sent and no message appears. The method argument 1 equals Volley's
	 * Request.Method.POST.
	 */
	public void makeRequest(WorkWithUs WWU) {

		NortavanVolley requestObject = null;
		String userName = LbkUtils.getFromSharedPreference(context,
				Constants.USER_NAME);
		String password = LbkUtils.getFromSharedPreference(context,
				Constants.PASSWORD);
		requestObject = NortavanVolley.getInstance(userName, password);
		if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
			requestObject.showProgress(context);
			requestObject.makingJsonRequest(this, CommonResponse.class, 1,
					Constants.WORK_WITH_US_URL, WWU);
		}
	}

	@Override
	public void onVolleyResultListener(Object object, String url) {

		// contains() on the URL forwards only responses from this form's endpoint.
		if (url.contains(Constants.WORK_WITH_US_URL)) {
			if (object instanceof CommonResponse) {
				onResultListener(object);
			}
		}
	}

	@Override
	public void onVolleyErrorListener(Object error) {

		// A CommonResponse error is turned into its message and handled again by this method. A
		// null message fails the String check, so nothing is shown.
		if (error instanceof String) {
			Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
		} else if (error instanceof CommonResponse) {
			onVolleyErrorListener(((CommonResponse) error).getMessage());
		}
	}

	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
