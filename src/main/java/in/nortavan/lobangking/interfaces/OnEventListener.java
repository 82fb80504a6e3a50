package in.nortavan.lobangking.interfaces;

/**
 * Listener for UI events from dialogs and adapters. The event id is mostly the id of the view
 * that was clicked.
 */
public interface OnEventListener {

    /**
     * Called when an event happens.
     */
    void onEventListener(int eventId);

    /**
     * Called when an event happens, with the data it concerns.
     */
    void onEventListener(int eventId, Object data);
}
