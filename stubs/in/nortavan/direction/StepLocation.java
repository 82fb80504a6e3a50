/* Stand-in for the maker's direction library class StepLocation: a point of a Google Directions step.
   Written from the app's callers. */
package in.nortavan.direction;

import java.io.Serializable;

/**
 * The Class StepLocation.
 */
public class StepLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double lat;
    private final double lng;

    public StepLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
