/* Stand-in for the maker's direction library class DrawRouteOnMap: draws the first leg of a Google Directions
   answer on the map as one polyline made of the steps' encoded polylines. Written from the app's callers. */
package in.nortavan.direction;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;

/**
 * The Class DrawRouteOnMap.
 */
public class DrawRouteOnMap {

    private static DrawRouteOnMap instance;

    public static synchronized DrawRouteOnMap getInstance() {
        if (instance == null) {
            instance = new DrawRouteOnMap();
        }
        return instance;
    }

    /**
     * Adds the route of routes[0].legs[0] to the map; does nothing without a map or a route.
     */
    public void drawRoute(String json, GoogleMap map) {
        if (map == null) {
            return;
        }
        PolylineOptions options = new PolylineOptions().width(10f).color(Color.rgb(33, 150, 243));
        try {
            JSONArray steps = Direction.firstLeg(json).getJSONArray("steps");
            for (int i = 0; i < steps.length(); i++) {
                decode(steps.getJSONObject(i).getJSONObject("polyline").getString("points"), options);
            }
        } catch (Exception e) {
            return;
        }
        map.addPolyline(options);
    }

    /**
     * Adds the points of a Google encoded polyline (5-decimal lat/lng deltas in 5-bit chunks) to options.
     */
    private void decode(String encoded, PolylineOptions options) {
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            options.add(new LatLng(lat / 1e5, lng / 1e5));
        }
    }
}
