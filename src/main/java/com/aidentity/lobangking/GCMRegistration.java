/*
 * Sends this install's Firebase push token to the server for whoever is stored as the signed-in
 * user. getInstance keeps one shared object and refreshes its context on every call; getRegistered
 * then saves the token in preferences and builds a User from the stored profile, the device IMEI
 * and the platform id. It hands that User to RegisterPushRegIdAsyncTask, but only when a network
 * is up.
 */
package com.aidentity.lobangking;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import in.nortavan.lobangking.asynctasks.RegisterPushRegIdAsyncTask;
import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.lobangking.utils.NortavanUtils;

/**
 * The Class GCMRegistration. After a sign-in it sends this install's push token to the server,
 * with the signed-in user, so pushes reach the user.
 */
public class GCMRegistration {

    /**
     * One shared instance for the whole process, created on first use.
     */
    private static GCMRegistration instance;
    private Context context;

    private GCMRegistration() {
    }

    public static GCMRegistration getInstance(Context context) {
        if (instance == null) {
            instance = new GCMRegistration();
        }
        // Swapped on every call, and always the application context, so the singleton never pins
        // an activity that has already finished.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Stores the push token in the "GCM" preference and registers it for the stored user.
     */
    public void getRegistered() {
        // FirebaseInstanceId.getToken() can return null before a token exists; that null is stored
        // and sent as it is.
        String regId = FirebaseInstanceId.getInstance().getToken();
        LbkUtils.setPreference("GCM", regId, context);
        User user = LbkUtils.getUserDetail(context);
        // With no stored profile, a blank User still carries the device and token fields.
        if (user == null) {
            user = new User();
        }
        user.setImei(NortavanUtils.getInstance().getDeviceIMEI(context));
        user.setPlatformId(Constants.PLATEFORM_ID);
        user.setPushRegId(regId);
        if (LbkUtils.isNetworkAvailable(context)) {
            new RegisterPushRegIdAsyncTask(context, user).execute();
        }
    }
}
