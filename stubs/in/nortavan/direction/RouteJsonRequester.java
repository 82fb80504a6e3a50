/* Stand-in for the maker's direction library class RouteJsonRequester: fetches a Google Directions answer
   with HttpURLConnection. Written from the app's callers, which call it inside AsyncTask.doInBackground. */
package in.nortavan.direction;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The Class RouteJsonRequester.
 */
public class RouteJsonRequester {

    public RouteJsonRequester(Context context) {
    }

    /**
     * GETs the URL on the calling thread (never the main thread) and returns the body; "" when the request
     * fails or the server answers with an error status.
     */
    public String getJSONFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
