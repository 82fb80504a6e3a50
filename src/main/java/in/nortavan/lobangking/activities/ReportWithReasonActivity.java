/*
 * Lets the user report the deal from the DATA_TO_MOVE extra with a typed reason of at least 20
 * characters. Pressing submit checks the length, asks for confirmation in a dialog, then posts a
 * ReportListing with the reason and the deal's outlet and deal ids but no listing meta id. A reply
 * with code 2000 thanks the user, sets RESULT_OK and finishes, and that result lets
 * ReportListingActivity close as well.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.ReportListing;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

public class ReportWithReasonActivity extends LbkHomeBaseActivity implements VolleyResultCallBack, ResultCallBack, View.OnClickListener {
    Context context;
    EditText otherReasonTV;
    Button submitButton;
    Deal deal;
    private ResultCallBack resultCallBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_here_with_reason);
        this.context=this;
        this.resultCallBack=this;
        initViewsForDeal(false,false,false);
        refreshHeader(2,"Report Listing");
        // Must be set before submitting, because the confirm path reads the deal's outlet and deal
        // ids.
        deal=(Deal)getIntent().getSerializableExtra("DATA_TO_MOVE");
        submitButton=(Button) findViewById(R.id.submitButton);
        otherReasonTV=(EditText)findViewById(R.id.otherReasonTV);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.submitButton:
                // Captured as final, so the dialog callback sends exactly the text present when
                // submit was pressed, even if the field is edited while the dialog is open.
                final String reason=otherReasonTV.getText().toString();
                // The length counts every character, spaces included. A 19-character entry is
                // rejected, while a 20-character one passes even if it is mostly blank.
                if(!TextUtils.isEmpty(reason) && reason.length()>=20){
                    MyDialog.commonDia(null, context, new OnEventListener() {
                        @Override
                        public void onEventListener(int type) {
                            // Only dialog event 2000 sends the report; other events do nothing.
                            if(type==2000){
                                // No listing meta id is set here, unlike the preset reasons chosen
                                // in ReportListingActivity.
                                ReportListing reportListing=new ReportListing();
                                reportListing.setReason(reason);
                                reportListing.setOutletId(deal.getOutletId());
                                reportListing.setDealId(deal.getDealId());
                                submitReport(reportListing);
                            }
                        }

                        @Override
                        public void onEventListener(int type, Object data) {

                        }
                    }, "REPORT CONFIRMATION", "Are you sure you want to\nmake a report for this Listing?", "NO", "YES,MAKE THE REPORT");
                }else{
                    onErrorListener("Please enter a reason.(Minimum 20 characters)");
                }
                break;
        }
    }

    /**
     * Nothing is sent, and no message is shown, when no network is available.
     */
    public void submitReport(ReportListing reportListing){
        NortavanVolley volley=NortavanVolley.getInstance(LbkUtils.getFromSharedPreference(context, Constants.USER_NAME),
                LbkUtils.getFromSharedPreference(context, Constants.PASSWORD));
        if(NortavanUtils.getInstance().isNetworkAvailable(context)){
            volley.showProgress(context);
            volley.makingJsonRequest(this, CommonResponse.class, 1, Constants.POST_A_REPORT, reportListing);
        }
    }

    @Override
    public void onVolleyResultListener(Object object, String url) {
        // Replies from other endpoints, or of other types, are ignored.
        if(url.contains(Constants.POST_A_REPORT) && object instanceof CommonResponse) {
            onResultListener(object);
        }
    }

    @Override
    public void onVolleyErrorListener(Object object) {
        if(object instanceof String){
            Toast.makeText(context,object.toString(),Toast.LENGTH_SHORT).show();
        }else if(object instanceof CommonResponse){
            // Passes the message string back in so it is shown as a toast; a null message shows
            // nothing.
            onVolleyErrorListener(((CommonResponse)object).getMessage());
        }
    }

    @Override
    public void onResultListener(Object object) {
        if (object != null && object instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) object;
            if (commonResponse != null && commonResponse.getCode() == 2000) {
                onErrorListener("Thanks for reporting");
                // ReportListingActivity checks for RESULT_OK on request 203 to close itself too,
                // so this must be set before finishing.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onResultListener(Object object, int typeid) {
        if (object != null && object instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) object;
            if (commonResponse != null && commonResponse.getCode() == 2000) {
                onErrorListener("Thanks for reporting");
                // This variant instead starts LbkInnerHomeActivity as a new task with the back
                // stack cleared.
                Intent intent = new Intent(context, LbkInnerHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onErrorListener(Object object) {
        if (object != null) {
            if (object instanceof String) {
                Toast.makeText(context, object.toString(), Toast.LENGTH_SHORT).show();
            } else if (object instanceof CommonResponse) {
                CommonResponse commonResponse = (CommonResponse) object;
                // Code 4002 logs the user out. Any other code shows the message text, and a null
                // message becomes "null".
                if(commonResponse.getCode()==4002){
                    LbkUtils.logOut(context);
                }else {
                    onErrorListener("" + commonResponse.getMessage());
                }
            }
        }
    }
}
