/*
 * Carries a listing report to the server through Jackson; null fields are left out of the body and
 * unknown keys are skipped when read.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Request body of a report on a deal listing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ReportListing implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id of the chosen ReportListingMeta; the local Others row has a null id, so when that id is
     * copied here the key is left out.
     */
    private Long listingMetaId;
    private String reason;
    private Long dealId;
    private Long outletId;

    public Long getListingMetaId() {
        return listingMetaId;
    }

    public void setListingMetaId(Long listingMetaId) {
        this.listingMetaId = listingMetaId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Long getDealId() {
        return dealId;
    }

    public void setDealId(Long dealId) {
        this.dealId = dealId;
    }

    public Long getOutletId() {
        return outletId;
    }

    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }
}
