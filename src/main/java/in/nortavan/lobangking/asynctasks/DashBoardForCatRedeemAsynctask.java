/*
 * Posts a SearchBean to one of four redeem-deal search endpoints and returns one page of
 * CategoryResponse to a ResultCallBack. The constructor takes a snapshot of the stored credentials
 * and location. doInBackground uses a secure endpoint when both credentials are stored. It uses an
 * MRT endpoint when the bean has a sub-MRT id, and otherwise one that takes coordinates.
 * Unauthorised failures become statusCode 401, which onPostExecute checks first. A null result
 * still reaches onResultListener before the error message.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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

public class DashBoardForCatRedeemAsynctask extends AsyncTask<Void, Void, CategoryResponse> {

	/**
	 * Stays 0 unless doInBackground finds an unauthorised error; it is written on the background
	 * thread and read in onPostExecute.
	 */
	private int statusCode;
	private Dialog mdialog;

	/**
	 * Nothing in this class sets it to true, so the dialog is dismissed whenever one was created.
	 */
	private boolean isDialogCancled = false;
	private Context context;
	/**
	 * onPostExecute compares this with 1 to tell the first page of an unfiltered load from later
	 * pages or searches.
	 */
	private int pageNo;
	private String search;
	boolean showProgressBar;
    private Double latitude;
    private Double longitude;
	ResultCallBack resultCallBack;
	String toastMsg;
	SearchBean searchBean;
    String userName, passWord;

	public DashBoardForCatRedeemAsynctask(Context context,
                                          ResultCallBack resultCallBack, SearchBean bean, String search, boolean showProgressBar, int pageNo) {
		this.context = context;
		this.pageNo = pageNo;
		this.search = search;
		this.showProgressBar = showProgressBar;
		this.resultCallBack = resultCallBack;
		this.searchBean = bean;

        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
        // A missing or empty stored value falls back to "0.0", so with no saved location both
        // coordinates are 0.0. A stored value that is not a number makes parseDouble throw from
        // the constructor.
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
		// When no progress bar is wanted, mdialog stays null and onPostExecute skips the dismiss.
		if (showProgressBar)
			mdialog = MyDialog.showImageDialog(context);
	}

	@Override
	protected CategoryResponse doInBackground(Void... params) {

		try {
            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            CategoryResponse res = null;
            // With a null searchBean no request is made; the method returns null, which
            // onPostExecute reports as no results.
            if (searchBean != null) {
                // The secure endpoints need both the username and the password to be non-empty; if
                // either is missing, the public endpoints are used.
                if(! TextUtils.isEmpty(userName) && ! TextUtils.isEmpty(passWord)) {
                    if(searchBean.getSubMrtsId()!=null) {
                        // The MRT variants leave out the coordinates. Their URL variables are
                        // false, the search text, the page number and Constants.PAGE_SIZE, in that
                        // order.
                        res = restTemplate.postForObject(Constants.DEAL_SEARCH_REDEEM_SECURE_MRT_URL, searchBean, CategoryResponse.class,false, search, pageNo, Constants.PAGE_SIZE);
                    }else {
                        res = restTemplate.postForObject(Constants.DEAL_SEARCH_REDEEM_SECURE_URL, searchBean, CategoryResponse.class,false, latitude, longitude, search, pageNo, Constants.PAGE_SIZE);
                    }
                } else {
                    if(searchBean.getSubMrtsId()!=null){
                        res = restTemplate.postForObject(Constants.DEAL_REDEEM_SEARCH_MRT_URL, searchBean, CategoryResponse.class,false, search, pageNo, Constants.PAGE_SIZE);
                    }else {
                        res = restTemplate.postForObject(Constants.DEAL_REDEEM_SEARCH_URL, searchBean, CategoryResponse.class,false, latitude, longitude, search, pageNo, Constants.PAGE_SIZE);
                    }
                }
                return res;
            }
		}catch (HttpClientErrorException e) {
            e.printStackTrace();
            // Only an HTTP 401 sets statusCode. Other client errors leave it at 0 and fall through
            // to the null return.
            if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
                statusCode = 401;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if(e instanceof RestTenplateErrorResponse){
                CommonResponse cresponse=((RestTenplateErrorResponse)e).getErrorResponse();
                if(cresponse!=null&&cresponse.getCode()== Constants.UNAUTHORISED_CODE){
                    // An unauthorised error body sets statusCode, as an HTTP 401 exception does
                    // above.
                    statusCode = 401;
                }
            }
        }
        return null;
    }

	@Override
	protected void onPostExecute(CategoryResponse response) {
		super.onPostExecute(response);

		if (!isDialogCancled && mdialog != null)
			mdialog.dismiss();

		// Unauthorised wins over any response: a toast, then logout, and the callback is not
		// invoked.
		if(statusCode ==401){
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
        } else if (response != null) {
		    resultCallBack.onResultListener(response);
        } else {
            // Example: pageNo 1 with search "" gives "No deals are available", while pageNo 2, or
            // any non-empty search, gives the browse-by-category message. In both branches
            // onResultListener first receives the null response.
            if(pageNo == 1 && TextUtils.isEmpty(search)){
                resultCallBack.onResultListener(response);
                resultCallBack.onErrorListener("No deals are available");
            }else {
                resultCallBack.onResultListener(response);
                resultCallBack.onErrorListener("No results from search.\nPlease browse by category");
            }

        }
	}

}
