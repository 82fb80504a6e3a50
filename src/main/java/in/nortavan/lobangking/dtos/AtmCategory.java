/*
 * A bank in the ATM list, read from JSON; the id links it to its AtmSubCategory machines. Unknown
 * JSON fields are skipped, null fields are left out when it is written, and it is Serializable, so
 * it can ride in intents.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * An ATM bank (category) from the ATM list; it opens the list of its machines.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class AtmCategory implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private Long atmCategoryId;
    /**
     * The id of the bank's image file, not the image itself.
     */
    private Long imageId;
    private String title;

    public Long getAtmCategoryId() {
        return atmCategoryId;
    }

    public void setAtmCategoryId(Long atmCategoryId) {
        this.atmCategoryId = atmCategoryId;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
