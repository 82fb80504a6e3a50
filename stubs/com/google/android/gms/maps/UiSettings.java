/* Stand-in for Google Maps' UiSettings (com.google.android.gms.maps), which cannot be had: the
 * map's on-screen controls; this map draws none, so the settings are accepted and ignored. */
package com.google.android.gms.maps;

/**
 * The map's control settings.
 */
public class UiSettings {

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
