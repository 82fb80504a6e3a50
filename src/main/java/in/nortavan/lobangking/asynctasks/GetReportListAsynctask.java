/*
 * Fetches the list of reporting reasons, stores it on the LbkApplication singleton and hands it to
 * a ResultCallBack with code 2000. No dialog is shown. userName and passWord are never assigned,
 * so the template is requested with null for both. Any exception, or an empty array, ends as a
 * null result.
 */
package in.nortavan.lobangking.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.dtos.ReportListingMeta;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * GetReportListAsynctask-is used for calling the service and getting reporting reason.
 */

public class GetReportListAsynctask extends AsyncTask<Void, Void, List<ReportListingMeta>> {

    private Context context;
    ResultCallBack resultCallBack;
    String userName, passWord;

    public GetReportListAsynctask(Context context, ResultCallBack resultCallBack) {
        this.context = context;
        this.resultCallBack = resultCallBack;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<ReportListingMeta> doInBackground(Void... params) {
        try {
            RestTemplate template = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            ReportListingMeta[] list = template.getForObject(Constants.GET_REPORTING_REASON, ReportListingMeta[].class);
            List<ReportListingMeta> categoryList = new ArrayList<>();
            // A null or empty array skips the return and falls through to null, the same as a
            // failed request.
            if (list != null && list.length > 0) {
                categoryList = Arrays.asList(list);
                return categoryList;
            }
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
        return null;
    }

    @Override
    protected void onPostExecute(List<ReportListingMeta> categoryList) {
        super.onPostExecute(categoryList);
        if (categoryList != null && categoryList.size() > 0) {
            // The list is stored before the callback runs, so LbkApplication already holds it when
            // the callback is invoked. On a failed or empty fetch neither step happens: the stored
            // list stays as it was and the callback is not invoked at all.
            LbkApplication.getInstance().setReportListingMetas(categoryList);
            resultCallBack.onResultListener(categoryList,2000);
        }
    }
}
