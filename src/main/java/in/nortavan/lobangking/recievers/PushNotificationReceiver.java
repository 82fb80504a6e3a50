package in.nortavan.lobangking.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * The Class PushNotificationReceiver. Registered by LbkApplication for pushed messages: it tells
 * the user that a new notification came and makes an open notification list reload.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("REFRESH_ACTIVITY"));
        Toast.makeText(context, "You have a new notification", Toast.LENGTH_LONG).show();
    }
}
