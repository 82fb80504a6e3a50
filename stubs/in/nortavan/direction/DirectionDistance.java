/* Stand-in for the maker's direction library class DirectionDistance: one step of a Google Directions route.
   Written from the app's callers. */
package in.nortavan.direction;

import java.io.Serializable;

/**
 * The Class DirectionDistance.
 */
public class DirectionDistance implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String html_instruction;
    private final String dis;
    private final StepLocation startLocation;
    private final StepLocation endLocation;

    public DirectionDistance(String html_instruction, String dis, StepLocation startLocation, StepLocation endLocation) {
        this.html_instruction = html_instruction;
        this.dis = dis;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
    }

    /** The step's html_instructions. */
    public String getHtml_instruction() {
        return html_instruction;
    }

    /** The step's distance text, e.g. "0.3 km". */
    public String getDis() {
        return dis;
    }

    public StepLocation getStartLocation() {
        return startLocation;
    }

    public StepLocation getEndLocation() {
        return endLocation;
    }
}
