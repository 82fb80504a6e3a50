/* Stand-in for Firebase's FirebaseAnalytics (com.google.firebase.analytics), which cannot be had:
 * an analytics service, not rebuilt. Events are written to the log and kept nowhere. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs analytics events.
 */
public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The real logEvent drops events whose names break its naming rules; here any name is logged.
     */
    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", name + " " + params);
    }

    /** Event parameter names. */
    public static final class Param {

        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";

        private Param() {
        }
    }

    /** Event names. */
    public static final class Event {

        public static final String SELECT_CONTENT = "select_content";

        private Event() {
        }
    }
}
