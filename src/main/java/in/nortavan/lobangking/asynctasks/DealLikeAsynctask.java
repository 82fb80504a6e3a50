/*
 * Sends a like request for one deal at one outlet. On success it either asks the user to confirm
 * through MyDialog's I-want dialog or reports the result at once. The shared preference
 * "I_WANT_AGREE" decides which: if it is missing or "false", the dialog is shown with this task as
 * its listener and the response as its data. When the yes button fires, favourites are flagged for
 * refresh and the response goes out with Constants.CAN_FAV, the same path taken directly when the
 * preference is set. Unauthorised failures log the user out instead.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.interfaces.OnEventListener;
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

public class DealLikeAsynctask extends AsyncTask<Void, Void, CommonResponse> implements OnEventListener{

	private Dialog mdialog;

	private boolean isDialogCancled = false;
	private Context context;
	private final Long outletId;
	Long dealId;
	ResultCallBack resultCallBack;
    boolean state;
    String userName, passWord;
    /**
     * Stays 0 unless doInBackground sees an unauthorised error.
     */
    private int statusCode;

    public DealLikeAsynctask(Context context, ResultCallBack resultCallBack, Long dealId, Long outletId, boolean state) {
        this.context = context;
        this.resultCallBack = resultCallBack;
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
	protected CommonResponse doInBackground(Void... params) {
		try {
			RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName,passWord).getRestTemplate(context);
            // The deal id and the outlet id fill the URL template in that order.
            CommonResponse res = restTemplate.getForObject(Constants.DEAL_LIKE_URL, CommonResponse.class, dealId, outletId);

			return res;
		} catch (HttpClientErrorException e) {
			e.printStackTrace();
            if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
                statusCode = 401;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            // An error body with Constants.UNAUTHORISED_CODE counts the same as an HTTP 401. Other
            // errors leave statusCode at 0 and return null.
            if(e instanceof RestTenplateErrorResponse){
                CommonResponse response=((RestTenplateErrorResponse)e).getErrorResponse();
                if(response !=null&&response.getCode()== Constants.UNAUTHORISED_CODE){
                        statusCode = 401;
                }
            }
        }
		return null;
	}

	@Override
	protected void onPostExecute(CommonResponse result) {
		super.onPostExecute(result);

		if (!isDialogCancled && mdialog != null)
			mdialog.dismiss();

        if(statusCode ==401){
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
        }else if (result != null) {

            // A missing preference and a value of "false", in any letter case, both show the
            // dialog; any other value skips it. The preference is read twice, once for the null
            // check and once for the comparison.
            if(LbkUtils.getFromSharedPreference(context, "I_WANT_AGREE")==null||
                    LbkUtils.getFromSharedPreference(context, "I_WANT_AGREE").equalsIgnoreCase("false")){
                MyDialog.showIWantDialog(context, this, result);
            }else {
                // Flags the application-wide favourites refresh before the caller is told; the
                // dialog path does the same.
                LbkApplication.getInstance().setFavRefresh(true);
                resultCallBack.onResultListener(result, Constants.CAN_FAV);
            }
		} else {
			// Reached for any failure that is not unauthorised.
			resultCallBack.onErrorListener("Request failed, Please try again");
		}
	}

    @Override
    public void onEventListener(int actionId) {

    }

    @Override
    public void onEventListener(int actionId, Object data) {
        switch (actionId){
            // Only the yes button is handled. Any other action id, or data that is not a
            // CommonResponse, leaves the caller with no callback.
            case R.id.yesButton:
                if(data instanceof CommonResponse){
                    CommonResponse commonResponse=(CommonResponse)data;
                    LbkApplication.getInstance().setFavRefresh(true);
                    resultCallBack.onResultListener(commonResponse,Constants.CAN_FAV);
                }
                break;
        }
    }

}
