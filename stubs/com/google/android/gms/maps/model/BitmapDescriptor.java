/* Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms.maps.model), which cannot be
 * had: a marker image, here just the drawable resource it names. */
package com.google.android.gms.maps.model;

/**
 * A marker image by resource id.
 */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
