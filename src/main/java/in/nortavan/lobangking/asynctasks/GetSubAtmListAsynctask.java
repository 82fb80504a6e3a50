/*
 * Fetches the ATM sub-categories under one parent id for the user's last stored position and
 * passes a non-empty result to a ResultCallBack. The constructor reads the credentials and the
 * LAT/LNG coordinates from shared preferences before the task runs. onPreExecute shows a progress
 * dialog, doInBackground does the GET off the UI thread, and onPostExecute closes the dialog and
 * delivers the list. Failures and empty replies both come back as null, so in those cases the
 * callback is not called.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import in.nortavan.lobangking.dtos.AtmSubCategory;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

public class GetSubAtmListAsynctask extends AsyncTask<Void, Void, List<AtmSubCategory>> {

    String userName;
    String passWord;
    ResultCallBack resultCallBack;
    private Context context;
    private Dialog mdialog;
    private boolean isDialogCancled = false;
    /**
     * Parent category id, used to fill the first template variable of GET_SUB_ATM_URL.
     */
    private final Long id;
    private Double latitude;
    private Double longitude;

    public GetSubAtmListAsynctask(Context context, ResultCallBack suggestionCallback, Long id) {
        this.context = context;
        this.id = id;

        this.resultCallBack = suggestionCallback;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
        // TextUtils.isEmpty is true for both null and "", so a missing or blank LAT preference
        // parses the literal "0.0" and gives 0.0. A stored value that is not a number makes
        // parseDouble throw from this constructor.
        latitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT"));
        longitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG"));
        if (latitude == null) {
            latitude = 0.0;
            longitude = 0.0;
        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is kept in a field so that onPostExecute can close it once the request ends.
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected List<AtmSubCategory> doInBackground(Void... params) {
        // Do a get
        try {

            // RestTemplate fills the URL's template variables in argument order (id, latitude,
            // longitude) and maps the JSON array body onto AtmSubCategory[].
            AtmSubCategory[] dealOutletResponse = NortavanRestTemplate.getInstance(userName, passWord)
                    .getRestTemplate(context)
                    .getForObject(Constants.GET_SUB_ATM_URL, AtmSubCategory[].class,
                            id, latitude, longitude);

            List<AtmSubCategory> suggestions = new ArrayList<AtmSubCategory>();
            if (dealOutletResponse != null && dealOutletResponse.length > 0) {
                // Arrays.asList wraps the array in a fixed-size list, so the receiver cannot add
                // or remove entries.
                suggestions = Arrays.asList(dealOutletResponse);
                return suggestions;
            }

        } catch (HttpClientErrorException e) {
            // HTTP 4xx replies end up here. They are only printed, and the method then falls
            // through to return null.
            e.printStackTrace();

            if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof RestTenplateErrorResponse) {
            }
        }
        // Returned after any exception and after a null or zero-length array. onPostExecute reads
        // null as "no result".
        return null;
    }

    @Override
    protected void onPostExecute(List<AtmSubCategory> suggestions) {
        super.onPostExecute(suggestions);

        if (!isDialogCancled) {
            if (mdialog != null)
                mdialog.dismiss();
        }
        // Only a non-empty list reaches the callback. A failed or empty request leaves the caller
        // without any notification.
        if (suggestions != null && suggestions.size() > 0) {
            resultCallBack.onResultListener(suggestions);
        }

    }
}
