/*
 * Fetches the UserReview identified by a deal, outlet and redeem id and returns it through a
 * ResultCallBack, with a progress dialog shown for the duration. The constructor keeps the three
 * ids and the stored credentials. doInBackground issues one authenticated GET and returns null on
 * any exception. onPostExecute dismisses the dialog, then calls onResultListener with the review
 * or onErrorListener with "Request failed".
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.nortavan.lobangking.dtos.UserReview;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * GetDealReviewAsynctask-is used for calling the service and getting user reviews.
 */

public class GetDealReviewAsynctask extends AsyncTask<Void, Void, UserReview> {

    private Context context;
    ResultCallBack resultCallBack;
    private boolean isDialogCancled = false;
    private Dialog mdialog;
    private Long dealId, redeemId, outletId;
    String userName, passWord;

    /**
     * The parameters come in the order deal, outlet, redeem, while the fields are declared as
     * deal, redeem, outlet. The assignments below match by name, not by position.
     */
    public GetDealReviewAsynctask(Context context, ResultCallBack resultCallBack, Long dealId, Long outletId, Long redeemid) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.dealId = dealId;
        this.redeemId = redeemid;
        this.outletId = outletId;
        userName=LbkUtils.getFromSharedPreference(context,Constants.USER_NAME);
        passWord=LbkUtils.getFromSharedPreference(context,Constants.PASSWORD);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected UserReview doInBackground(Void... params) {
        try {
            RestTemplate template = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            // The ids fill the URL template as deal, outlet, redeem, which matches the
            // constructor's parameter order.
            return template.getForObject(Constants.GET_DEAL_REVIEW_URL, UserReview.class,dealId,outletId,redeemId);
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            HttpStatus statusCode = e.getStatusCode();
            if (statusCode.equals(HttpStatus.UNAUTHORIZED)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            boolean isRestTemplateError = false;
            if (e instanceof RestTenplateErrorResponse) {
                isRestTemplateError = true;
            }
        }
        // A 401 and an error body are not told apart from other failures here; each ends as null
        // and the generic error.
        return null;
    }

    @Override
    protected void onPostExecute(UserReview review) {
        super.onPostExecute(review);
        if (!isDialogCancled && mdialog != null) {
            mdialog.dismiss();
        }
        if (review != null) {
            resultCallBack.onResultListener(review);
        } else {
            resultCallBack.onErrorListener("Request failed");
        }
    }
}
