/*
 * Carries the data for acting on one deal between client and server. This covers the deal, outlet
 * and user ids, the chosen deal options, the price, the access and stamp codes, a redeem id, a
 * transaction id, a pass and a review flag. Jackson maps it from and to JSON through the
 * accessors, ignores unknown incoming keys and leaves out null values. As a result, reviewFlag,
 * the only primitive field, is the only one present in every output.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class KopeDealBean implements Serializable{
	private String accessCode;
	private Long dealId;
	/**
	 * dealOptions is stored and returned as the same list object, so changes made through either
	 * side after setting show up in what is serialized.
	 */
	private List<DealOption> dealOptions;
	/**
	 * dealPrice is a nullable Double; when unset it is dropped from the JSON rather than sent as
	 * zero.
	 */
	private Double dealPrice;
	private Long outletId;
	private String pass;
	private Long redeemId;
	private boolean reviewFlag;
	private String stampCode;
	private String title;
	/**
	 * transactionId is a String rather than a number like the other ids, so it is passed through
	 * exactly as received.
	 */
	private String transactionId;
	private Long userId;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public Double getDealPrice() {
		return dealPrice;
	}
	public void setDealPrice(Double dealPrice) {
		this.dealPrice = dealPrice;
	}
	public Long getRedeemId() {
		return redeemId;
	}
	public void setRedeemId(Long redeemId) {
		this.redeemId = redeemId;
	}
	public Long getDealId() {
		return dealId;
	}
	public void setDealId(Long dealId) {
		this.dealId = dealId;
	}
	public String getAccessCode() {
		return accessCode;
	}
	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}
	public List<DealOption> getDealOptions() {
		return dealOptions;
	}
	public void setDealOptions(List<DealOption> dealOptions) {
		this.dealOptions = dealOptions;
	}
	public Long getOutletId() {
		return outletId;
	}
	public void setOutletId(Long outletId) {
		this.outletId = outletId;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public boolean isReviewFlag() {
		return reviewFlag;
	}
	public void setReviewFlag(boolean reviewFlag) {
		this.reviewFlag = reviewFlag;
	}
	public String getPass() {
		return pass;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public String getStampCode() {
		return stampCode;
	}
	public void setStampCode(String stampCode) {
		this.stampCode = stampCode;
	}
	/**
	 * Prints every field except title.
	 */
	@Override
	public String toString() {
		return "KopeDealBean [dealId=" + dealId + ", outletId=" + outletId + ", accessCode=" + accessCode
				+ ", stampCode=" + stampCode + ", dealOptions=" + dealOptions + ", userId=" + userId + ", dealPrice="
				+ dealPrice + ", redeemId=" + redeemId + ", reviewFlag=" + reviewFlag + ", transactionId="
				+ transactionId + ", pass=" + pass + "]";
	}
}
