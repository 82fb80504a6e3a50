/*
 * Carries one report reason between JSON and the app through Jackson, skipping unknown keys and
 * leaving null fields out on write.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A reason offered for reporting a listing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ReportListingMeta implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Null for the local "Others" row. */
    private Long id;
    private String reason;
    /** Chosen on screen; client state only. */
    private boolean selected;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * The primitive is never null, so NON_NULL does not drop it: Jackson writes selected with the
     * other fields and reads false when it is absent.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
