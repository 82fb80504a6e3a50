/*
 * Turns a mixed list of local file paths and existing file IDs into a list of file IDs, uploading
 * each path to the server as multipart form data. Entries are handled one at a time in list order,
 * so the returned IDs keep the order of the input. Long entries are copied through without a
 * request, and empty paths and other types are skipped. requestType picks which callback overload
 * receives the IDs. A failed upload anywhere discards the whole list and returns null.
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import in.nortavan.lobangking.dtos.FileMeta;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.ui.MyDialog;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;
import in.nortavan.rest.NortavanRestTemplate;

import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class UploadFileAsyncTask extends AsyncTask<String, String, List<Long>> {

    private Context context;
    protected boolean isDialogCancled;
    private Dialog mdialog;
    private ResultCallBack resultcallBack;
    /**
     * Each element is expected to be a String path or a Long ID; elements of any other type are
     * ignored.
     */
    private List<Object> filePaths;
    String userName;
    String passWord;
    private int requestType;
    boolean profile = false;

    public UploadFileAsyncTask(Context context, ResultCallBack resultcallBack, List<Object> filePaths) {
        this.context = context;
        this.resultcallBack = resultcallBack;
        this.filePaths = filePaths;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }

    public UploadFileAsyncTask(Context context, ResultCallBack resultcallBack, List<Object> filePaths, int requestType, boolean profile) {
        this.context = context;
        this.resultcallBack = resultcallBack;
        this.filePaths = filePaths;
        // A requestType of 0 sends the IDs to the one-argument callback; any other value adds
        // request code 110.
        this.requestType = requestType;
        this.profile = profile;
        userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }

    @Override
    protected void onPreExecute() {
        mdialog = MyDialog.showImageDialog(context);
        // Cancelling the dialog only sets isDialogCancled; the upload itself keeps running.
        mdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isDialogCancled = true;
            }
        });
    }

    @Override
    protected List<Long> doInBackground(String... params) {
        try {
            List<Long> fileIds = new ArrayList<>();
            for (Object object : filePaths) {
                if (object instanceof String) {
                    if (object instanceof String) {
                        if (TextUtils.isEmpty(object.toString())) continue;
                    }
                    // A template is fetched for each file, using the getRestTemplate overload with
                    // true, unlike the other tasks.
                    RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context, true);
                    MultiValueMap<String, Object> formData = new LinkedMultiValueMap<>();
                    HttpHeaders fileHeaders = new HttpHeaders();
                    // The part's content type comes from the MIME type LbkUtils reports for the
                    // path. parseMediaType throws on a value it cannot parse, which aborts the
                    // whole batch.
                    fileHeaders.setContentType(MediaType.parseMediaType(LbkUtils.getMimeType(object.toString())));
                    // Wrapping the FileSystemResource in an HttpEntity with its own headers gives
                    // the "file" part its content type within the multipart body.
                    formData.add("file", new HttpEntity<>(new FileSystemResource(((String) object)), fileHeaders));
                    FileMeta fileMeta = restTemplate.postForObject(Constants.USER_FILE_UPLOAD_URL, formData, FileMeta.class);
                    // Example: ["/a.jpg", 42L, ""] posts one file that returns, say, ID 7, copies
                    // 42, skips the empty path, and returns [7, 42].
                    fileIds.add(fileMeta.getFileId());
                } else if (object instanceof Long) {
                    fileIds.add(((Long) object));
                }
            }
            return fileIds;

        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Long> fileids) {
        if (mdialog != null && mdialog.isShowing()) mdialog.dismiss();
        if (fileids != null) {
            if (requestType == 0) {
                resultcallBack.onResultListener(fileids);
            } else {
                resultcallBack.onResultListener(fileids, 110);
            }
        } else {
            // On failure the callback first gets a null list with code 110 and then the error
            // message, so a listener for code 110 must accept null.
            resultcallBack.onResultListener(fileids, 110);
            resultcallBack.onErrorListener("File upload failed. Please try again.");
        }


    }
}
