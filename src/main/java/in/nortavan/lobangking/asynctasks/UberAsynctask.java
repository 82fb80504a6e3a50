/*
 * Requests a ride estimate from the user's last saved location to the deal's coordinates and
 * returns it as an Uber object. The origin is read from shared preferences when the task is built,
 * and a progress dialog covers the request. Every failure returns null, which onPostExecute
 * reports as no cabs available; this task has no logout path.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.Uber;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

public class UberAsynctask extends AsyncTask<Void, Void, Uber> {
    private Dialog mdialog;
    private boolean isDialogCancled = false;
    private Context context;
    ResultCallBack resultCallBack;
    String userName;
    String passWord;
    Deal deal;
    Double latitude;
    Double longitude;

    public UberAsynctask(Context context, ResultCallBack resultCallBack, Deal deal) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.deal = deal;
        // An empty or missing LAT value falls back to "0.0" so parseDouble has a number to read.
        // For example, an empty preference gives latitude 0.0, while a stored "1.35" gives 1.35.
        latitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT"));
        longitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG"));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected Uber doInBackground(Void... params) {
        try {
            // Template variables are filled by position: server ID, origin latitude and longitude,
            // then the deal's latitude and longitude. A null deal throws inside the try and ends
            // in the same null result.
            Uber uber = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context)
                    .getForObject(Constants.UBER_URL, Uber.class, Constants.UBER_SERVER_ID, latitude, longitude, deal.getLatitude(), deal.getLongitude());
            return uber;
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {}
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof RestTenplateErrorResponse) {}
        }
        return null;
    }

    @Override
    protected void onPostExecute(Uber uber) {
        super.onPostExecute(uber);
        if (!isDialogCancled && mdialog != null) {
            mdialog.dismiss();
        }

        // Every failure, whether network, server or parsing, reaches here as null, so the user
        // sees the same message for all of them.
        if(uber!=null) {
            resultCallBack.onResultListener(uber);
        } else {
            resultCallBack.onErrorListener("No cabs available");
        }

    }

}
