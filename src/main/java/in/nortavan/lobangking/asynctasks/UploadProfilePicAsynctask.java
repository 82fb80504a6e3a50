/*
 * Links already uploaded images to the user's profile by calling the profile-image URL with a
 * thumbnail ID, a cover ID or both, and returns the updated User. The constructor builds the query
 * string for whichever IDs are present. doInBackground must then supply the matching number of URL
 * variables in the same order. A 401, from either the HTTP status or an error body with the
 * unauthorised code, shows a message and logs out. Other failures report an error to the callback.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.nortavan.lobangking.dtos.User;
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

public class UploadProfilePicAsynctask extends AsyncTask<Void, Void, User> {
    private Dialog mdialog;
    private boolean isDialogCancled = false;
    private int statusCode;
    private Context context;
    ResultCallBack resultCallBack;
    String userName;
    String passWord;
    Long thumbnailId;
    Long coverId;
    String search;
    String url;
    String toastMsg;

    public UploadProfilePicAsynctask(Context context, ResultCallBack resultCallBack, Long thumbnailId, Long coverId) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        this.userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        this.passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
        this.thumbnailId = thumbnailId;
        this.coverId = coverId;

        String thum = "?profilePicId={profilePicId}";
        String cover = "&coverImageId={coverImageId}";
        this.url = Constants.UPLOAD_PROFILE_IMAGE_URL;
        // Examples: thumbnail 5 with cover 9 gives
        // ?profilePicId={profilePicId}&coverImageId={coverImageId}. Thumbnail 5 alone gives
        // ?profilePicId={profilePicId}. A null thumbnail always gives
        // ?coverImageId={coverImageId}.
        url += thumbnailId == null ? "?coverImageId={coverImageId}" : thum + (coverId == null ? "" : cover);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected User doInBackground(Void... params) {
        try {
            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);

            User user = null;
            // These branches mirror the query built in the constructor, so the count and order of
            // variables match its placeholders.
            if (thumbnailId == null) {
                user = restTemplate.getForObject(url, User.class, coverId);
            } else if (coverId == null) {
                user = restTemplate.getForObject(url, User.class, thumbnailId);
            } else {
                user = restTemplate.getForObject(url, User.class, thumbnailId, coverId);
            }
            return user;
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
                statusCode = 401;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", e.toString());
            if (e instanceof RestTenplateErrorResponse) {
                CommonResponse response = ((RestTenplateErrorResponse) e).getErrorResponse();
                if (response != null) {
                    if (response.getCode() == Constants.UNAUTHORISED_CODE) {
                        statusCode = 401;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(User user) {
        super.onPostExecute(user);
        if (!isDialogCancled && mdialog != null) {
            mdialog.dismiss();
        }
        // A 401 takes precedence and skips the callback entirely.
        if (statusCode == 401) {
            Toast.makeText(context, "Invalid credential", Toast.LENGTH_SHORT).show();
            LbkUtils.logOut(context);
        } else {
            if (user != null) {
                resultCallBack.onResultListener(user);
            } else {
                // Any failure other than a 401 arrives here as a null user.
                resultCallBack.onErrorListener("Not able to fetch settings detail");
            }
        }
    }
}
