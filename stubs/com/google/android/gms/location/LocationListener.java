/* Stand-in for Google Play services' location LocationListener (com.google.android.gms.location),
 * which cannot be had: receives location fixes from FusedLocationApi. */
package com.google.android.gms.location;

import android.location.Location;

/**
 * Receives location fixes.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
