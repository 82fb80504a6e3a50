/*
 * Answers every broadcast it receives by sending a new one with the action REFRESH_ACTIVITY.
 */
package in.nortavan.lobangking.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The Class PushNotificationReceiver. Registered by LbkApplication for the promotion that
 * LbkUtils.displayMessage broadcasts: it makes an open notification list reload.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The incoming intent's extras are ignored; the new intent carries only the action.
        context.sendBroadcast(new Intent("REFRESH_ACTIVITY"));
    }
}
