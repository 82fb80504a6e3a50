/*
 * Shows the More menu, where each row opens its own screen when tapped and the hotline row opens a
 * call dialog instead. onCreate finds the rows, shows the app version, and reads the
 * GamificationSettingBean passed under "DATA_TO_MOVE", which supplies the hotline number. onClick
 * maps the tapped row's id to a target activity and starts it.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.GamificationSettingBean;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.LbkUtils;

public class MoreActivity extends LbkHomeBaseActivity implements View.OnClickListener {
    LinearLayout instructionLL, imMerchantLL, aboutUsLL, t_cLL, workWithUsLL, hotlineLL,
            writeUsReviewLL, notificationLL;
    Context context;
    private TextView versionTV;
    /**
     * Null when the extra is absent; in that case the hotline row does nothing on tap, not even
     * the toast.
     */
    private GamificationSettingBean gamificationSettingBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_screen);
        context = this;
        initViews();
        initViewsForDeal(false, true, false);
        refreshHeader(2, "More");
        gamificationSettingBean = (GamificationSettingBean) getIntent().getSerializableExtra("DATA_TO_MOVE");
        workWithUsLL = (LinearLayout) findViewById(R.id.workWithUsLL);
        notificationLL = (LinearLayout) findViewById(R.id.notificationLL);
        writeUsReviewLL = (LinearLayout) findViewById(R.id.writeUsReviewLL);
        versionTV = (TextView) findViewById(R.id.versionTV);
        versionTV.setText("Version " + LbkUtils.getVersion(context));

        aboutUsLL = (LinearLayout) findViewById(R.id.aboutUsLL);
        imMerchantLL = (LinearLayout) findViewById(R.id.imMerchantLL);
        t_cLL = (LinearLayout) findViewById(R.id.t_cLL);
        instructionLL = (LinearLayout) findViewById(R.id.instructionLL);
        hotlineLL = (LinearLayout) findViewById(R.id.hotlineLL);

        // Every row shares this activity as its listener, and onClick tells the rows apart by view
        // id.
        instructionLL.setOnClickListener(this);
        imMerchantLL.setOnClickListener(this);
        aboutUsLL.setOnClickListener(this);
        notificationLL.setOnClickListener(this);
        workWithUsLL.setOnClickListener(this);
        writeUsReviewLL.setOnClickListener(this);
        t_cLL.setOnClickListener(this);
        hotlineLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for the hotline row and for any unmatched id, so the final check starts no
        // activity in those cases.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.instructionLL:
                intent = new Intent(context, InstructionActivity.class);
                break;
            case R.id.hotlineLL:
                if (gamificationSettingBean != null) {
                    String number = gamificationSettingBean.getHotlineNumber();
                    // A null or empty number shows a toast instead of the dialog. Otherwise the
                    // dialog gets the number together with its fixed title, button label and
                    // message.
                    if (!TextUtils.isEmpty(number)) {
                        MyDialog.showHotLineDialog(context, "YOU ARE ABOUT TO MAKE A CALL TO OUR HOTLINE", "CALL", "Do you wish to proceed?\nNOTE : Normal telco charges apply", number);
                    } else {
                        Toast.makeText(context, "No hotline number available", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.aboutUsLL:
                intent = new Intent(context, AboutUsActivity.class);
                break;
            case R.id.imMerchantLL:
                intent = new Intent(context, IamMerchantActivity.class);
                break;
            case R.id.writeUsReviewLL:
                intent = new Intent(context, WriteUsFeedbackActivity.class);
                break;
            case R.id.workWithUsLL:
                intent = new Intent(context, PositionsActivity.class);
                break;
            case R.id.notificationLL:
                intent = new Intent(context, NotificationListActivity.class);
                break;
            case R.id.t_cLL:
                intent = new Intent(context, TermsActivity.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }
}
