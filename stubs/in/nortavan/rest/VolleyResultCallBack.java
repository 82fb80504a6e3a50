/* Stand-in for the maker's REST library interface VolleyResultCallBack (in.nortavan.rest), which
 * cannot be had: how NortavanVolley hands back results and errors. Written from the app's callers. */
package in.nortavan.rest;

/**
 * Receives the outcome of a NortavanVolley request on the main thread.
 */
public interface VolleyResultCallBack {

    /**
     * The parsed reply (a List for an array request) and the URL exactly as it was asked for.
     */
    void onVolleyResultListener(Object result, String url);

    /**
     * The server's CommonResponse error body when there is one, else a message String.
     */
    void onVolleyErrorListener(Object error);
}
