/*
 * Carries one merchant outlet between JSON and the app through Jackson: its place, its deals and
 * its opening hours per weekday as OutletWorkingHour rows. Unknown keys are skipped on read and
 * null fields are left out on write, so lists and coordinates that the server omits stay null.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * An outlet of a merchant with its deals and working hours.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Outlet implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long outletId;
    private String name;
    private String address;
    /**
     * Boxed coordinates stay null when absent; unboxing them for a distance or a map pin without a
     * check throws a NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Null when the response has no deals key.
     */
    private List<Deal> deals;
    private List<OutletWorkingHour> outletWorkingHours;
    /** Deal chosen on screen; client state only. */
    private Deal selectedDeal;

    public Long getOutletId() {
        return outletId;
    }

    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public List<Deal> getDeals() {
        return deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    public List<OutletWorkingHour> getOutletWorkingHours() {
        return outletWorkingHours;
    }

    public void setOutletWorkingHours(List<OutletWorkingHour> outletWorkingHours) {
        this.outletWorkingHours = outletWorkingHours;
    }

    public Deal getSelectedDeal() {
        return selectedDeal;
    }

    /**
     * Because the field has a getter and no ignore annotation, Jackson writes it into JSON
     * whenever it is non-null.
     */
    public void setSelectedDeal(Deal selectedDeal) {
        this.selectedDeal = selectedDeal;
    }
}
