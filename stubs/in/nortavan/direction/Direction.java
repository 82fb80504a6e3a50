/* Stand-in for the maker's direction library class Direction: reads the first route's first leg of a
   Google Directions JSON answer with org.json. Written from the app's callers. */
package in.nortavan.direction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The Class Direction.
 */
public class Direction {

    public Direction() {
    }

    /**
     * The steps of routes[0].legs[0]; empty when the answer has no route (e.g. status REQUEST_DENIED).
     */
    public ArrayList<DirectionDistance> getDirection(String json) {
        ArrayList<DirectionDistance> steps = new ArrayList<>();
        try {
            JSONArray array = firstLeg(json).getJSONArray("steps");
            for (int i = 0; i < array.length(); i++) {
                JSONObject step = array.getJSONObject(i);
                steps.add(new DirectionDistance(step.optString("html_instructions"),
                        text(step, "distance"), location(step, "start_location"), location(step, "end_location")));
            }
        } catch (Exception e) {
            // no route: the steps read so far are kept
        }
        return steps;
    }

    /**
     * The duration and distance texts of routes[0].legs[0] and routes[0].summary; empty texts when absent.
     */
    public DistanceDuration getDirectionDuration(String json) {
        try {
            JSONObject leg = firstLeg(json);
            String summary = new JSONObject(json).getJSONArray("routes").getJSONObject(0).optString("summary");
            return new DistanceDuration(text(leg, "duration"), text(leg, "distance"), summary);
        } catch (Exception e) {
            return new DistanceDuration("", "", "");
        }
    }

    static JSONObject firstLeg(String json) throws JSONException {
        return new JSONObject(json).getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
    }

    private static String text(JSONObject object, String name) {
        JSONObject value = object.optJSONObject(name);
        return value != null ? value.optString("text") : "";
    }

    private static StepLocation location(JSONObject object, String name) throws JSONException {
        JSONObject point = object.getJSONObject(name);
        return new StepLocation(point.getDouble("lat"), point.getDouble("lng"));
    }
}
