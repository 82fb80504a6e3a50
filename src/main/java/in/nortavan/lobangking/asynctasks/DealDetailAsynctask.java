/*
 * Fetches the details of one deal at one outlet, sending the stored location, and delivers them to
 * a ResultCallBack. The constructor reads the credentials and coordinates. doInBackground uses the
 * secure URL when both credentials are stored and the public one otherwise. An error body from a
 * RestTenplateErrorResponse is kept and, in onPostExecute, passed to onResultListener ahead of any
 * result. When there is neither an error body nor a result, onErrorListener gets a retry message.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import in.nortavan.lobangking.dtos.DealDetailsResponse;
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

public class DealDetailAsynctask extends AsyncTask<Void, Void, DealDetailsResponse> {

	private Dialog mdialog;

	private boolean isDialogCancled = false;
	private Context context;
	private Long outletId;
	private Long dealId;
    private Double latitude;
    private Double longitude;
	ResultCallBack resultCallBack;
	/**
	 * Filled only from a RestTenplateErrorResponse in doInBackground, and read in onPostExecute
	 * once the background work has ended.
	 */
	CommonResponse commonResponse;
    String userName, passWord;

	public DealDetailAsynctask(Context context,	ResultCallBack resultCallBack, Long dealId, Long outletId) {
        super();
		this.context = context;
		this.dealId = dealId;
		this.outletId = outletId;
		this.resultCallBack = resultCallBack;

        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
        // Empty or missing stored coordinates become 0.0, so the request always carries numeric
        // latitude and longitude.
        latitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT"));
        longitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG"));
        if(latitude==null){
            latitude=0.0;
            longitude=0.0;
        }
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Unlike CheckKopeStatusAsyncTask, the dialog is shown without first checking that the
		// Context is an Activity.
		mdialog = MyDialog.showImageDialog(context);
	}

	@Override
	protected DealDetailsResponse doInBackground(Void... params) {
		try {
			RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName,passWord).getRestTemplate(context);
            DealDetailsResponse res = null;
            // The secure URL needs both the username and the password to be non-empty. Both URLs
            // take the deal id, outlet id, latitude and longitude as their URL variables, in that
            // order.
            if(!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(passWord)){
                res = restTemplate.getForObject(Constants.DEAL_DETAIL_SECURE_URL, DealDetailsResponse.class,dealId,outletId,latitude,longitude);
            }else {
                res = restTemplate.getForObject(Constants.DEAL_DETAIL_URL, DealDetailsResponse.class, dealId,outletId,latitude,longitude);
            }
            return res;

		} catch (HttpClientErrorException e) {
			e.printStackTrace();
			if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("Exception", e.toString());
            if(e instanceof RestTenplateErrorResponse){
                commonResponse = ((RestTenplateErrorResponse) e).getErrorResponse();
            }
		}
		return null;
	}

	@Override
	protected void onPostExecute(DealDetailsResponse result) {
		super.onPostExecute(result);

		if (!isDialogCancled && mdialog != null)
			mdialog.dismiss();
        // The error body goes through onResultListener, not onErrorListener, so the caller has to
        // inspect the CommonResponse code itself; no logout happens in this class.
        if(commonResponse!=null) {
            resultCallBack.onResultListener(commonResponse);
        }else if (result != null) {
			resultCallBack.onResultListener(result);
		} else {
			resultCallBack.onErrorListener("No able to get detail, try again");
		}
	}

}
