/*
 * Posts a User to Constants.PUSH_URL in the background using the stored credentials, with no
 * dialog or callback. Any exception is printed and yields null. onPostExecute only logs a non-null
 * response, so a failure is never reported back to the code that started the task.
 */
package in.nortavan.lobangking.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.nortavan.lobangking.dtos.User;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.CommonResponse;
import in.nortavan.rest.NortavanRestTemplate;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class RegisterPushRegIdAsyncTask extends AsyncTask<String, String, CommonResponse> {

    private Context context;
    private final User user;
    String userName;
    String passWord;
    public RegisterPushRegIdAsyncTask(Context context, User user) {
        this.context = context;
        this.user = user;
        // Credentials are read once at construction; values stored later are not seen by this
        // task.
        this.userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        this.passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }

    @Override
    protected CommonResponse doInBackground(String... uri) {
        CommonResponse val=null;
        try {
           RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
           val= restTemplate.postForObject(Constants.PUSH_URL,user, CommonResponse.class);
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            final HttpStatus statusCode = e.getStatusCode();
            if (statusCode.equals(HttpStatus.UNAUTHORIZED)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        if(commonResponse !=null) {
            Log.d("RR",commonResponse.toString());
        }

    }
}
