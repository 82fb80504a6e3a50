/* Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms.maps), which cannot be had:
 * makes the camera moves the app applies. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes camera moves.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Moves to the centre of the bounds; the padding matters only for drawing. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Unlike the real update, which zooms to fit the bounds, this keeps the zoom.
        return new CameraUpdate(bounds.getCenter(), null);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
