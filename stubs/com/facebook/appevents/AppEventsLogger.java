/* Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents), which cannot be had:
 * app-launch reporting to Facebook, which is kept nowhere here. */
package com.facebook.appevents;

import android.app.Application;

/**
 * Reports app events.
 */
public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    /**
     * Does nothing, unlike the Facebook SDK, which logs an app activation.
     */
    public static void activateApp(Application application) {
    }
}
