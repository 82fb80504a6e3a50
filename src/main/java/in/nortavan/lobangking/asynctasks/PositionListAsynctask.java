/*
 * Fetches the list of candidate positions from Constants.POSITION_URL in the background while a
 * progress dialog is shown, then passes the list or an error text to a ResultCallBack.
 * doInBackground turns an empty array, a null body or any exception into null. onPostExecute
 * therefore reports a network failure and an empty list alike, as "No candidatePosition found".
 */
package in.nortavan.lobangking.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.nortavan.lobangking.dtos.CandidatePosition;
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

public class PositionListAsynctask extends AsyncTask<Void, Void, List<CandidatePosition>> {
    String userName;
    String passWord;
    ResultCallBack resultCallBack;
    private Dialog mdialog;
    private boolean isDialogCancled = false;
    private Context context;

    public PositionListAsynctask(Context context, ResultCallBack resultCallBack) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        // Stored credentials are read at construction on the calling thread and used to build the
        // RestTemplate.
        this.userName = LbkUtils.getFromSharedPreference(context, Constants.USER_NAME);
        this.passWord = LbkUtils.getFromSharedPreference(context, Constants.PASSWORD);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mdialog = MyDialog.showImageDialog(context);
    }

    @Override
    protected List<CandidatePosition> doInBackground(Void... params) {
        try {

            RestTemplate restTemplate = NortavanRestTemplate.getInstance(userName, passWord).getRestTemplate(context);
            // The response is read as CandidatePosition[] and then wrapped by Arrays.asList, which
            // gives a fixed-size list whose size can't be changed.
            CandidatePosition[] positions = restTemplate.getForObject(Constants.POSITION_URL, CandidatePosition[].class);
            List<CandidatePosition> candidatePositionList = new ArrayList<>();
            if (positions != null && positions.length > 0) {
                return candidatePositionList = Arrays.asList(positions);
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
    protected void onPostExecute(List<CandidatePosition> positionList) {
        super.onPostExecute(positionList);
        // isDialogCancled stays false in the shown code, so the dialog is dismissed whenever one
        // exists.
        if (!isDialogCancled && mdialog != null)
            mdialog.dismiss();
        // Only a non-empty list reaches onResultListener; null and empty both go to the error
        // listener with the same text.
        if (positionList != null && positionList.size() > 0) {
            resultCallBack.onResultListener(positionList);
        } else {
            resultCallBack.onErrorListener("No candidatePosition found");
        }
    }
}
