/*
 * Collects the access code, and the stamp code when the deal needs one, writes them into the
 * KopeDealBean passed in, and runs KopeAsyncTask with this activity as its callback. The deal
 * extra decides whether the stamp field is shown and required. onResultListener reads the reply by
 * its type: a Redeem closes the screen with RESULT_OK, and any other reply opens an info dialog.
 * The header is the inner-screen kind from LbkHomeBaseActivity, with back only and a plain title.
 */
package in.nortavan.lobangking.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.asynctasks.KopeAsyncTask;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.DealDetailsResponse;
import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.dtos.Redeem;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;

/**
 * The Class AccessCodeActivity. The outlet's staff key in the access code (and the stamp code for
 * deals that have one) to confirm a kope or redeem. Extras: "DATA_TO_MOVE" the KopeDealBean,
 * "DATA3" the Deal or DealDetailsResponse, "DATA_TYPE2" the kope type (993 and 994 redeem). On
 * success it returns RESULT_OK, with "DATA_TO_MOVE" = Constants.FROM_PROMO_SCREEN when started
 * from the promo code screen so that screen closes too.
 */
public class AccessCodeActivity extends LbkHomeBaseActivity implements ResultCallBack, View.OnClickListener {

    private KopeDealBean kopeDealBean;
    private int type;
    /**
     * Only true when a deal arrived and reports a stamp code; it drives both the field's
     * visibility and the check in onClick.
     */
    private boolean stampStatus;
    private EditText accessCodeET, stampCodeET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.access_code_screen);
        // Back button only, no map, search icon or search bar; refreshHeader then shows the title.
        initViewsForDeal(false, false, false);
        refreshHeader(2, "Access Code");

        kopeDealBean = (KopeDealBean) getIntent().getSerializableExtra("DATA_TO_MOVE");
        type = getIntent().getIntExtra("DATA_TYPE2", 0);
        Object dealData = getIntent().getSerializableExtra("DATA3");
        // The extra may be either type; anything else, or nothing, gives null, and so no stamp
        // code.
        Deal deal = dealData instanceof DealDetailsResponse ? ((DealDetailsResponse) dealData).getDeal()
                : dealData instanceof Deal ? (Deal) dealData : null;
        stampStatus = deal != null && deal.isStampCodeStatus();

        ((TextView) findViewById(R.id.dealTitleText)).setText(kopeDealBean.getTitle());
        accessCodeET = (EditText) findViewById(R.id.accessCodeET);
        stampCodeET = (EditText) findViewById(R.id.stampCodeET);
        stampCodeET.setVisibility(stampStatus ? View.VISIBLE : View.GONE);
        findViewById(R.id.submitButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so a code made only of spaces counts as empty.
        String accessCode = accessCodeET.getText().toString().trim();
        String stampCode = stampCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(accessCode)) {
            Toast.makeText(this, "Enter access code", Toast.LENGTH_SHORT).show();
            return;
        }
        if (stampStatus && TextUtils.isEmpty(stampCode)) {
            Toast.makeText(this, "Enter stamp code", Toast.LENGTH_SHORT).show();
            return;
        }
        kopeDealBean.setAccessCode(accessCode);
        // Null when no stamp is needed, so text left in the hidden field is never sent.
        kopeDealBean.setStampCode(stampStatus ? stampCode : null);
        if (LbkUtils.isNetworkAvailable(this)) {
            // The activity is both the context and the ResultCallBack; the task also gets the
            // stamp flag and the kope type.
            new KopeAsyncTask(this, this, kopeDealBean, stampStatus, type).execute();
        } else {
            Toast.makeText(this, "No network connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResultListener(Object result) {
        // A Redeem reply is the only success; the toast wording follows type, where 993 and 994
        // say redeemed and every other type says koped.
        if (result instanceof Redeem) {
            Toast.makeText(this, type == 993 || type == 994 ? "Lobang redeemed" : "Lobang koped", Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            // getCallingActivity is null unless the screen was started for a result, so the promo
            // flag is only added for a PromoCodeActivity caller.
            if (getCallingActivity() != null
                    && PromoCodeActivity.class.getName().equals(getCallingActivity().getClassName())) {
                data.putExtra("DATA_TO_MOVE", Constants.FROM_PROMO_SCREEN);
            }
            setResult(RESULT_OK, data);
            finish();
        } else if (result instanceof CommonResponse) {
            // A CommonResponse shows the server's own message and keeps the screen open for
            // another try.
            MyDialog.showInfoDialog(this, "Info", ((CommonResponse) result).getMessage(), null);
        } else {
            MyDialog.showInfoDialog(this, "Info", "Please try again.", null);
        }
    }

    /** KopeAsyncTask answers through onResultListener(Object) only. */
    @Override
    public void onResultListener(Object result, int id) {
    }

    @Override
    public void onErrorListener(Object error) {
    }
}
