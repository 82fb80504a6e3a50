/* Stand-in for the Facebook SDK's FacebookSdk (com.facebook), which cannot be had: the SDK's
 * start-up. The sign-in and sharing stand-ins need no set-up, so it does nothing. */
package com.facebook;

import android.content.Context;

/**
 * Starts the SDK.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Does nothing, unlike the Facebook SDK, which sets itself up from the app's settings.
     */
    public static void sdkInitialize(Context context) {
    }
}
