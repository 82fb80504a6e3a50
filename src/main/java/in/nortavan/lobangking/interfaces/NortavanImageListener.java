package in.nortavan.lobangking.interfaces;

/**
 * Listener told when an image was picked from the gallery or taken with the camera.
 */
public interface NortavanImageListener {

    /**
     * Called with the kind of event (select file or take picture).
     */
    void onEvent(int eventType);

    /**
     * Called with the kind of event and its data, the path of the image.
     */
    void onEvent(int eventType, Object data);
}
