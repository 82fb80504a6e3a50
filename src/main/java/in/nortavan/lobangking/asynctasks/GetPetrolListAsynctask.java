/*
 * Fetches the petrol category list in the background and, when it is non-empty, stores it on the
 * LbkApplication singleton. No dialog is shown and no callback is made. userName and passWord are
 * never assigned, so the template is requested with null for both. Exceptions are printed and
 * logged, and the task then yields null.
 */
package in.nortavan.lobangking.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.dtos.PetrolCategory;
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
 * GetPetrolListAsynctask-is used for calling the service to fetch the list of petrol categories.
 */

public class GetPetrolListAsynctask extends AsyncTask<Void, Void, List<PetrolCategory>> {

    private Context context;
    String userName, passWord;

    public GetPetrolListAsynctask(Context context) {
        this.context = context;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<PetrolCategory> doInBackground(Void... params) {
        try {
            RestTemplate template = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            PetrolCategory[] list = template.getForObject(Constants.GET_PETROL_URL, PetrolCategory[].class);
            List<PetrolCategory> categoryList = new ArrayList<>();
            // A null or empty array falls through to return null.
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
    protected void onPostExecute(List<PetrolCategory> categoryList) {
        super.onPostExecute(categoryList);
        // A failed or empty fetch leaves the application's existing petrol list unchanged, since
        // only a non-empty result is stored.
        if (categoryList != null && categoryList.size() > 0) {
            LbkApplication.getInstance().setPetrolCategoryList(categoryList);
        }
    }
}
