/*
 * Searches deals with a SearchBean filter and a text query, one page at a time, and passes the
 * CategoryResponse to a ResultCallBack. The constructor reads the location only when the bean has
 * no MRT id; otherwise latitude and longitude stay null and are sent as null. doInBackground skips
 * the request when no network is available and picks the secure or public URL by whether
 * credentials are stored. It records unauthorised failures as statusCode 401. onPostExecute logs
 * the user out on 401; otherwise it reports the page, or null followed by a message.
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
import in.nortavan.lobangking.utils.Api;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.DateTime;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class DealFilteredListAsynctask extends AsyncTask<Void, Void, CategoryResponse> {

	private Dialog mdialog;

    /**
     * Holds the error body from a RestTenplateErrorResponse. Here it only decides whether
     * statusCode becomes 401.
     */
    private CommonResponse commonResponse;
	private boolean isDialogCancled = false;
	private Context context;
	private int pageNo;
	private SearchBean searchBean;
	private String search;
	/**
	 * Stays null unless the constructor found no MRT id in the search bean.
	 */
	Double latitude;
	Double longitude;
	ResultCallBack resultCallBack;
    String userName, passWord;
    private int statusCode;

    public DealFilteredListAsynctask(Context context, ResultCallBack resultCallBack,SearchBean searchBean, String search, int pageNo) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.pageNo = pageNo;
        this.searchBean = searchBean;
        this.search = search;

        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);

        // With a null bean, or a bean whose MRT id LbkUtils.isLongEmpty does not judge empty, no
        // coordinates are read, so the location URL variables are null.
        if (searchBean != null && LbkUtils.isLongEmpty(searchBean.getMrtsId())) {
            latitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0"
                    : LbkUtils.getFromSharedPreference(context, "LAT"));
            longitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0"
                    : LbkUtils.getFromSharedPreference(context, "LNG"));
        }
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mdialog = MyDialog.showImageDialog(context);
        // Together with the "End Time" log in onPostExecute, this times the request, formatted in
        // UTC as hours, minutes and seconds.
        Log.d("Start Time"," : "+ DateTime.getFromMilliesInUTC(System.currentTimeMillis(), "hh:mm:ss"));
    }

	@Override
	protected CategoryResponse doInBackground(Void... params) {
		// Without a network no exception occurs and statusCode stays 0, so onPostExecute treats
		// the run as an empty result.
		if (NortavanUtils.getInstance().isNetworkAvailable(context)) {
			try {
				RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName,passWord).getRestTemplate(context);
				// The return value is discarded; postForObject serialises the bean itself.
				Api.toJson(searchBean);
                CategoryResponse res = null;
                if(!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(passWord)){
                    // The URL variables are false, latitude, longitude, the search text, the page
                    // number and Constants.PAGE_SIZE, in that order.
                    res = restTemplate.postForObject(Constants.DEAL_SEARCH_SECURE_URL, searchBean, CategoryResponse.class,false,latitude,longitude,search,pageNo,Constants.PAGE_SIZE);
                }else {
                    res = restTemplate.postForObject(Constants.DEAL_SEARCH_URL, searchBean, CategoryResponse.class,false,latitude,longitude,search,pageNo,Constants.PAGE_SIZE);
                }
                return res;

			} catch (HttpClientErrorException e) {
				e.printStackTrace();
                if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
                    statusCode = 401;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("Exception", e.toString());
                if(e instanceof RestTenplateErrorResponse){
                    commonResponse=((RestTenplateErrorResponse)e).getErrorResponse();
                    // An HTTP 401 and an error body carrying Constants.UNAUTHORISED_CODE both mark
                    // the call as unauthorised. Any other error just returns null.
                    if(commonResponse !=null&&commonResponse.getCode()== Constants.UNAUTHORISED_CODE){
                        statusCode = 401;
                    }
                }
            }
		}
		return null;
	}

	@Override
	protected void onPostExecute(CategoryResponse response) {
		super.onPostExecute(response);

        Log.d("End Time"," : "+ DateTime.getFromMilliesInUTC(System.currentTimeMillis(), "hh:mm:ss"));
		if (!isDialogCancled && mdialog != null) {
			mdialog.dismiss();
		}
        // 401 takes precedence over everything: a toast, then logout, and no callback.
        if(statusCode==401) {
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
		} else if(response != null) {
			resultCallBack.onResultListener(response);
		}else {
            // Example: page 1 with an empty search gives "No deals are available", while any other
            // page or a typed search gives the search message. In both branches onResultListener
            // receives null before the message.
            if(pageNo == 1 && TextUtils.isEmpty(search)){
                resultCallBack.onResultListener(response);
                resultCallBack.onErrorListener("No deals are available");
            }else {
                resultCallBack.onResultListener(response);
                resultCallBack.onErrorListener("No results from search.Please search..");
            }

        }
	}

}
