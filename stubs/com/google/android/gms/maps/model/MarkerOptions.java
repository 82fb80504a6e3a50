/* Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model), which cannot be
 * had: what a new marker looks like. */
package com.google.android.gms.maps.model;

/**
 * Position, title and image of a marker to add.
 */
public final class MarkerOptions {

    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
