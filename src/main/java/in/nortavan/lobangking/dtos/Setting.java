/*
 * Holds one set of configuration values as nullable numbers, strings and two boolean switches.
 * These include point and credit amounts, four commission percentages, a conversion ratio,
 * promotion text with start and end dates, a hotline number and an image id. Jackson maps it,
 * skipping unknown input and leaving nulls out of output. Java serialization is pinned by a fixed
 * serialVersionUID.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Setting implements Serializable{
	
	/**
	 * A declared UID stops the JVM from computing one from the class's shape, so streams written
	 * before a compatible field change can still be read back.
	 */
	private static final long serialVersionUID = 1L;
	
	private Double bonusCreditsForNewMerchant;
	/**
	 * bonusPointsEnable and userPromotion are primitive booleans and always serialize, defaulting
	 * to false when not supplied.
	 */
	private boolean bonusPointsEnable;
	private Long bonusPointsForNewCustomer;
	/**
	 * The four commission percentages are independent nullable Doubles; nothing in this class
	 * checks their range or relates them to each other.
	 */
	private Double commissionPercentageOfClubs;
	private Double commissionPercentageOfDiamonds;
	private Double commissionPercentageOfHearts;
	private Double commissionPercentageOfSpades;
	private Double creditRequiredForNewDeal;
	private Double creditsPerReview;
	private String description;
	/**
	 * startDate and endDate are plain Strings; no parsing or ordering check between them happens
	 * here.
	 */
	private String endDate;
	private String hotlineNumber;
	private Long imageId;
	/**
	 * A nullable Double, so code that unboxes this ratio for arithmetic must handle the case where
	 * it was never set.
	 */
	private Double priceToPointConvertionRatio;
	private String startDate;
	private String title;
	private boolean userPromotion;
	
	
	public Double getPriceToPointConvertionRatio() {
		return priceToPointConvertionRatio;
	}
	public void setPriceToPointConvertionRatio(Double priceToPointConvertionRatio) {
		this.priceToPointConvertionRatio = priceToPointConvertionRatio;
	}
	public Double getCreditsPerReview() {
		return creditsPerReview;
	}
	public void setCreditsPerReview(Double creditsPerReview) {
		this.creditsPerReview = creditsPerReview;
	}
	public Double getCreditRequiredForNewDeal() {
		return creditRequiredForNewDeal;
	}
	public void setCreditRequiredForNewDeal(Double creditRequiredForNewDeal) {
		this.creditRequiredForNewDeal = creditRequiredForNewDeal;
	}
	public Double getBonusCreditsForNewMerchant() {
		return bonusCreditsForNewMerchant;
	}
	public void setBonusCreditsForNewMerchant(Double bonusCreditsForNewMerchant) {
		this.bonusCreditsForNewMerchant = bonusCreditsForNewMerchant;
	}
	public Double getCommissionPercentageOfSpades() {
		return commissionPercentageOfSpades;
	}
	public void setCommissionPercentageOfSpades(Double commissionPercentageOfSpades) {
		this.commissionPercentageOfSpades = commissionPercentageOfSpades;
	}
	public Double getCommissionPercentageOfHearts() {
		return commissionPercentageOfHearts;
	}
	public void setCommissionPercentageOfHearts(Double commissionPercentageOfHearts) {
		this.commissionPercentageOfHearts = commissionPercentageOfHearts;
	}
	public Double getCommissionPercentageOfClubs() {
		return commissionPercentageOfClubs;
	}
	public void setCommissionPercentageOfClubs(Double commissionPercentageOfClubs) {
		this.commissionPercentageOfClubs = commissionPercentageOfClubs;
	}
	public String getHotlineNumber() {
		return hotlineNumber;
	}
	public void setHotlineNumber(String hotlineNumber) {
		this.hotlineNumber = hotlineNumber;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isUserPromotion() {
		return userPromotion;
	}
	public void setUserPromotion(boolean userPromotion) {
		this.userPromotion = userPromotion;
	}
	public Double getCommissionPercentageOfDiamonds() {
		return commissionPercentageOfDiamonds;
	}
	public void setCommissionPercentageOfDiamonds(Double commissionPercentageOfDiamonds) {
		this.commissionPercentageOfDiamonds = commissionPercentageOfDiamonds;
	}
	
	
	
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public Long getBonusPointsForNewCustomer() {
		return bonusPointsForNewCustomer;
	}
	public void setBonusPointsForNewCustomer(Long bonusPointsForNewCustomer) {
		this.bonusPointsForNewCustomer = bonusPointsForNewCustomer;
	}
	public boolean isBonusPointsEnable() {
		return bonusPointsEnable;
	}
	public void setBonusPointsEnable(boolean bonusPointsEnable) {
		this.bonusPointsEnable = bonusPointsEnable;
	}
	
	
	public Long getImageId() {
		return imageId;
	}
	public void setImageId(Long imageId) {
		this.imageId = imageId;
	}
	/**
	 * Prints every field, with nulls shown as "null", for logging or debugging.
	 */
	@Override
	public String toString() {
		return "Setting [priceToPointConvertionRatio="
				+ priceToPointConvertionRatio + ", creditsPerReview="
				+ creditsPerReview + ", creditRequiredForNewDeal="
				+ creditRequiredForNewDeal + ", bonusCreditsForNewMerchant="
				+ bonusCreditsForNewMerchant + ", commissionPercentageOfSpades="
				+ commissionPercentageOfSpades + ", commissionPercentageOfHearts="
				+ commissionPercentageOfHearts + ", commissionPercentageOfClubs="
				+ commissionPercentageOfClubs + ", commissionPercentageOfDiamonds="
				+ commissionPercentageOfDiamonds + ", hotlineNumber="
				+ hotlineNumber + ", title=" + title + ", description="
				+ description + ", userPromotion=" + userPromotion + ","
				+ " startDate=" + startDate + ", endDate="
				+ endDate + ", bonusPointsForNewCustomer="
				+ bonusPointsForNewCustomer + ", bonusPointsEnable="
				+ bonusPointsEnable + ", imageId=" + imageId + "]";
	}
	
	
	
}
