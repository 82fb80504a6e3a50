/*
 * Looks up deals for a promo code by posting a SearchBean with view set to 1. The URI variables of
 * Constants.PROMO_CODE_URL are filled from the code, its state flag, the stored location, the
 * search term, the page number and Constants.PAGE_SIZE. A 401 reply ends in a toast and
 * LbkUtils.logOut, and an error body from RestTenplateErrorResponse is handed to onResultListener
 * as a CommonResponse. Otherwise the CategoryResponse, or null with a failure toast, goes to
 * onResultListener, so the receiver gets either type or null.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.CategoryResponse;
import in.nortavan.lobangking.dtos.SearchBean;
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

/**
 * Promo Deal request Asynctask
 */

public class PromoDealRequestAsynctask extends AsyncTask<Void, Void, CategoryResponse> {
    ResultCallBack resultCallBack;
    String userName;
    String passWord;
    String toastMsg;
    private boolean isDialogCancled = false;
    private Dialog mdialog;
    /**
     * The default of 1 is always overwritten by the constructor argument.
     */
    private int pageNo = 1;
    private Context context;
    private String promoCode;
    private boolean promoStatus;
    private CommonResponse commonResponse;
    private SearchBean searchBean;
    Double latitude;
    Double longitude;
    private String search;
    /**
     * Set to 401 only for an HTTP 401 reply; it stays 0 otherwise and is checked first in
     * onPostExecute.
     */
    private int statusCode;
    private boolean statusFB;

    public PromoDealRequestAsynctask(ResultCallBack resultCallBack, String promoCode, boolean state, Context context, int pageNo) {
        this.context = context;
        this.promoCode = promoCode;
        this.promoStatus = state;
        this.resultCallBack = resultCallBack;
        this.searchBean = new SearchBean();
        // The request body carries only this one field, view, set to 1.
        this.searchBean.setView(1);
        this.pageNo = pageNo;
        this.toastMsg = context.getResources().getString(R.string.promo_fail_text);
        // A missing or empty stored LAT falls back to "0.0", giving 0.0. A stored value that is
        // not a number makes parseDouble throw NumberFormatException from the constructor. The LNG
        // line below works the same way.
        latitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT"));
        longitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG"));
        statusFB = LbkUtils.getFromSharedPreference(context, Constants.IS_FB_LOGIN).equalsIgnoreCase("true");
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected CategoryResponse doInBackground(Void... params) {
        CategoryResponse listingItems = null;
        try {
            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            // URI variables are substituted by position, so this argument order must match the
            // placeholders in PROMO_CODE_URL.
            listingItems = restTemplate.postForObject(Constants.PROMO_CODE_URL, searchBean, CategoryResponse.class, promoCode, promoStatus, latitude, longitude, search, pageNo, Constants.PAGE_SIZE);
        } catch (HttpClientErrorException e) {
            Log.d("", "");
            HttpStatus status = e.getStatusCode();
            if (status.equals(HttpStatus.UNAUTHORIZED)) {
                // Other 4xx statuses leave statusCode at 0 and commonResponse null, so they end in
                // the failure toast.
                statusCode = 401;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof RestTenplateErrorResponse) {
                RestTenplateErrorResponse eR = (RestTenplateErrorResponse) e;
                // Only a non-null error body is kept; a RestTenplateErrorResponse without one also
                // ends in the failure toast.
                if (eR != null && eR.getErrorResponse() != null) {
                    this.commonResponse = eR.getErrorResponse();
                }
            }
        }
        return listingItems;
    }

    @Override
    protected void onPostExecute(CategoryResponse listingItems) {
        super.onPostExecute(listingItems);
        if (!isDialogCancled && mdialog != null)
            mdialog.dismiss();
        // Order matters: the 401 check wins over any error body, and an error body wins over the
        // deal list.
        if (statusCode == 401) {
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
            return;
        }
        if (commonResponse != null) {
            resultCallBack.onResultListener(commonResponse);
            return;
        } else if (listingItems != null) {
            resultCallBack.onResultListener(listingItems);
        } else {
            // The callback still fires, with null, before the R.string.promo_fail_text message is
            // shown.
            resultCallBack.onResultListener(listingItems);
            Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
        }


    }
}
