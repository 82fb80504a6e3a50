/*
 * Carries the latest app release from the update check through Jackson, skipping unknown keys.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Latest app release, from the update check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Release implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text, so comparing it with the installed version code needs a parse first.
     */
    private String versionCode;
    /**
     * Primitive, so a response without this key reads as false.
     */
    private boolean mandatory;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
