/*
 * Collects a merchant application: company name, contact person, contact number, email and an
 * industry picked from a spinner. The spinner lists the categories cached by the application,
 * after a placeholder entry. On submit, checkCredential validates the fields and builds a Merchant
 * object, and applyForMerchant posts it to MERCHANT_URL through NortavanVolley using the stored
 * user name and password. The reply comes back through onVolleyResultListener to onResultListener,
 * where code 2000 closes the screen. Volley errors end up as toasts, with a CommonResponse error
 * shown by its message.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.CategorySpinnerAdapter;
import in.nortavan.lobangking.dtos.Category;
import in.nortavan.lobangking.dtos.Merchant;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class IamMerchantActivity extends LbkHomeBaseActivity implements ResultCallBack, VolleyResultCallBack, View.OnClickListener {
    Context context;
    EditText companyName;
    EditText contactName;
    EditText contactNumber;
    EditText emailAddress;
    EditText industry;
    Spinner industrySpinner;
    Button submitButton;
    List<Category> categoryResponses;
    /**
     * Null means no real industry is selected; it is reset to null whenever the placeholder at
     * index 0 is picked, and checkCredential refuses to submit while it is null.
     */
    private Long subCategoryID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.merchant_screen);

        initViews();

        initViewsForDeal(false, true, false);


        refreshHeader(2, "I’m A Merchant");
        companyName = (EditText) findViewById(R.id.companyName);
        contactName = (EditText) findViewById(R.id.contactName);
        contactNumber = (EditText) findViewById(R.id.contactNumber);
        industry = (EditText) findViewById(R.id.industry);
        industrySpinner = (Spinner) findViewById(R.id.industrySpinner);


        categoryResponses = new ArrayList<Category>();
        // The placeholder always sits at index 0, so the real categories are shifted by one. With
        // 3 cached categories the spinner holds 4 items, and picking index 2 selects the second
        // cached category.
        Category category = new Category();
        category.setName("Select Industry");
        categoryResponses.add(category);
        // When the application has no cached list, only the placeholder is shown, and the form
        // cannot pass the industry check.
        if (LbkApplication.getInstance().getCategoryList() != null) {
            categoryResponses.addAll(LbkApplication.getInstance().getCategoryList());
        }

        CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(context, 1, categoryResponses);
        industrySpinner.setAdapter(adapter);

        industrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // position 0 is the "Select Industry" placeholder
                if (i == 0) {
                    subCategoryID = null;
                    return;
                }

                // Reads the selected item back from the spinner's adapter. Its category id becomes
                // the industry id sent with the Merchant.
                Category category = (Category) adapterView.getAdapter().getItem(i);
                subCategoryID = category.getCategoryId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        emailAddress = (EditText) findViewById(R.id.emailAddress);

        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
    }


    @Override
    public void baseClick(View view) {
        switch (view.getId()) {
            case R.id.backImage:
                onBackPressed();
                break;
            case R.id.backLayout:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResultListener(Object result) {

        if (result instanceof CommonResponse) {
            CommonResponse response = (CommonResponse) result;

            // Code 2000 is treated as success and closes the form. Any other code shows the
            // server's message and leaves the form open, so it can be corrected and sent again.
            if (response.getCode() == 2000) {
                showToast("Thank you for giving details , amdin will contact you");
                finish();
            } else {
                showToast(response.getMessage());
            }
        }
    }

    @Override
    public void onResultListener(Object result, int requestCode) {
        if (result instanceof String) {
            String msg = (String) result;
            showToast(msg);
        }
    }

    @Override
    public void onErrorListener(Object response) {
        if (response instanceof String) {
            String errorMsg = (String) response;
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.submitButton) {
            checkCredential();
        }
    }

    /**
     * The checks run in a fixed order, and only the first failing one is reported. The contact
     * number only has to be non-empty. The email must be non-empty and pass isValidEmail, and an
     * industry must be chosen.
     */
    private void checkCredential() {

        String companyName = this.companyName.getText().toString().trim();
        String contactNumber = this.contactNumber.getText().toString().trim();
        String email = this.emailAddress.getText().toString().trim();
        String contactNamePerson = this.contactName.getText().toString().trim();

        if (TextUtils.isEmpty(companyName)) {
            showToast("Enter company name");
        } else if (TextUtils.isEmpty(contactNamePerson)) {
            showToast("Enter name of contact person ");
        } else if (TextUtils.isEmpty(contactNumber))
            showToast("Enter mobile number ");
        else if (TextUtils.isEmpty(email))
            showToast("Enter email address");
        else if (!NortavanUtils.getInstance().isValidEmail(email))
            showToast("Enter valid email address");
        else if (subCategoryID == null) {
            showToast("Choose any industry");
        } else {

            Merchant merchant = new Merchant();
            merchant.setContactNo(contactNumber);
            merchant.setContactPersonName(contactNamePerson);
            merchant.setEmail(email);
            merchant.setCompanyName(companyName);
            merchant.setIndustryId(subCategoryID);
            // The network is checked here with LbkUtils and again in applyForMerchant with
            // NortavanUtils; the request is sent only when both checks pass.
            if (LbkUtils.isNetworkAvailable(context)) {
                applyForMerchant(merchant);
            }
        }
    }

    public void applyForMerchant(Merchant merchant) {

        String userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        String password = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);

        // The Volley instance is obtained with the user name and password stored in shared
        // preferences.
        NortavanVolley nortavanVolley = NortavanVolley.getInstance(userName, password);
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            nortavanVolley.showProgress(context);
            // The response is parsed into CommonResponse. The reply is then matched by URL in
            // onVolleyResultListener.
            nortavanVolley.makingJsonRequest(this, CommonResponse.class, //Expected response class type
                    1, //REQUEST_TYPE_
                    Constants.MERCHANT_URL, //URL
                    merchant); //Request dto
        }
    }

    @Override
    public void onVolleyResultListener(Object result, String url) {
        // The reply is matched with contains() against MERCHANT_URL, and only a CommonResponse is
        // forwarded to onResultListener.
        if (url.contains(Constants.MERCHANT_URL)) {
            if (result instanceof CommonResponse) {
                onResultListener(result);
            }
        }
    }

    @Override
    public void onVolleyErrorListener(Object error) {
        if (error instanceof String) {
            String errorMsg = (String) error;
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        } else if (error instanceof CommonResponse) {
            CommonResponse response = (CommonResponse) error;
            onVolleyErrorListener(response.getMessage());
        }
    }

    private void showToast(String msg) {
        // Form messages use a long toast, while error callbacks use Toast.LENGTH_SHORT.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
