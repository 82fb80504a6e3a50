/*
 * Gathers helpers behind a lazily created singleton. Network checks and preference writes pass
 * straight to LbkUtils. Email checks, image paths, location permission, device id, MD5 hashing and
 * text sharing are done here with Android and Java library calls. No method uses instance fields,
 * so the singleton only gives callers one shared access point.
 */
package in.nortavan.lobangking.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The Class NortavanUtils: shared helpers for network state, preferences, validation, images and
 * sharing.
 */
public class NortavanUtils {

    /**
     * Request code sent with the location permission request; the answer reaches the activity's
     * onRequestPermissionsResult with this code.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    private static NortavanUtils instance;

    /**
     * Synchronized so that two threads calling it first at the same moment cannot create two
     * instances.
     */
    public static synchronized NortavanUtils getInstance() {
        if (instance == null) {
            instance = new NortavanUtils();
        }
        return instance;
    }

    /**
     * Same as LbkUtils.isNetworkAvailable: false, with a toast, when there is no connected network.
     */
    public boolean isNetworkAvailable(Context context) {
        return LbkUtils.isNetworkAvailable(context);
    }

    /**
     * Stores the string (null allowed) in the default shared preferences.
     */
    public void saveToSharedPreference(Context context, String key, String value) {
        LbkUtils.saveToSharedPreference(context, key, value);
    }

    public boolean isValidEmail(String email) {
        // The emptiness check runs first, so null and "" return false without reaching the
        // matcher.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A server file id becomes baseUrl + id, a local path a file:// URI; a URI is kept, null stays null.
     */
    public String getImageFullPath(Object idOrPath, String baseUrl) {
        if (idOrPath == null) {
            return null;
        }
        if (idOrPath instanceof Number) {
            // No separator is added: baseUrl "B" with id 42 gives "B42", so baseUrl must already
            // end with any slash it needs.
            return baseUrl + idOrPath;
        }
        String path = idOrPath.toString();
        return path.contains("://") ? path : "file://" + path;
    }

    /**
     * True when the fine location permission is granted; otherwise asks for it and returns false.
     */
    public boolean giveLocationPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },
                LOCATION_PERMISSION_REQUEST);
        // False here means only that the request was made, not that the user refused it.
        return false;
    }

    /**
     * The device's id. Apps can no longer read the IMEI, so this is the Android id.
     */
    public String getDeviceIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
     */
    public String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255, so byte -1 prints as "ff" rather than
                // as eight hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the chooser to send the text to another app.
     */
    public void shareLinkToOtherApplication(Activity activity, String text, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
