/* Stand-in for the Facebook SDK's LoginManager (com.facebook.login), which cannot be had: a
 * sign-in service, not rebuilt. A login is cancelled unless a test's own call set its answer
 * beforehand with setNextLogin; the answer reaches the registered callback on the main thread. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;

import org.json.JSONObject;

import java.util.Collection;

/**
 * Logs the user in and out of Facebook.
 */
public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private static AccessToken nextLogin;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the next login succeed with this token; Graph "me" requests with it answer me. Only a
     * test calls this.
     */
    public static void setNextLogin(AccessToken accessToken, JSONObject me) {
        nextLogin = accessToken;
        GraphRequest.setMe(accessToken, me);
    }

    /**
     * Answers the callback registered by then: success with the login a test set, else cancel.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken accessToken = nextLogin;
        nextLogin = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (accessToken != null) {
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callback manager is ignored, unlike the Facebook SDK, where the login answer reaches
        // the callback through it from onActivityResult; here the runnable posted by
        // logInWithReadPermissions reads this field directly.
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
