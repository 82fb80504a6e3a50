/*
 * Carries one opening-hours row of an outlet between JSON and the app through Jackson, with
 * unknown keys skipped and null fields omitted.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Opening time of an outlet on one day of the week.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class OutletWorkingHour implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Day of the week, 1 = Sunday to 7 = Saturday. */
    private int day;
    /** Time as "HH:mm:ss". */
    private String startTime;
    private String endTime;

    /**
     * Returns 0 when the JSON had no day key, since the field is a primitive; 0 lies outside 1 to
     * 7, and NON_NULL still writes it.
     */
    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
