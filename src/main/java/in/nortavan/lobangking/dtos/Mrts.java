/*
 * Carries one MRT line between JSON and the app through Jackson: unknown keys are skipped on read
 * and null fields are dropped on write, so a missing id or station list simply stays null.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * An MRT line with its stations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Mrts implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mrtsId;
    private String name;
    /**
     * Null when the JSON has no such key, so check it before looping.
     */
    private List<MrtsSub> mrtsSubs;

    public Long getMrtsId() {
        return mrtsId;
    }

    public void setMrtsId(Long mrtsId) {
        this.mrtsId = mrtsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MrtsSub> getMrtsSubs() {
        return mrtsSubs;
    }

    public void setMrtsSubs(List<MrtsSub> mrtsSubs) {
        this.mrtsSubs = mrtsSubs;
    }
}
