/*
 * Submits a KopeDealBean to the server as either a kope or a redeem request, with or without a
 * stamp, and returns the server's Redeem reply through a ResultCallBack. The constructor reads
 * credentials and replaces the bean's deal options with an empty list before anything is sent.
 * doInBackground chooses one of four POST URLs from fromWhere and stampStatus. The error path
 * keeps the server's error body in commonResponse for onPostExecute. onPostExecute logs out on an
 * unauthorised outcome, otherwise it delivers the error body, the Redeem, or null.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.nortavan.lobangking.dtos.DealOption;
import in.nortavan.lobangking.dtos.KopeDealBean;
import in.nortavan.lobangking.dtos.Redeem;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Async task to kope or redeem a deal.
 *
 */
public class KopeAsyncTask extends AsyncTask<String, String, Redeem> {


    String userName;
    String passWord;
    KopeDealBean kopeDealBean;
    private Context context;
    private ResultCallBack resultCallBack;
    private Dialog mdialog;
    private CommonResponse commonResponse;
    private int statusCode;
    int fromWhere;
    /**
     * Picks the stamp variant of the chosen endpoint when true.
     */
    boolean stampStatus;


    public KopeAsyncTask(Context context, ResultCallBack resultCallBack, KopeDealBean kopeDealBean, boolean stampStatus, int fromWhere) {

        this.context = context;
        this.resultCallBack = resultCallBack;
        this.kopeDealBean = kopeDealBean;
        this.fromWhere = fromWhere;
        this.stampStatus = stampStatus;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);

        // This mutates the caller's bean, so whatever deal options it held are cleared before the
        // POST.
        List<DealOption> dealOptionList = new ArrayList<DealOption>();
        this.kopeDealBean.setDealOptions(dealOptionList);

    }

    @Override
    protected void onPreExecute() {
        // The dialog is only shown for an Activity context. With any other Context, mdialog stays
        // null and onPostExecute skips dismissal.
        if (context instanceof Activity) {
            mdialog = MyDialog.showImageDialog(context);
        }

    }

    @Override
    protected Redeem doInBackground(String... strings) {

        try {

            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord)
                    .getRestTemplate(context);

            // The values 993 and 994 route to the redeem URLs; every other value routes to the
            // kope URLs.
            if (fromWhere == 994 || fromWhere == 993) {

                // The bean is sent as the request body, and the reply is mapped to Redeem.
                if (stampStatus)
                    return restTemplate.postForObject(Constants.REDEEM_WITH_STAMP_URL, kopeDealBean, Redeem.class);
                else
                    return restTemplate.postForObject(Constants.REDEEM_URL, kopeDealBean, Redeem.class);

            } else {
                if (stampStatus)
                    return restTemplate.postForObject(Constants.KOPE_WITH_STAMP_URL, kopeDealBean, Redeem.class);
                else
                    return restTemplate.postForObject(Constants.KOPE_URL, kopeDealBean, Redeem.class);
            }

        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {// Status code 401
                statusCode = 401;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof RestTenplateErrorResponse) {
                // Kept in a field rather than a local so onPostExecute can hand the server's error
                // body to the caller.
                commonResponse = ((RestTenplateErrorResponse) e).getErrorResponse();

                //Check for unauthorized
                if (commonResponse != null && commonResponse.getCode() == Constants.UNAUTHORISED_CODE) {
                    statusCode = 401;
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Redeem redeem) {

        // The isShowing check covers a dialog that was never created or has already been closed.
        if (mdialog != null && mdialog.isShowing())
            mdialog.dismiss();

        // An unauthorised outcome wins over every other result: toast, logout, and no callback.
        if (statusCode == 401) {
            // Invalid credentials: log out
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
            return;
        }


        // An error body takes priority over the Redeem. It is only set when a
        // RestTenplateErrorResponse was caught, and in that case redeem is null anyway.
        if (commonResponse != null) {
            resultCallBack.onResultListener(commonResponse);
        } else {
            if (redeem != null) {
                resultCallBack.onResultListener(redeem);
            } else {
                // Both values are null here, so the callback's single-argument overload receives a
                // null CommonResponse to signal failure.
                resultCallBack.onResultListener(commonResponse);

            }
        }

    }
}
