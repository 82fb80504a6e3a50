/*
 * Holds one redemption-history record as a flat bean of deal, merchant, outlet, customer, pricing,
 * points and transaction fields. Each accessor reads or writes its field directly, with no checks
 * or derived values. Jackson maps it to and from JSON: unknown incoming properties are skipped,
 * and null properties are left out of output. That means wrapper-typed fields appear only once
 * set, while primitive fields always appear. Outlet working hours and redeem deal options nest as
 * lists of other DTO types, and toString prints every field.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * ignoreUnknown lets a payload with extra properties still deserialize instead of failing.
 * NON_NULL drops only null values, so an unset double, int or boolean is still written, as 0.0, 0
 * or false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RedeemHistoryResponse implements Serializable{
	
	/**
	 * Fields are declared alphabetically, so related values such as the prices or the image slots
	 * are scattered; their order here has no effect on the JSON property order.
	 */
	private String address;
	/**
	 * amount, credit and debit are primitive doubles, so a record that never had them set still
	 * serializes them as 0.0 and cannot express "absent".
	 */
	private double amount;
	private Integer balanceQty;
	private Long bonusPoints;
	private String categoryName;
	private boolean commingSoonDeal;
	private String contactNo;
	private double credit;
	private String customerName;
	private boolean dealExpired;
	private boolean dealFreeze;
	private Long dealId;
	/**
	 * Three fixed image slots are kept as separate nullable Longs rather than a list, so each one
	 * is omitted from output on its own when null.
	 */
	private Long dealImage1;
	private Long dealImage2;
	private Long dealImage3;
	/**
	 * The price fields are nullable Doubles; a caller that unboxes one before it is set gets a
	 * NullPointerException.
	 */
	private Double dealPrice;
	private int dealStatus;
	private Integer dealType;
	private double debit;
	private Double deliveryPrice;
	private String description;
	private String email;
	private String expiry;
	private String extended;
	private boolean favouriteStatus;
	private boolean hotDeal;
	private Long imgId;	
	private Long merchantId;
	private String merchantName;
	private Long merchantProfilePicId;
	private String mobileNo;
	private String optionTitle;
	private Long outletId;
	private String outletName;	
	/**
	 * Only the reference is stored; the list's elements are serialized by Jackson using
	 * OutletWorkingHour's own mapping.
	 */
	private List<OutletWorkingHour> outletWorkingHours;
	private Double perReviewPoints;
	private Long pointsToRedeem;
	private int popularDealCount;
	private String promoCode;
	private Integer quantityType;
	private int rating;
	/**
	 * Like outletWorkingHours, this holds a nested list whose element shape is defined by
	 * RedeemDealOption, and a null list is left out of the JSON entirely.
	 */
	private List<RedeemDealOption> redeemDealOptions;
	private Long redeemId;
	private int reviewStatus;	
	private Double reviewsCount;
	private boolean stampCodeStatus;
	private String time;
	private String title;
	private Double totalOptionPrice;
	private Double totalPrice;
	private Integer totalQuantity;
	private String transactionId;
	private int transactionType;
	private Long userId;
	
	
	
	public Long getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
	
	/**
	 * Jackson derives the JSON property name from this is-prefixed getter, giving
	 * "commingSoonDeal" with the spelling exactly as written, so clients must use that spelling.
	 */
	public boolean isCommingSoonDeal() {
		return commingSoonDeal;
	}
	public void setCommingSoonDeal(boolean commingSoonDeal) {
		this.commingSoonDeal = commingSoonDeal;
	}
	public String getPromoCode() {
		return promoCode;
	}
	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}
	
	/**
	 * Returns the stored list itself, so a caller that adds or removes entries changes this
	 * object's contents.
	 */
	public List<OutletWorkingHour> getOutletWorkingHours() {
		return outletWorkingHours;
	}
	public void setOutletWorkingHours(List<OutletWorkingHour> outletWorkingHours) {
		this.outletWorkingHours = outletWorkingHours;
	}
	
	@Override
	public String toString() {
		// Builds the text by string concatenation: null fields print as "null", and the two lists
		// print through List.toString, which in turn calls each element's toString.
		return "RedeemHistoryResponse [redeemId=" + redeemId + ", userId="
				+ userId + ", dealId=" + dealId + ", imgId=" + imgId
				+ ", dealImage1=" + dealImage1 + ", dealImage2=" + dealImage2
				+ ", dealImage3=" + dealImage3 + ", time=" + time
				+ ", dealPrice=" + dealPrice + ", totalOptionPrice="
				+ totalOptionPrice + ", deliveryPrice=" + deliveryPrice
				+ ", totalPrice=" + totalPrice + ", title=" + title
				+ ", description=" + description + ", reviewStatus="
				+ reviewStatus + ", favouriteStatus=" + favouriteStatus
				+ ", outletId=" + outletId + ", popularDealCount="
				+ popularDealCount + ", mobileNo=" + mobileNo + ", address="
				+ address + ", merchantName=" + merchantName + ", expiry="
				+ expiry + ", extended=" + extended + ", pointsToRedeem="
				+ pointsToRedeem + ", bonusPoints=" + bonusPoints + ","
				+ " rating=" + rating + ", reviewsCount=" + reviewsCount + ""
				+ ", contactNo=" + contactNo + ", balanceQty=" + balanceQty
				+ ", dealType=" + dealType + ", quantityType=" + quantityType
				+ ", totalQuantity=" + totalQuantity + ", dealFreeze="
				+ dealFreeze + ", hotDeal=" + hotDeal + ", merchantId="
				+ merchantId + ", customerName=" + customerName
				+ ", outletName=" + outletName + ", perReviewPoints="
				+ perReviewPoints + ", dealExpired=" + dealExpired
				+ ", merchantProfilePicId=" + merchantProfilePicId
				+ ", commingSoonDeal=" + commingSoonDeal + ", stampCodeStatus="
				+ stampCodeStatus + ", outletWorkingHours="
				+ outletWorkingHours + ", dealStatus=" + dealStatus
				+ ", transactionId=" + transactionId + ", transactionType="
				+ transactionType + ", categoryName=" + categoryName
				+ ", amount=" + amount + ", credit=" + credit + ", debit="
				+ debit + ", optionTitle=" + optionTitle + ", email=" + email
				+ ", promoCode=" + promoCode + ", redeemDealOptions="
				+ redeemDealOptions + "]";
	}
	
	public boolean isStampCodeStatus() {
		return stampCodeStatus;
	}
	public void setStampCodeStatus(boolean stampCodeStatus) {
		this.stampCodeStatus = stampCodeStatus;
	}
	public Long getRedeemId() {
		return redeemId;
	}
	public void setRedeemId(Long redeemId) {
		this.redeemId = redeemId;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public Long getDealId() {
		return dealId;
	}
	public void setDealId(Long dealId) {
		this.dealId = dealId;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * Returns the boxed value as-is, so null means the price was never set rather than zero.
	 */
	public Double getDealPrice() {
		return dealPrice;
	}
	public void setDealPrice(Double dealPrice) {
		this.dealPrice = dealPrice;
	}
	public Double getTotalOptionPrice() {
		return totalOptionPrice;
	}
	public void setTotalOptionPrice(Double totalOptionPrice) {
		this.totalOptionPrice = totalOptionPrice;
	}
	public Double getDeliveryPrice() {
		return deliveryPrice;
	}
	public void setDeliveryPrice(Double deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}
	public Double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	
	public Integer getDealType() {
		return dealType;
	}
	public void setDealType(Integer dealType) {
		this.dealType = dealType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Hands back the same list instance that was set, not a copy.
	 */
	public List<RedeemDealOption> getRedeemDealOptions() {
		return redeemDealOptions;
	}
	public void setRedeemDealOptions(List<RedeemDealOption> redeemDealOptions) {
		this.redeemDealOptions = redeemDealOptions;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getOutletName() {
		return outletName;
	}
	public void setOutletName(String outletName) {
		this.outletName = outletName;
	}
	/**
	 * reviewStatus, dealStatus and transactionType are plain ints, so they default to 0 and are
	 * always serialized; 0 cannot be told apart from an unset value.
	 */
	public int getReviewStatus() {
		return reviewStatus;
	}
	public void setReviewStatus(int reviewStatus) {
		this.reviewStatus = reviewStatus;
	}
	public boolean isFavouriteStatus() {
		return favouriteStatus;
	}
	public void setFavouriteStatus(boolean favouriteStatus) {
		this.favouriteStatus = favouriteStatus;
	}
	public Long getOutletId() {
		return outletId;
	}
	public void setOutletId(Long outletId) {
		this.outletId = outletId;
	}
	public int getDealStatus() {
		return dealStatus;
	}
	public void setDealStatus(int dealStatus) {
		this.dealStatus = dealStatus;
	}
	public int getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	
	
	/**
	 * Setting 0.0 here looks the same in the output as never calling this setter.
	 */
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public double getCredit() {
		return credit;
	}
	public void setCredit(double credit) {
		this.credit = credit;
	}
	public double getDebit() {
		return debit;
	}
	public void setDebit(double debit) {
		this.debit = debit;
	}
	public int getPopularDealCount() {
		return popularDealCount;
	}
	public void setPopularDealCount(int popularDealCount) {
		this.popularDealCount = popularDealCount;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	/**
	 * expiry and extended are kept as raw Strings; nothing in this class parses or validates them
	 * as dates.
	 */
	public String getExpiry() {
		return expiry;
	}
	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}
	
	public String getExtended() {
		return extended;
	}
	public void setExtended(String extended) {
		this.extended = extended;
	}
	public Long getPointsToRedeem() {
		return pointsToRedeem;
	}
	public void setPointsToRedeem(Long pointsToRedeem) {
		this.pointsToRedeem = pointsToRedeem;
	}
	public int getRating() {
		return rating;
	}
	public void setRating(int rating) {
		this.rating = rating;
	}
	public String getOptionTitle() {
		return optionTitle;
	}
	public void setOptionTitle(String optionTitle) {
		this.optionTitle = optionTitle;
	}
	public Double getPerReviewPoints() {
		return perReviewPoints;
	}
	public void setPerReviewPoints(Double perReviewPoints) {
		this.perReviewPoints = perReviewPoints;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public Double getReviewsCount() {
		return reviewsCount;
	}
	public void setReviewsCount(Double reviewsCount) {
		this.reviewsCount = reviewsCount;
	}
	public String getContactNo() {
		return contactNo;
	}
	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}
	public Long getDealImage1() {
		return dealImage1;
	}
	public void setDealImage1(Long dealImage1) {
		this.dealImage1 = dealImage1;
	}
	public Long getDealImage2() {
		return dealImage2;
	}
	public void setDealImage2(Long dealImage2) {
		this.dealImage2 = dealImage2;
	}
	public Long getDealImage3() {
		return dealImage3;
	}
	public void setDealImage3(Long dealImage3) {
		this.dealImage3 = dealImage3;
	}
	public Integer getBalanceQty() {
		return balanceQty;
	}
	public void setBalanceQty(Integer balanceQty) {
		this.balanceQty = balanceQty;
	}
	public Integer getQuantityType() {
		return quantityType;
	}
	public void setQuantityType(Integer quantityType) {
		this.quantityType = quantityType;
	}
	
	/**
	 * Only a getter exists for totalQuantity in this class; Jackson still lists the property on
	 * output through it, leaving it out while null.
	 */
	public Integer getTotalQuantity() {
		return totalQuantity;
	}
	public Long getImgId() {
		return imgId;
	}
	public void setImgId(Long imgId) {
		this.imgId = imgId;
	}
	public Long getBonusPoints() {
		return bonusPoints;
	}
	public void setBonusPoints(Long bonusPoints) {
		this.bonusPoints = bonusPoints;
	}
	/**
	 * The boolean flags use is-prefixed getters and primitive storage, so each is written as true
	 * or false and never omitted.
	 */
	public boolean isDealExpired() {
		return dealExpired;
	}
	public void setDealExpired(boolean dealExpired) {
		this.dealExpired = dealExpired;
	}
	public Long getMerchantProfilePicId() {
		return merchantProfilePicId;
	}
	public void setMerchantProfilePicId(Long merchantProfilePicId) {
		this.merchantProfilePicId = merchantProfilePicId;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public boolean isDealFreeze() {
		return dealFreeze;
	}
	public void setDealFreeze(boolean dealFreeze) {
		this.dealFreeze = dealFreeze;
	}
	public boolean isHotDeal() {
		return hotDeal;
	}
	public void setHotDeal(boolean hotDeal) {
		this.hotDeal = hotDeal;
	}
	
	
	
}
