/*
 * Wraps Firebase Analytics so screens can log one kind of event, select-content, with the screen,
 * event and value packed into its standard parameters.
 */
package in.nortavan.lobangking.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The Class NortavanAnalytic: logs screen events through Firebase Analytics.
 */
public class NortavanAnalytic {

    private final FirebaseAnalytics firebaseAnalytics;

    private NortavanAnalytic(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Each call builds a new wrapper, but the Firebase instance it holds is the library's shared
     * one for the app.
     */
    public static NortavanAnalytic getInstance(Context context) {
        return new NortavanAnalytic(context);
    }

    /**
     * Logs a select-content event: the screen as item id, the value as item name and the event
     * (e.g. "SCREEN_VIEW") as content type.
     */
    public void logEvent(String screen, String event, String value) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, screen);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, value);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);
        // Every event goes under the single SELECT_CONTENT name, so reports must tell events apart
        // by the content type parameter.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
