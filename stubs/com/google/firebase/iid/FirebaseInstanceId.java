/* Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid), which cannot be had: the
 * push service's id of this install. The token is made on the device (a random UUID) and kept in
 * the application's SharedPreferences, so it stays the same until the app's data is cleared. */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The push token of this install.
 */
public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The token, made on first use. getInstance takes no Context, so the running application's is used. */
    public synchronized String getToken() {
        // The real getToken can return null until a token is issued; this one never returns null.
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("firebase_instance_id", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
