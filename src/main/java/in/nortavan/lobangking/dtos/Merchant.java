/*
 * One DTO used both ways: read, it is a merchant with its image and outlets; written, it is a
 * merchant application with contact details and the chosen industry. NON_NULL drops the fields
 * left unset on each side.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * A merchant with its outlets. Also the request body of a merchant application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Merchant implements Serializable {

    private static final long serialVersionUID = 1L;

    private String companyName;
    /**
     * The id of the merchant's image file.
     */
    private Long imgId;
    /**
     * Null when the JSON has no outlets.
     */
    private List<Outlet> outlets;
    private String contactPersonName;
    private String contactNo;
    private String email;
    /** The chosen sub-category id. */
    private Long industryId;
    /** Index of the outlet chosen on screen; client state only. */
    private int spinnerIndex;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Long getImgId() {
        return imgId;
    }

    public void setImgId(Long imgId) {
        this.imgId = imgId;
    }

    public List<Outlet> getOutlets() {
        return outlets;
    }

    public void setOutlets(List<Outlet> outlets) {
        this.outlets = outlets;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getIndustryId() {
        return industryId;
    }

    public void setIndustryId(Long industryId) {
        this.industryId = industryId;
    }

    public int getSpinnerIndex() {
        return spinnerIndex;
    }

    public void setSpinnerIndex(int spinnerIndex) {
        this.spinnerIndex = spinnerIndex;
    }
}
