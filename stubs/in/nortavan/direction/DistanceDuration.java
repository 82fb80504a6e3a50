/* Stand-in for the maker's direction library class DistanceDuration: the totals of a Google Directions route.
   Written from the app's callers. */
package in.nortavan.direction;

import java.io.Serializable;

/**
 * The Class DistanceDuration.
 */
public class DistanceDuration implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String texttime;
    private final String textduration;
    private final String summary;

    public DistanceDuration(String texttime, String textduration, String summary) {
        this.texttime = texttime;
        this.textduration = textduration;
        this.summary = summary;
    }

    /** The leg's duration text, e.g. "12 mins". */
    public String getTexttime() {
        return texttime;
    }

    /** The leg's distance text, e.g. "1.2 km". */
    public String getTextduration() {
        return textduration;
    }

    /** The route's summary, e.g. the main road's name. */
    public String getSummary() {
        return summary;
    }
}
