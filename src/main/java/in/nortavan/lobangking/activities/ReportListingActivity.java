/*
 * Shows the report reasons cached by the application, plus an extra "Others" entry, and lets the
 * user report the deal passed in the DATA_TO_MOVE extra. Tapping a reason that has an id asks for
 * confirmation in a dialog, then posts a ReportListing built from that reason and the deal's
 * outlet and deal ids. Tapping "Others" instead opens ReportWithReasonActivity with request 203.
 * Server replies come back through onVolleyResultListener, which forwards matching ones to
 * onResultListener, where a response code of 2000 thanks the user and closes the screen.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.ReportReasonAdapter;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.ReportListing;
import in.nortavan.lobangking.dtos.ReportListingMeta;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class ReportListingActivity extends LbkHomeBaseActivity implements VolleyResultCallBack, ResultCallBack, OnEventListener {
    Context context;
    /**
     * Working copy of the reasons shown in the list; the adapter is built over this same list, so
     * adapter positions match its indexes.
     */
    List<ReportListingMeta> reportListingMetas;
    ReportReasonAdapter reportReasonAdapter;
    ListView commonList;
    Deal deal;
    ResultCallBack resultCallBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_here);
        this.context=this;
        this.resultCallBack=this;
        initViewsForDeal(false,false,false);
        refreshHeader(2,"Report Listing");
        // This local list shadows the field. Its entries are copied into a new ArrayList below, so
        // appending "Others" does not change the list held by the application. The entry objects,
        // and their selected flags, are still shared with it.
        List<ReportListingMeta> reportListingMetas= LbkApplication.getInstance().getReportListingMetas();
        commonList=(ListView)findViewById(R.id.commonListView);
        // Must be present before a reason is confirmed, because the confirm path reads the deal's
        // outlet and deal ids.
        deal=(Deal)getIntent().getSerializableExtra("DATA_TO_MOVE");
        this.reportListingMetas= new ArrayList<>();
        this.reportListingMetas.addAll(reportListingMetas);
        // Entry without an id: opens the screen for typing a custom reason
        ReportListingMeta meta=new ReportListingMeta();
        meta.setReason("Others");
        this.reportListingMetas.add(meta);
        reportReasonAdapter = new ReportReasonAdapter(context,1,this.reportListingMetas);
        commonList.setAdapter(reportReasonAdapter);
        commonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ReportListingMeta reportListingMeta=reportReasonAdapter.getItem(position);
                // Clears the selected flag on every entry so at most one stays marked. The tapped
                // entry is cleared too, so the toggle below always leaves it selected.
                for(ReportListingMeta listingMeta:ReportListingActivity.this.reportListingMetas){
                    listingMeta.setSelected(false);
                }
                if(reportListingMeta.getId()!=null) {
                    reportListingMeta.setSelected(!reportListingMeta.isSelected());
                    MyDialog.commonDia(null, context, new OnEventListener() {
                        @Override
                        public void onEventListener(int type) {
                            // Only dialog event 2000 sends the report; any other event type leaves
                            // the screen as it is.
                            if (type == 2000) {
                                ReportListing reportListing=new ReportListing();
                                // The meta id ties the report to the chosen preset reason, and the
                                // reason text is sent alongside it.
                                reportListing.setListingMetaId(reportListingMeta.getId());
                                reportListing.setReason(reportListingMeta.getReason());
                                reportListing.setOutletId(deal.getOutletId());
                                reportListing.setDealId(deal.getDealId());
                                submitReport(reportListing);
                            }
                        }

                        @Override
                        public void onEventListener(int type, Object data) {

                        }
                    }, "REPORT CONFIRMATION", "Are you sure you want to\nmake a report for this Listing?", "NO", "YES,MAKE THE REPORT");
                } else {
                    Intent intent=new Intent(context,ReportWithReasonActivity.class);
                    intent.putExtra("DATA_TO_MOVE",deal);
                    // Request code 203 is matched in onActivityResult, so a successful custom
                    // report also closes this screen.
                    startActivityForResult(intent,203);
                }
            }
        });

    }

    /**
     * Credentials are read from shared preferences for the request client. When no network is
     * available, nothing is sent and no message is shown.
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
    public void onVolleyResultListener(Object object,String url) {
        // Only replies from the report endpoint that parsed as a CommonResponse are handled; all
        // others are dropped.
        if(url.contains(Constants.POST_A_REPORT) && object instanceof CommonResponse) {
            onResultListener(object);
        }
    }

    @Override
    public void onVolleyErrorListener(Object object) {
        if(object instanceof String){
            Toast.makeText(context,object.toString(),Toast.LENGTH_SHORT).show();
        }else if(object instanceof CommonResponse){
            // Calls itself again with the response message so it is shown as a toast; a null
            // message matches neither branch and nothing is shown.
            onVolleyErrorListener(((CommonResponse)object).getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReportWithReasonActivity sets RESULT_OK only after its report succeeds, so backing out
        // of that screen keeps this list open.
        if (resultCode == RESULT_OK && requestCode==203) {
            finish();
        }
    }

    @Override
    public void onResultListener(Object object) {
        if (object != null && object instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) object;
            // Code 2000 counts as success; any other code is ignored here without a message.
            if (commonResponse != null && commonResponse.getCode() == 2000) {
                onErrorListener("Thanks for reporting");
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
                // On success this variant restarts LbkInnerHomeActivity in a fresh task with the
                // back stack cleared, instead of finishing.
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
                // Code 4002 logs the user out. Other codes show the server message, and a null
                // message becomes the text "null" through the string concatenation.
                if(commonResponse.getCode()==4002){
                    LbkUtils.logOut(context);
                }else {
                    onErrorListener("" + commonResponse.getMessage());
                }
            }
        }
    }
}
