/*
 * Fetches one page of the user's favourite deals, filtered by a search string and the last stored
 * location, and delivers the list or an error message to a ResultCallBack. The constructor
 * snapshots credentials and coordinates from shared preferences, and onPreExecute shows a progress
 * dialog. doInBackground makes the request, and onPostExecute dismisses the dialog before choosing
 * a callback. A 401, whether it arrives as an HTTP status or as an error-body code, logs the user
 * out and no callback is made.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import in.nortavan.lobangking.dtos.FavouriteResponse;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Calls the service and fetches the list of favourites.
 */
public class FavouriteListAsynctask extends AsyncTask<Void, Void, List<FavouriteResponse>> {

    private Context context;
    ResultCallBack resultCallBack;
    private int pageNo;
    private boolean isDialogCancled = false;
    private Dialog mdialog;
    private String search;
    private int statusCode;
    Double latitude;
    Double longitude;
    String userName;
    String passWord;

    public FavouriteListAsynctask(Context context, ResultCallBack resultCallBack, String search, int pageNo) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.pageNo = pageNo;
        this.search = search;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
        // An empty or missing stored latitude falls back to "0.0". A non-numeric stored value
        // makes parseDouble throw NumberFormatException from the constructor, and the same holds
        // for longitude below.
        latitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT"));
        longitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG"));
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected List<FavouriteResponse> doInBackground(Void... params) {
        try {
            RestTemplate template = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            // Latitude, longitude, search text, page number and the fixed page size fill the URL
            // template in that order.
            FavouriteResponse[] list = template.getForObject(Constants.FAVOURITE_LIST_URL, FavouriteResponse[].class, latitude, longitude, search, pageNo, Constants.PAGE_SIZE);
            List<FavouriteResponse> lobangResponses = new ArrayList<>();
            // A null or empty array falls through to the final return null, so an empty page is
            // reported exactly like a failed request.
            if (list != null && list.length > 0) {
                lobangResponses = Arrays.asList(list);
                return lobangResponses;
            }
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            HttpStatus statusCode = e.getStatusCode();
            if (statusCode.equals(HttpStatus.UNAUTHORIZED)) {
                this.statusCode = 401;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof RestTenplateErrorResponse) {
                CommonResponse commonResponse = ((RestTenplateErrorResponse) e).getErrorResponse();
                // Unauthorised is also detected from the error body code, besides an HTTP 401 in the
                // catch above.
                if (commonResponse != null && commonResponse.getCode() == Constants.UNAUTHORISED_CODE) {
                    statusCode = 401;
                }
            }
        }
        // Reached on any exception and on an empty page; statusCode alone tells an unauthorised
        // failure apart.
        return null;
    }

    @Override
    protected void onPostExecute(List<FavouriteResponse> lobangResponse) {
        super.onPostExecute(lobangResponse);
        if (!isDialogCancled && mdialog != null) {
            mdialog.dismiss();
        }
        // The dialog is dismissed before this check, so every branch, including the logout, runs
        // with no progress dialog showing.
        if (statusCode == 401) {
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
        } else {
            if (lobangResponse != null) {
                resultCallBack.onResultListener(lobangResponse);
            } else {
                // With a null list, page 1 with no search text (null or "") reports that there are
                // no favourites. Any other case reports an empty search, even an unfiltered page
                // 2. Both branches first pass the null list with flag 1 and then the message.
                if (pageNo == 1 && TextUtils.isEmpty(search)) {
                    resultCallBack.onResultListener(lobangResponse, 1);
                    resultCallBack.onErrorListener("No favourite deals are available");
                } else {
                    resultCallBack.onResultListener(lobangResponse, 1);
                    resultCallBack.onErrorListener("No results from search. Please try again");
                }
            }
        }
    }

}
