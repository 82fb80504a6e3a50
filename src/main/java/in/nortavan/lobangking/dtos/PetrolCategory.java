/*
 * Carries one petrol company between JSON and the app through Jackson, skipping unknown keys on
 * read and leaving null fields out on write.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A petrol company (category) from the petrol list; it opens the list of its stations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PetrolCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Same kind of id as PetrolSubCategory.petrolCategoryId.
     */
    private Long petrolCategoryId;
    /**
     * Boxed, so a company without an image keeps null and the key is left out on write.
     */
    private Long imageId;
    private String title;

    public Long getPetrolCategoryId() {
        return petrolCategoryId;
    }

    public void setPetrolCategoryId(Long petrolCategoryId) {
        this.petrolCategoryId = petrolCategoryId;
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
