package in.nortavan.lobangking.interfaces;

/**
 * Callback through which async tasks and adapters hand back their result or error.
 */
public interface ResultCallBack {

    /**
     * Called with the result of a task.
     */
    void onResultListener(Object result);

    /**
     * Called with the result of a task and an id telling which request or kind of result it is.
     */
    void onResultListener(Object result, int id);

    /**
     * Called when a task fails; the error is a message, a server response or null.
     */
    void onErrorListener(Object error);
}
