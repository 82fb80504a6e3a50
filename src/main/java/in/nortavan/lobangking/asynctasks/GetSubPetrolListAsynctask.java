/*
 * Loads the petrol sub-categories for one parent id at the user's stored coordinates and hands a
 * non-empty list to a ResultCallBack. Credentials and the LAT/LNG values are read from shared
 * preferences in the constructor. A progress dialog is shown before the request on the UI thread.
 * The GET runs in doInBackground, and onPostExecute dismisses the dialog before checking the
 * result. Errors are logged and turned into a null result, and the callback is not called for a
 * null or empty result.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import in.nortavan.lobangking.dtos.PetrolSubCategory;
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

public class GetSubPetrolListAsynctask extends AsyncTask<Void, Void, List<PetrolSubCategory>> {

    String userName;
    String passWord;
    ResultCallBack resultCallBack;
    private Context context;
    private Dialog mdialog;
    private boolean isDialogCancled = false;
    /**
     * Parent id sent as the first variable of GET_SUB_PETROL_URL. It is final because it is fixed
     * per task instance.
     */
    private final Long id;
    private Double latitude;
    private Double longitude;

    public GetSubPetrolListAsynctask(Context context, ResultCallBack suggestionCallback,Long id) {
        this.context = context;

        this.id = id;
        this.resultCallBack = suggestionCallback;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
        // A null or empty "LAT" preference becomes the string "0.0", so latitude defaults to 0.0.
        // The same rule applies to longitude on the next line.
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
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected List<PetrolSubCategory> doInBackground(Void... params) {
        // Do a get
        try {

            // The three trailing arguments expand the URL template placeholders in order, and the
            // response body is deserialised straight into a PetrolSubCategory array.
            PetrolSubCategory[] dealOutletResponse = NortavanRestTemplate.getInstance(userName, passWord)
                    .getRestTemplate(context)
                    .getForObject(Constants.GET_SUB_PETROL_URL, PetrolSubCategory[].class,
                            id,latitude,longitude);

            List<PetrolSubCategory> suggestions = new ArrayList<PetrolSubCategory>();
            if (dealOutletResponse != null && dealOutletResponse.length>0) {
                // The list is a fixed-size view backed by the response array.
                suggestions = Arrays.asList(dealOutletResponse);
                return suggestions;
            }

        } catch (HttpClientErrorException e) {
            // Client-side HTTP errors such as 401 are printed here and produce the null return
            // below.
            e.printStackTrace();

            if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {

            }
        } catch (Exception e) {
            // Any other failure, including a RestTenplateErrorResponse, is printed and logged
            // under the tag "Exception".
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof RestTenplateErrorResponse) {
            }
        }
        // Null covers every failure path as well as an empty or missing array.
        return null;
    }

    @Override
    protected void onPostExecute(List<PetrolSubCategory> suggestions) {
        super.onPostExecute(suggestions);

        // The dialog is closed first, so it disappears whether or not any data arrived.
        if (!isDialogCancled) {
            if (mdialog != null)
                mdialog.dismiss();
        }
        // For example, a three-element list is passed on, while null or an empty list is dropped
        // silently.
        if (suggestions != null  && suggestions.size() > 0) {
            resultCallBack.onResultListener(suggestions);
        }

    }
}
