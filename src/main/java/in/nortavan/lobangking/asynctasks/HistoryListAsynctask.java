/*
 * Retrieves one page of the user's history, either the general history or the redeem history,
 * optionally filtered by a search string, and reports it through a ResultCallBack. The constructor
 * stores the query parameters and reads credentials from shared preferences. doInBackground picks
 * the endpoint from fromWhere, performs the GET, and records an unauthorised outcome in
 * statusCode. onPostExecute then either logs the user out or forwards the response together with
 * fromWhere, adding an error message when no history list came back.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import in.nortavan.lobangking.dtos.LobangHistoryResponse;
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

public class HistoryListAsynctask extends AsyncTask<Void, Void, LobangHistoryResponse> {

    String userName;
    String passWord;
    ResultCallBack resultCallBack;
    /**
     * Endpoint selector and tag: 1 means HISTORY_URL, any other value means REDEEM_HISTORY_URL. It
     * is also echoed back to the callback so the receiver can tell which list this is.
     */
    int fromWhere;
    private Context context;
    private Dialog mdialog;
    private boolean isDialogCancled = false;
    private String search;
    /**
     * One-based page index. Page 1 with an empty search decides which "nothing found" message is
     * shown.
     */
    private int pageNo;
    /**
     * Set to 401 on an HTTP 401 or when the server's error body carries UNAUTHORISED_CODE, and
     * read on the UI thread to force a logout.
     */
    private int statusCode;

    public HistoryListAsynctask(Context context, ResultCallBack suggestionCallback, String search, int pageNo, int fromWhere) {
        this.context = context;
        this.resultCallBack = suggestionCallback;
        this.pageNo = pageNo;
        this.search = search;
        this.fromWhere = fromWhere;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected LobangHistoryResponse doInBackground(Void... params) {
        // Do a get
        try {
            LobangHistoryResponse dealOutletResponse;
            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);

            if (fromWhere == 1) {
                // URI variables fill the template in order: search text, page number, then
                // Integer.MAX_VALUE as the third value. Both endpoints use the same three-variable
                // shape.
                dealOutletResponse = restTemplate.getForObject(Constants.HISTORY_URL, LobangHistoryResponse.class, search, pageNo, Integer.MAX_VALUE);
            } else {
                dealOutletResponse = restTemplate.getForObject(Constants.REDEEM_HISTORY_URL, LobangHistoryResponse.class, search, pageNo, Integer.MAX_VALUE);
            }

            return dealOutletResponse;


        } catch (HttpClientErrorException e) {
            e.printStackTrace();

            // Only an HTTP 401 marks the task as unauthorised. Other client errors fall through to
            // a plain null result.
            if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
                statusCode = 401;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof RestTenplateErrorResponse) {
                // The custom error carries the server's parsed error body. A body code equal to
                // UNAUTHORISED_CODE is treated the same as an HTTP 401.
                CommonResponse errorResponse = ((RestTenplateErrorResponse) e).getErrorResponse();

                //Check for unauthorized
                if (errorResponse != null && errorResponse.getCode() == Constants.UNAUTHORISED_CODE) {
                    statusCode = 401;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(LobangHistoryResponse dealOutletResponse) {
        super.onPostExecute(dealOutletResponse);

        // Dismissing before the 401 check keeps the dialog from staying on screen when the method
        // returns early to log out.
        if (!isDialogCancled) {
            if (mdialog != null)
                mdialog.dismiss();
        }

        // Logout returns immediately, so the callback is not called at all for an unauthorised
        // request.
        if (statusCode == 401) {
            // Invalid credentials: log out
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
            return;
        }

        // A response only counts as data when its redeem-history list is present.
        if (dealOutletResponse != null && dealOutletResponse.getRedeemHistoryResponses()!=null) {

            resultCallBack.onResultListener(dealOutletResponse, fromWhere);
        } else {
            // The callback still receives the response (which may be null) before the error text.
            // For example, pageNo 1 with search "" gives "No deals are available".
            if (pageNo == 1 && TextUtils.isEmpty(search)) {
                resultCallBack.onResultListener(dealOutletResponse, fromWhere);
                resultCallBack.onErrorListener("No deals are available");

            } else {
                // Reached for any page after the first, or for any non-empty search. For example,
                // pageNo 2 with search "" shows the search message.
                resultCallBack.onResultListener(dealOutletResponse, fromWhere);
                resultCallBack.onErrorListener("No results from search.\nPlease browse by category");

            }
        }


    }
}
