/*
 * Carries one petrol station between JSON and the app through Jackson: its company id, title,
 * address and area, image, coordinates and distance. Unknown keys are skipped on read and null
 * fields are omitted on write, so any value the server leaves out stays null.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * One petrol station of a company, with its place and its distance from the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PetrolSubCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the company id, matching PetrolCategory.petrolCategoryId.
     */
    private Long petrolCategoryId;
    private String title;
    private String address;
    /**
     * Free text; nothing here limits its values.
     */
    private String area;
    private Long imageId;
    /**
     * Boxed, so a station sent without coordinates keeps null here; unbox only after a check.
     */
    private Double latitude;
    private Double longitude;
    /** Distance from the user in metres. */
    private Double distance;

    public Long getPetrolCategoryId() {
        return petrolCategoryId;
    }

    public void setPetrolCategoryId(Long petrolCategoryId) {
        this.petrolCategoryId = petrolCategoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Null when no distance was sent; in metres, so 1250.0 is 1.25 km.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }
}
