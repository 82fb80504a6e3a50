/*
 * Asks the server, without credentials, for the latest release of platform 1. The Release is
 * passed to the callback only when one comes back. No dialog is shown, and on failure the callback
 * is never called.
 */
package in.nortavan.lobangking.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.nortavan.lobangking.dtos.Release;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

public class UpdateCheckAsynctask extends AsyncTask<Void, Void, Release> {

    private Context context;
    ResultCallBack resultCallBack;

    String userName;
    String passWord;
    /**
     * Fixed platform ID, substituted into the platformId variable of the update-check URL.
     */
    Long platformId=1L;

    public UpdateCheckAsynctask(ResultCallBack resultCallBack, Context context) {
        this.context = context;
        this.resultCallBack = resultCallBack;
    }

    @Override
    protected Release doInBackground(Void... params) {
        try {
            Release release = NortavanRestTemplate.getInstance(null, null).getRestTemplate(context)
                    .getForObject("https://admin.shop.example/app/api/v2/check/update/{platformId}", Release.class, platformId);
            return release;
        } catch (RestTenplateErrorResponse response) {
            Log.d("", "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof RestTenplateErrorResponse) {}
        }
        return null;
    }

    @Override
    protected void onPostExecute(Release release) {
        super.onPostExecute(release);

        if (release != null) {
            resultCallBack.onResultListener(release);
        }
    }
}
