/* Stand-in for the maker's REST library class NortavanVolley (in.nortavan.rest), which cannot be
 * had: JSON requests through Volley with Jackson, optional HTTP Basic credentials, a shared progress
 * dialog, and results or errors handed to a VolleyResultCallBack. Written from the app's callers. */
package in.nortavan.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpBasicAuthentication;

/**
 * Sends JSON requests on the queue made by init. Every getInstance gives a new holder of its
 * credentials; the queue and the progress dialog are shared by all of them.
 */
public class NortavanVolley {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private static RequestQueue requestQueue;
    private static ProgressDialog progressDialog;

    private final String userName;
    private final String password;

    private NortavanVolley(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /** Without credentials. */
    public static NortavanVolley getInstance() {
        return new NortavanVolley(null, null);
    }

    /** Null or empty credentials mean no Authorization header. */
    public static NortavanVolley getInstance(String userName, String password) {
        return new NortavanVolley(userName, password);
    }

    /** Creates the request queue; called once with the application context, which has no dialog yet. */
    public void init(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        progressDialog = null;
    }

    /** Shows the shared progress dialog; it is dismissed when a result or error is delivered. */
    public void showProgress(Context context) {
        dismissProgress();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
    }

    /** Parses the reply into responseClass. */
    public void makingJsonRequest(VolleyResultCallBack callBack, Class<?> responseClass, int method,
            String url, Object body) {
        send(callBack, responseClass, method, url, body);
    }

    /** Parses the reply into arrayClass (X[].class) and delivers it as a List. */
    public void makingJsonArrayRequest(VolleyResultCallBack callBack, Class<?> arrayClass, int method,
            String url, Object body) {
        send(callBack, arrayClass, method, url, body);
    }

    private void send(final VolleyResultCallBack callBack, final Class<?> responseClass, int method,
            final String url, Object body) {
        String json = null;
        if (body != null) {
            try {
                json = MAPPER.writeValueAsString(body);
            } catch (JsonProcessingException e) {
                dismissProgress();
                callBack.onVolleyErrorListener("Unable to send the request.");
                return;
            }
        }
        Response.Listener<Object> listener = new Response.Listener<Object>() {
            @Override
            public void onResponse(Object result) {
                dismissProgress();
                callBack.onVolleyResultListener(result, url);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                Object errorBody = error.networkResponse == null ? null
                        : CommonResponse.fromErrorBody(error.networkResponse.data);
                callBack.onVolleyErrorListener(errorBody != null ? errorBody : messageOf(error));
            }
        };
        // URLs are built with unencoded text; only spaces are encoded, the callback gets the URL as given.
        JsonRequest<Object> request = new JsonRequest<Object>(method, url.replace(" ", "%20"), json,
                listener, errorListener) {
            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                try {
                    Object result = MAPPER.readValue(response.data, responseClass);
                    if (result instanceof Object[]) {
                        result = Arrays.asList((Object[]) result);
                    }
                    return Response.success(result, null);
                } catch (IOException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    headers.put("Authorization", new HttpBasicAuthentication(userName, password).getHeaderValue());
                }
                return headers;
            }
        };
        // Replies change with every action, so nothing is cached; a POST is never sent twice.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        requestQueue.add(request);
    }

    private static String messageOf(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "Request timed out. Please try again.";
        }
        if (error instanceof NoConnectionError) {
            return "No network available";
        }
        if (error instanceof AuthFailureError) {
            return "Not authorised. Please sign in again.";
        }
        return "Something went wrong. Please try again.";
    }

    private static void dismissProgress() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The dialog's window is already gone with its activity.
            }
            progressDialog = null;
        }
    }
}
