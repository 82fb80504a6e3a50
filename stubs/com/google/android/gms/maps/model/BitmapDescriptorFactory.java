/* Stand-in for Google Maps' BitmapDescriptorFactory (com.google.android.gms.maps.model), which
 * cannot be had: makes marker images. */
package com.google.android.gms.maps.model;

/**
 * Makes marker images.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
