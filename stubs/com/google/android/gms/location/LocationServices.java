/* Stand-in for Google Play services' LocationServices (com.google.android.gms.location), which
 * cannot be had: the entry to the fused location provider. */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * The location service.
 */
public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
