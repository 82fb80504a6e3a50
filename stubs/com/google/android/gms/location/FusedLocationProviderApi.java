/* Stand-in for Google Play services' FusedLocationProviderApi (com.google.android.gms.location),
 * which cannot be had: a device, not rebuilt. It answers from Android's LocationManager (the last
 * known fix of the GPS provider, else of the network provider), which a test or the start sets,
 * e.g. through Robolectric's ShadowLocationManager.setLastKnownLocation. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and delivers the device's location.
 */
public final class FusedLocationProviderApi {

    private final Set<LocationListener> listeners = new HashSet<LocationListener>();

    FusedLocationProviderApi() {
    }

    /** The device's last known fix, or null when it has none. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /** Delivers the current fix, if there is one, to the listener on the main thread. */
    public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        listeners.add(listener);
        // The request is ignored and at most one fix is sent; the real provider keeps sending
        // fixes at the requested interval until removeLocationUpdates.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Location location = getLastLocation(client);
                if (location != null && listeners.contains(listener)) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        listeners.remove(listener);
    }
}
