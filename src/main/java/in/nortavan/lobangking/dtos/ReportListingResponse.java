/*
 * Carries one reported-listing entry: the report's id, the reporting user's name, the deal title,
 * the outlet name and the reason text. It is exposed through plain getters and setters and mapped
 * by Jackson, which skips unknown input properties and omits nulls on output.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ReportListingResponse implements Serializable{
	
	private String dealTitle;
	private String outletName;
	private String reason;
	/**
	 * The id is a nullable Long, so a report without one is written with no reportListingId
	 * property at all.
	 */
	private Long reportListingId;
	private String userName;
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDealTitle() {
		return dealTitle;
	}
	public void setDealTitle(String dealTitle) {
		this.dealTitle = dealTitle;
	}
	public String getOutletName() {
		return outletName;
	}
	public void setOutletName(String outletName) {
		this.outletName = outletName;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public Long getReportListingId() {
		return reportListingId;
	}
	public void setReportListingId(Long reportListingId) {
		this.reportListingId = reportListingId;
	}
	
	/**
	 * Lists the id first, then the remaining fields, purely for logging; a null field prints as
	 * "null".
	 */
	@Override
	public String toString() {
		return "ReportListingResponse [reportListingId=" + reportListingId
				+ ", userName=" + userName + ", dealTitle=" + dealTitle
				+ ", outletName=" + outletName + ", reason=" + reason + "]";
	}
	
	
}
