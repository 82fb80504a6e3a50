/* Stand-in for the Facebook SDK's CallbackManager (com.facebook), which cannot be had: routes
 * activity results to login and share callbacks. The stand-ins answer without an activity result,
 * so onActivityResult handles nothing and returns false. */
package com.facebook;

import android.content.Intent;

/**
 * Routes activity results to Facebook callbacks.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Makes callback managers. */
    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false, unlike the Facebook SDK, which hands a matching result to the
                    // registered login or share callback.
                    return false;
                }
            };
        }
    }
}
