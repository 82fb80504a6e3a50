/*
 * Loads the category list and hands it to a ResultCallBack, showing a progress dialog meanwhile.
 * The constructor reads the stored credentials. doInBackground checks connectivity first, then
 * calls the secure endpoint when both credentials are present and the public one otherwise. Any
 * failure, including having no network, yields null and the generic "Request failed" error.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import in.nortavan.lobangking.dtos.CategoryResponse;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * GetCategoriesAsynctask-is used for getting the list of categories.
 */
public class GetCategoriesAsynctask extends AsyncTask<Void, Void, CategoryResponse> {

    private Context context;
    ResultCallBack resultCallBack;
    private boolean isDialogCancled = false;
    private Dialog mdialog;
    private final String userName;
    private final String passWord;

    public GetCategoriesAsynctask(Context context, ResultCallBack resultCallBack) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        userName=LbkUtils.getFromSharedPreference(context,Constants.USER_NAME);
        passWord=LbkUtils.getFromSharedPreference(context,Constants.PASSWORD);
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog= MyDialog.showImageDialog(context);
    }

    @Override
    protected CategoryResponse doInBackground(Void... params) {
        // With no network the request is skipped entirely and null is returned.
        if(NortavanUtils.getInstance().isNetworkAvailable(context)) {
            try {
                RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
                // The secure URL needs both user name and password to be non-empty, and
                // TextUtils.isEmpty treats null as empty. For example, a stored name with an empty
                // password falls back to the public GET_CATEGORIES endpoint.
                return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord) ? restTemplate.getForObject(Constants.GET_CATEGORIES_SECURE, CategoryResponse.class) : restTemplate.getForObject(Constants.GET_CATEGORIES, CategoryResponse.class);
            } catch (HttpClientErrorException e) {
                e.printStackTrace();
                if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("Exception", e.toString());
                if (e instanceof RestTenplateErrorResponse) {

                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(CategoryResponse response) {
        super.onPostExecute(response);
        // The dialog is dismissed before either callback, so the callback runs with no progress
        // dialog on screen.
        if(!isDialogCancled&&mdialog!=null){
            mdialog.dismiss();
        }
        if(response!=null) {
            resultCallBack.onResultListener(response);
        }else {
            resultCallBack.onErrorListener("Request failed");
        }
    }
}
