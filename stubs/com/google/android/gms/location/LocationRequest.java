/* Stand-in for Google Play services' LocationRequest (com.google.android.gms.location), which
 * cannot be had: how often and how precisely fixes are wanted. The device stand-in delivers the
 * fix it has, so the values are accepted and not used. */
package com.google.android.gms.location;

/**
 * A request for location updates.
 */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
