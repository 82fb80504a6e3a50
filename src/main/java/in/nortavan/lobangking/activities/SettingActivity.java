/*
 * Settings screen with entries for editing the profile, logging out and switching notifications on
 * or off, where the notification flag is kept in the boolean shared preference
 * "NOTIFICATION_STATUS". onCreate sets the toggle's yes/no icon from the stored flag.
 * performActionSetting dispatches clicks by view id, and for the toggle it flips the flag, updates
 * the icon and writes the new value back.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.LbkUtils;

public class SettingActivity extends LbkHomeBaseActivity {

    Context context;
    ImageButton notificationBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.profile_settings_screen);
        initViews();
        initViewsForDeal(false, false, false);
        refreshHeader(2, "Settings");
        notificationBtn = (ImageButton) findViewById(R.id.notificationBtn);

        // The icon reflects the stored flag at the moment the screen is created.
        boolean isNotificationOn = LbkUtils.getFromBooleanSharedPreference(context, "NOTIFICATION_STATUS");
        if (isNotificationOn) {
            notificationBtn.setImageResource(R.mipmap.yes);
        } else {
            notificationBtn.setImageResource(R.mipmap.no);
        }
    }

    public void performActionSetting(View view) {

        // The flag is re-read from preferences on every click, so the toggle always flips the
        // persisted value rather than whatever icon is showing.
        boolean isNotificationOn = LbkUtils.getFromBooleanSharedPreference(context, "NOTIFICATION_STATUS");
        switch (view.getId()) {

            case R.id.editLL:
                startActivity(new Intent(SettingActivity.this, EditProfileActivity.class));
                break;

            case R.id.logoutText:
                MyDialog.showLogout(this, this, "Do you wish to proceed?", "Yes", "LOGOUT?");
                break;
            case R.id.notificationBtn:
                // For example, a stored false becomes true, the yes icon is shown and true is
                // saved; the next click reads true and flips it back to false.
                isNotificationOn = !isNotificationOn;
                if (isNotificationOn) {
                    notificationBtn.setImageResource(R.mipmap.yes);
                } else {
                    notificationBtn.setImageResource(R.mipmap.no);
                }
                LbkUtils.setPreference("NOTIFICATION_STATUS", isNotificationOn, context);
                break;

        }
    }
}
