/* Stand-in for Google Maps' CameraPosition (com.google.android.gms.maps.model), which cannot be
 * had: where the map's camera looks. */
package com.google.android.gms.maps.model;

/**
 * The camera's target and zoom.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
