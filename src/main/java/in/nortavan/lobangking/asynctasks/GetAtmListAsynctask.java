/*
 * Fetches the ATM category list in the background and stores it on the LbkApplication singleton,
 * with no dialog and no callback. userName and passWord are never assigned here, so the template
 * is requested with null for both. Exceptions are printed and logged, and the task then yields
 * null.
 */
package in.nortavan.lobangking.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.dtos.AtmCategory;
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
 * GetAtmListAsynctask-is used for calling the service to fetch atm category.
 */
public class GetAtmListAsynctask extends AsyncTask<Void, Void, List<AtmCategory>> {

    private Context context;
    String userName, passWord;

    public GetAtmListAsynctask(Context context) {
        this.context = context;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<AtmCategory> doInBackground(Void... params) {
        try {
            RestTemplate template = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            AtmCategory[] list = template.getForObject(Constants.GET_ATM_URL, AtmCategory[].class);
            List<AtmCategory> atmCategories = new ArrayList<>();
            // A null or empty array falls through to return null, the same as a failed request.
            if (list != null && list.length > 0) {
                atmCategories = Arrays.asList(list);
                return atmCategories;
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
    protected void onPostExecute(List<AtmCategory> categoryList) {
        super.onPostExecute(categoryList);
        // Only a non-empty list replaces the stored one, so a failed or empty fetch leaves
        // whatever list the application already holds.
        if (categoryList != null && categoryList.size() > 0) {
            LbkApplication.getInstance().setAtmCategoryList(categoryList);
        }
    }
}
