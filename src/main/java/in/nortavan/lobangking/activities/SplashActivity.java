/*
 * Splash screen that asks the server for the latest release before opening LbkHomeActivity.
 * onCreate marks the first run in the application object and sends a GET through NortavanVolley.
 * The Release reply passes through onVolleyResultListener and onResultListener to
 * checkAndStartService, which either shows the update dialog or opens home. Being offline, a
 * request error, the dialog's no button, or resuming with a non-mandatory release all lead to
 * launchActivity, which clears the task so that back never returns to the splash.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Release;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanVolley;
import in.nortavan.rest.VolleyResultCallBack;

public class SplashActivity extends Activity implements ResultCallBack, VolleyResultCallBack, OnEventListener {
    private Context context;
    /**
     * Kept so that onResume can tell whether a release already received is mandatory.
     */
    private Release release;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        context = this;
        LbkApplication.getInstance().setFirstTime(true);
        makeRequest(context);
    }


    /**
     * The context argument is ignored. The no-argument overload uses the field set in onCreate.
     */
    private void makeRequest(final Context context) {
        makeRequest();
    }

    /**
     * Compares the server's versionCode string with the installed versionCode. For example, server
     * "12" against installed 11 shows the update dialog, and server "11" opens home. A missing
     * server code becomes -1, which is below any installed code, so home opens. If the package
     * lookup fails, versionCode stays 0, so any positive server code shows the dialog.
     */
    private void checkAndStartService(Release release) {
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String versionName = "";
        int versionCode = 0;
        if (release != null) {
            if (pinfo != null) {
                versionName = pinfo.versionName;
                versionCode = pinfo.versionCode;
            }
            if (release != null) {
                String appVersion = "-1";
                if (release.getVersionCode() != null) {
                    appVersion = release.getVersionCode();
                }
                int serverVC = Integer.valueOf(appVersion);
                if (serverVC > versionCode) {
                    Log.d("VersionCode(##)",""+release.getVersionCode());
                    MyDialog.showUpdateDialog(this, this, release);
                } else {
                    Intent intent = new Intent(this,
                            LbkHomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK, plus finish, leaves home as the only
                    // screen in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onResultListener(Object object) {
        if (object instanceof Release) {
            Release release = (Release) object;
            this.release = release;
            checkAndStartService(release);
        }
    }



    @Override
    protected void onResume() {
        // This runs before super.onResume. release is still null on the first resume, before the
        // reply arrives, so this fires only on later resumes with a non-mandatory release pending.
        if (release != null && !release.isMandatory()) {
            launchActivity();
        }

        super.onResume();
    }

    private void launchActivity() {
        Intent intent = new Intent(this,
                LbkHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onEventListener(int eventType) {
        // The no button of the update dialog skips the update and continues to home.
        if (eventType == R.id.noButton) {
            launchActivity();
        }
    }

    @Override
    public void onResultListener(Object object, int callBackCode) {

    }

    @Override
    public void onEventListener(int eventType, Object object) {

    }


    @Override
    public void onVolleyErrorListener(Object errorObj) {
        // A String error is toasted and startup continues to home, so a failed check does not
        // block the app. A CommonResponse error is retried with its message, and a null message
        // matches neither branch, which leaves the splash on screen.
        if (errorObj instanceof String) {
            Toast.makeText(context, errorObj.toString(), Toast.LENGTH_SHORT).show();
            launchActivity();

        } else if (errorObj instanceof CommonResponse) {
            CommonResponse response = (CommonResponse) errorObj;
            onVolleyErrorListener(response.getMessage());
        }
    }

    @Override
    public void onErrorListener(Object errorObj) {
    }

    public void makeRequest() {
        NortavanVolley nortavanVolley = NortavanVolley.getInstance();
        // When offline, the version check is skipped and home opens directly.
        if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
            nortavanVolley.showProgress(context);
            // The platform id is put into the {platformId} placeholder of the check-update path.
            String pId = String.valueOf(Constants.PLATFORM_ID);
            String url = "https://admin.dealsapp.example/dealsapp/api/v2/check/update/{platformId}"
                    .replace("{platformId}", "" + pId);
            nortavanVolley.makingJsonRequest(this, Release.class,
                    Request.Method.GET, url, null);
        } else {
            launchActivity();
        }
    }

    @Override
    public void onVolleyResultListener(Object object, String url) {
        if (object instanceof Release) {
            Release release = (Release) object;
            onResultListener(release);
        }

    }
}
