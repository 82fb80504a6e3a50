/*
 * Shows the UberItem price list from the Uber passed in DATA_TO_MOVE, paired with the deal taken
 * from a DealDetailsResponse in DATA_TYPE2, or with an empty Deal when there is none. Both back
 * views call onBackPressed. The result callbacks toast strings, close the screen on
 * forgot-password success, and pass a RESULT_OK from SIGN_IN_OPTION_CODE back to the caller.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.UberListAdapter;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.DealDetailsResponse;
import in.nortavan.lobangking.dtos.Uber;
import in.nortavan.lobangking.dtos.UberItem;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.rest.CommonResponse;

import java.util.ArrayList;
import java.util.List;

public class UberInfoListActivity extends Activity implements ResultCallBack{
    private ListView commonListview;
    UberListAdapter uberListAdapter;
    Context context;
    Uber uber;
    List<UberItem> uberItemList;
    Deal deal;
    private ImageView backImage;
    private LinearLayout backLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uber_list_screen);
        context = this;
        // DATA_TO_MOVE is required, because getPrices is called on uber below with no null check.
        uber =  (Uber) getIntent().getSerializableExtra("DATA_TO_MOVE");
        DealDetailsResponse dealFromDealList = (DealDetailsResponse) getIntent().getSerializableExtra("DATA_TYPE2");
        // Falls back to a new Deal, so the adapter always gets a non-null deal.
        if (dealFromDealList != null && dealFromDealList.getDeal() != null) {
            this.deal = dealFromDealList.getDeal();
        } else {
            this.deal = new Deal();
        }
       uberItemList = uber.getPrices();
        // A null price list becomes an empty one, so the screen shows an empty list instead of
        // failing in the adapter.
        if (uberItemList == null) {
            uberItemList = new ArrayList<UberItem>();
        }
        uberListAdapter = new UberListAdapter(context, 1, uberItemList,deal);
        commonListview = (ListView) findViewById(R.id.commonListView);
        commonListview.setAdapter(uberListAdapter);
        backImage = (ImageView) findViewById(R.id.backImage);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        // A tap on either the back image or its surrounding layout goes back.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 onBackPressed();
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }



    @Override
    public void onResultListener(Object result) {
        if (result instanceof String) {
            String res = (String) result;
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    public void onResultListener(Object result, int callbackType) {
        // 2000 must match the code the forgot-password task reports with. Any other code is
        // ignored.
        int CALL_BACK_FORGOT_PSW = 2000;
        if(callbackType == CALL_BACK_FORGOT_PSW){
            if(result instanceof CommonResponse){
                // The screen closes first, and then the success toast is shown.
                finish();
                Toast.makeText(context, "Your password have been sent to your registered email id successfully.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the SIGN_IN_OPTION_CODE request is passed on, and it closes this
        // list as well.
        if (requestCode == Constants.SIGN_IN_OPTION_CODE
                && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onErrorListener(Object object) {
        // Null input, empty strings and non-String errors are dropped without a toast.
        if (object != null && object instanceof String) {
            String res = (String) object;
            if (!TextUtils.isEmpty(res)) {
                showToast(res);
            }

        }
    }
}
