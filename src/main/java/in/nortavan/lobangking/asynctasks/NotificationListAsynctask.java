/*
 * Loads one page of notifications in the background with a progress dialog and hands the result to
 * a ResultCallBack. The page number from the constructor and Constants.PAGE_SIZE fill the URI
 * variables of Constants.NOTIFICATION_URL. A failure or an empty page yields null, which
 * onPostExecute turns into one of two error texts depending on whether page 1 was requested.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.nortavan.lobangking.dtos.Notification;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.NortavanRestTemplate;
import in.nortavan.rest.RestTenplateErrorResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Notification class for display the notifications
 */

public class NotificationListAsynctask extends AsyncTask<Void, Void, List<Notification>>{
    ResultCallBack resultCallBack;
    String userName;
    String passWord;
    private Dialog mdialog;
    private boolean isDialogCancled=false;
    private Context context;
    /**
     * Page index sent to the server; the value 1 also selects the "No notification found" text
     * when nothing comes back.
     */
    private int pageNo;

    public NotificationListAsynctask(Context context,ResultCallBack resultCallBack,int pageNo) {
        this.context= context;
        this.resultCallBack=resultCallBack;
        this.pageNo=pageNo;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog= MyDialog.showImageDialog(context);
    }

    @Override
    protected List<Notification> doInBackground(Void... params) {
        try {
            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            // getForObject expands the URI template variables by position, so pageNo fills the
            // first placeholder and PAGE_SIZE the second.
            Notification[] listingItems = restTemplate.getForObject(Constants.NOTIFICATION_URL,Notification[].class,pageNo, Constants.PAGE_SIZE);
            List<Notification> listingItemList = new ArrayList<>();
            if (listingItems != null && listingItems.length > 0) {
                // A null or empty array falls through to return null, the same result as a caught
                // exception.
                return listingItemList = Arrays.asList(listingItems);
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
    protected void onPostExecute(List<Notification> notificationList) {
        super.onPostExecute(notificationList);
        // isDialogCancled is never changed in the shown code, so the dialog is dismissed whenever
        // one was created.
        if(!isDialogCancled && mdialog!= null)
            mdialog.dismiss();
        if(notificationList !=null && notificationList.size()>0) {
            resultCallBack.onResultListener(notificationList);
        }else if(pageNo==1) {
            resultCallBack.onErrorListener("No notification found");
        }else{
            resultCallBack.onErrorListener("Something went wrong");
        }
    }
}
