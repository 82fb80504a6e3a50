/*
 * Adds a deal at an outlet to the user's favourites, or removes it, depending on state, and
 * reports the server's CommonResponse. The constructor captures the deal and outlet ids and reads
 * credentials from shared preferences. doInBackground issues one GET to either the remove or the
 * make URL and flags unauthorised outcomes in statusCode. onPostExecute closes the dialog, then
 * logs out on 401, or toasts the server message, raises the application's favourite-refresh flag
 * and calls back with CAN_FAV, or reports a generic error.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class MakeFavouriteAsynctask extends AsyncTask<Void, Void, CommonResponse> {

    String userName;
    String passWord;
    Long dealId;
    ResultCallBack resultCallBack;
    private Context context;
    private Dialog mdialog;
    private boolean isDialogCancled = false;
    private int statusCode;
    private final Long outletId;
    /**
     * Current favourite state as given by the caller: true sends the remove request, false sends
     * the add request.
     */
    boolean state;

    public MakeFavouriteAsynctask(Context context, ResultCallBack suggestionCallback, Long dealId, Long outletId, boolean state) {
        this.context = context;
        this.resultCallBack = suggestionCallback;
        this.dealId = dealId;
        this.outletId = outletId;
        this.state = state;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected CommonResponse doInBackground(Void... voids) {
        // Do a get
        try {

            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord)
                    .getRestTemplate(context);


            CommonResponse response;

            // Both URLs take the same two template variables in the same order: deal id, then
            // outlet id.
            if (state)
                response = restTemplate.getForObject(Constants.REMOVE_FAVOURITE_DEAL_URL, CommonResponse.class,
                        dealId, outletId);
            else
                response = restTemplate.getForObject(Constants.MAKE_FAVOURITE_DEAL_URL, CommonResponse.class,
                        dealId, outletId);

            return response;

        } catch (HttpClientErrorException e) {
            e.printStackTrace();

            if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
                // Read on the UI thread in onPostExecute after this background work finishes.
                statusCode = 401;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof RestTenplateErrorResponse) {
                // A server error body with UNAUTHORISED_CODE is handled exactly like an HTTP 401.
                CommonResponse errorResponse = ((RestTenplateErrorResponse) e).getErrorResponse();

                //Check for unauthorised
                if (errorResponse != null && errorResponse.getCode() == Constants.UNAUTHORISED_CODE) {
                    statusCode = 401;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);

        if (!isDialogCancled) {
            if (mdialog != null)
                mdialog.dismiss();
        }

        // The early return skips both the favourite-refresh flag and the callback.
        if (statusCode == 401) {
            // Invalid credentials: log out
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
            return;
        }
        if (commonResponse != null) {
            // The "" prefix turns the message into a String, so a null message shows as the text
            // "null" rather than failing.
            Toast.makeText(context, "" + commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
            // The flag lives on the application singleton, so other screens can see that
            // favourites changed and reload.
            LbkApplication.getInstance().setFavRefresh(true);
            // CAN_FAV is passed as the tag so a callback shared between several requests can tell
            // this result apart.
            resultCallBack.onResultListener(commonResponse, Constants.CAN_FAV);

        } else {
            // Covers every non-401 failure, since all of them return null from doInBackground.
            resultCallBack.onErrorListener("Request failed, Please try again");
        }

    }
}
