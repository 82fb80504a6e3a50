/* Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps), which cannot be had:
 * the callback that receives the map once it is ready. */
package com.google.android.gms.maps;

/**
 * Receives the map from {@link MapFragment#getMapAsync(OnMapReadyCallback)}.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
