/*
 * Carries one MRT station between JSON and the app through Jackson, skipping unknown keys on read
 * and dropping null fields on write.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * An MRT station of a line.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class MrtsSub implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * Holds the id of the station's line, the same kind of value as Mrts.mrtsId.
     */
    private Long mrtsId;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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
}
