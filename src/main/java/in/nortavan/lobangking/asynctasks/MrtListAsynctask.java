/*
 * Fetches the MRT list from Constants.MRTS_URL on a background thread and, when it is non-empty,
 * stores it in the application singleton. There is no dialog and no callback. Any exception is
 * printed and logged and turns into a null result.
 */
package in.nortavan.lobangking.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.dtos.Mrts;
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
 * created for mrt list
 */
public class MrtListAsynctask extends AsyncTask<Void, Void, List<Mrts>> {
    String userName;
    String passWord;
    private Context context;

    public MrtListAsynctask(Context context) {
        this.context = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<Mrts> doInBackground(Void... params) {
        try {
            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            Mrts[] mrtsBeen = restTemplate.getForObject(Constants.MRTS_URL, Mrts[].class);
            List<Mrts> mrtsList = new ArrayList<>();
            if (mrtsBeen != null && mrtsBeen.length > 0) {
                // Arrays.asList wraps the array in a fixed-size list; a null or empty array falls
                // through to the final return null.
                return mrtsList = Arrays.asList(mrtsBeen);
            }
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            HttpStatus statusCode = e.getStatusCode();
            if (statusCode.equals(HttpStatus.UNAUTHORIZED)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof RestTenplateErrorResponse) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Mrts> mrtsList) {
        super.onPostExecute(mrtsList);
        // Null and empty are both ignored, so a failed or empty fetch never clears a list stored
        // earlier.
        if (mrtsList != null && mrtsList.size() > 0) {
            LbkApplication.getInstance().setMrtList(mrtsList);
        }
    }
}
