/*
 * Carries one cab price estimate from JSON through Jackson; unknown keys are skipped and null
 * fields are left out on write.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * One cab price estimate. The property names follow the cab API's snake_case keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class UberItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Underscored names give getters such as getDisplay_name, which Jackson maps to the key
     * display_name; renaming a field to camelCase would break that match.
     */
    private String display_name;
    /** Trip time in seconds. */
    private Integer duration;
    /**
     * Kept as text, not a number; nothing here parses it.
     */
    private String estimate;
    private String product_id;

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    /**
     * Seconds, so 900 means 15 minutes; null when absent.
     */
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
