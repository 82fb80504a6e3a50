/* Stand-in for Google Maps' Marker (com.google.android.gms.maps.model), which cannot be had: a
 * marker kept on the GoogleMap stand-in, with its position, title, image, visibility and whether
 * its info window is shown. */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker on the map.
 */
public final class Marker {

    private final GoogleMap map;
    private final String id;
    private LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private boolean visible = true;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker. */
    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Builds the window through the map's adapter, then counts it as shown. */
    public void showInfoWindow() {
        // The real marker shows its window only while the marker is visible; here a hidden marker
        // counts as shown too.
        map.showInfoWindow(this);
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }
}
