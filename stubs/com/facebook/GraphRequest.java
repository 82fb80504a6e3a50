/* Stand-in for the Facebook SDK's GraphRequest (com.facebook), which cannot be had: a request to
 * Facebook's Graph. Only "me" is asked; it answers the user data a test gave with the login
 * (LoginManager.setNextLogin) for the same token, else an error. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A Graph request.
 */
public final class GraphRequest {

    /** The "me" data of each signed-in user, by token. */
    private static final Map<String, JSONObject> ME = new HashMap<String, JSONObject>();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** Keeps the "me" data that requests with this token answer; LoginManager.setNextLogin calls it. */
    public static void setMe(AccessToken accessToken, JSONObject me) {
        ME.put(accessToken.getToken(), me);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The fields asked for; the whole "me" data is answered anyway. */
    public void setParameters(Bundle parameters) {
    }

    /** Answers each request on the main thread. */
    public static void executeBatchAsync(GraphRequest... requests) {
        // Returns nothing and sends nothing, unlike the Facebook SDK, which asks Facebook over the
        // network and returns a GraphRequestAsyncTask; here each answer comes from the map that
        // setMe filled.
        for (final GraphRequest request : requests) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    JSONObject me = request.accessToken == null ? null : ME.get(request.accessToken.getToken());
                    request.callback.onCompleted(me, new GraphResponse(me != null ? null
                            : new FacebookRequestError("Invalid OAuth access token.")));
                }
            });
        }
    }

    /** Receives the answer as a JSON object. */
    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
