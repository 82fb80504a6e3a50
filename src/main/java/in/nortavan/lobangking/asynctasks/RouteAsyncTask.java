/*
 * Fetches a route as a JSON string off the main thread by handing the given URL to
 * RouteJsonRequester. The string is then passed to the callback on the main thread.
 */
package in.nortavan.lobangking.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import in.nortavan.direction.RouteJsonRequester;
import in.nortavan.lobangking.interfaces.ResultCallBack;

public class RouteAsyncTask extends AsyncTask<Void, Void, String> {
    private Context context;
    ResultCallBack resultCallBack;
    String url;

    public RouteAsyncTask(Context context, String url, ResultCallBack resultCallBack) {
        this.context = context;
        this.url = url;
        this.resultCallBack = resultCallBack;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs on the background thread with no error handling here, so whatever getJSONFromUrl
        // returns goes to onPostExecute unchanged.
        String result = new RouteJsonRequester(context).getJSONFromUrl(url);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        resultCallBack.onResultListener(s);
    }
}
