/*
 * Holds one deal as a flat bean whose private fields sit behind plain getters and setters, with no
 * validation, defaults or derived values. Prices, quantities, date strings, flags, outlet and
 * merchant details and nested DealOption, DealOutlet, SubCategory and OutletWorkingHour lists are
 * stored exactly as set or as read from JSON. The two Jackson annotations on the class decide what
 * crosses the JSON boundary. Serializable with a fixed version id also lets instances go through
 * Java serialization.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Incoming JSON keys with no matching property are skipped instead of failing the whole read, so a
 * payload with extra keys still binds the fields this class knows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Deal implements Serializable {

	/**
	 * With a fixed id, Java-serialized streams stay readable after compatible field changes:
	 * fields added since the stream was written come back as defaults, and fields no longer
	 * declared are ignored.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Wrapper type, so an unset id stays null and is omitted from JSON rather than being written
	 * as 0.
	 */
	private Long dealId;
	private String title;
	private String description;
	private Long categoryId;
	private Long subCategoryId;
	/**
	 * Primitive int, so a JSON body without rating leaves 0 here, and that cannot be told apart
	 * from an explicit 0.
	 */
	private int rating;
	private Double price;
	private Double discountedPrice;
	private Long outletId;
	private Long merchantId;
	private Long imgId;
	private Long dealImage1;
	private Long dealImage2;
	private Long dealImage3;
	/**
	 * Kept apart from the Integer dealType below: this int is always serialized, while dealType
	 * only appears once it has been set.
	 */
	private int type;
	private Double deliveryPrice;
	private String tc;
	private boolean hotDeal;
	private boolean bookingRequired;
	private boolean weekendsOrPH;
	/**
	 * These date and time values stay as raw strings; nothing here parses or checks them, so
	 * whatever format the sender used passes through unchanged.
	 */
	private String startDate;
	private String expiry;
	private String extended;
	private String createdTime;
	private String modifiedTime;
	private int status;
	private String fromTime;
	private String toTime;
	private boolean redeemed;
	private Long pointsToRedeem;
	private Long bonusPoints;
	private boolean deleted;
	private Integer dealType;
	private Integer quantityType;
	private Integer totalQuantity;
	/**
	 * A null list is omitted from JSON, while an empty list is still written as [], because the
	 * inclusion rule drops only nulls.
	 */
	private List<DealOption> dealOptions;
	private List<SubCategory> subCategories;
	private List<DealOutlet> dealOutlets;
	private int popularDealCount;
	private int bestReview;
	private String categoryName;
	private String subCategoryName;
	/**
	 * Primitive double defaulting to 0.0, so a deal whose distance was never set reports the same
	 * value as one at distance zero.
	 */
	private double distance;
	private String outletName;
	/**
	 * Boxed coordinates, so unknown positions stay null and are left out of the output instead of
	 * appearing as 0.0.
	 */
	private Double latitude;
	private Double longitude;
	private boolean favouriteStatus;
	private String mobileNo;
	private String address;
	private String merchantName;
	/**
	 * Declared as Double, while totalReviews is an Integer; nothing here relates the two values.
	 */
	private Double reviewsCount;
	private Integer totalReviews;
	private Integer balanceQty;
	private Double credit;
	private String time;
	private Long merchantProfilePicId;
	private boolean hotDealStatus;
	/**
	 * An Integer rather than a boolean, so it can be absent (null, omitted) as well as hold a
	 * number.
	 */
	private Integer soldOut;
	private boolean dealFreeze;
	private Integer infoDealLikeCount;
	private boolean infoDealLikeStatus;
	private boolean infoFlag;
	private boolean newDeal;
	private boolean commingSoonDeal;
	private Integer priority;
	private boolean userHotDealPurchaseStatus;
	private boolean promoCodeFlag;
	private String promoCode;
	private Long promoCodeImage;
	private boolean listing;
	private boolean reviewFlag;
	private boolean stampCodeStatus;
	private List<OutletWorkingHour> outletWorkingHours;
	private String merchantCode;
	private String outletCode;

	/**
	 * Returns the stored list reference itself, so changes a caller makes to the returned list
	 * show up in this Deal.
	 */
	public List<OutletWorkingHour> getOutletWorkingHours() {
		return outletWorkingHours;
	}

	/**
	 * Keeps the caller's list reference without copying; later changes to that list are seen
	 * through this Deal, and the same holds for the other list setters.
	 */
	public void setOutletWorkingHours(List<OutletWorkingHour> outletWorkingHours) {
		this.outletWorkingHours = outletWorkingHours;
	}

	@Override
	public String toString() {
		// Concatenates every value directly, so null fields print as "null" and nested lists print
		// through their elements' own toString; for DealOption and DealOutlet that gives bracketed
		// field dumps.
		return "Deal [dealId=" + dealId + ", title=" + title + ", description=" + description + ", categoryId="
				+ categoryId + ", subCategoryId=" + subCategoryId + ", rating=" + rating + ", price=" + price
				+ ", discountedPrice=" + discountedPrice + ", outletId=" + outletId + ", merchantId=" + merchantId
				+ ", imgId=" + imgId + ", dealImage1=" + dealImage1 + ", dealImage2=" + dealImage2 + ", dealImage3="
				+ dealImage3 + ", type=" + type + ", deliveryPrice=" + deliveryPrice + ", tc=" + tc + ", hotDeal="
				+ hotDeal + ", startDate=" + startDate + ", expiry=" + expiry + ", extended=" + extended
				+ ", bookingRequired=" + bookingRequired + ", weekendsOrPH=" + weekendsOrPH + ", createdTime="
				+ createdTime + ", modifiedTime=" + modifiedTime + ", status=" + status + ", fromTime=" + fromTime
				+ ", toTime=" + toTime + ", redeemed=" + redeemed + ", pointsToRedeem=" + pointsToRedeem
				+ ", bonusPoints=" + bonusPoints + ", deleted=" + deleted + ", dealType=" + dealType + ", quantityType="
				+ quantityType + ", totalQuantity=" + totalQuantity + ", dealOptions=" + dealOptions
				+ ", subCategories=" + subCategories + ", dealOutlets=" + dealOutlets + ", popularDealCount="
				+ popularDealCount + ", bestReview=" + bestReview + ", categoryName=" + categoryName
				+ ", subCategoryName=" + subCategoryName + ", distance=" + distance + ", outletName=" + outletName
				+ ", latitude=" + latitude + ", longitude=" + longitude + ", favouriteStatus=" + favouriteStatus
				+ ", mobileNo=" + mobileNo + ", address=" + address + ", merchantName=" + merchantName
				+ ", reviewsCount=" + reviewsCount + ", balanceQty=" + balanceQty + ", credit=" + credit + ", time="
				+ time + ", merchantProfilePicId=" + merchantProfilePicId + ", hotDealStatus=" + hotDealStatus
				+ ", soldOut=" + soldOut + ", dealFreeze=" + dealFreeze + ", infoDealLikeCount=" + infoDealLikeCount
				+ ", infoDealLikeStatus=" + infoDealLikeStatus + ", newDeal=" + newDeal + ", commingSoonDeal="
				+ commingSoonDeal + ", priority=" + priority + ", userHotDealPurchaseStatus="
				+ userHotDealPurchaseStatus + ", promoCodeFlag=" + promoCodeFlag + ", promoCode=" + promoCode
				+ ", promoCodeImage=" + promoCodeImage + ", stampCodeStatus=" + stampCodeStatus + ", outletWorkingHours="
				+ outletWorkingHours + ", merchantCode=" + merchantCode + ", outletCode=" + outletCode + ", totalReviews="
				+ totalReviews + ", infoFlag=" + infoFlag + "]";
	}

	/**
	 * Boolean getters named with "is" make Jackson use the name without the prefix, so this pair
	 * binds to the JSON key stampCodeStatus.
	 */
	public boolean isStampCodeStatus() {
		return stampCodeStatus;
	}

	public void setStampCodeStatus(boolean stampCodeStatus) {
		this.stampCodeStatus = stampCodeStatus;
	}

	public Long getDealId() {
		return dealId;
	}

	public void setDealId(Long dealId) {
		this.dealId = dealId;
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

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public Long getSubCategoryId() {
		return subCategoryId;
	}

	public void setSubCategoryId(Long subCategoryId) {
		this.subCategoryId = subCategoryId;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Long getOutletId() {
		return outletId;
	}

	public void setOutletId(Long outletId) {
		this.outletId = outletId;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Double getDeliveryPrice() {
		return deliveryPrice;
	}

	public void setDeliveryPrice(Double deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public String getTc() {
		return tc;
	}

	public void setTc(String tc) {
		this.tc = tc;
	}

	/**
	 * hotDeal and hotDealStatus are independent flags; setting one never changes the other.
	 */
	public boolean isHotDeal() {
		return hotDeal;
	}

	public void setHotDeal(boolean hotDeal) {
		this.hotDeal = hotDeal;
	}

	public String getExpiry() {
		return expiry;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getOutletName() {
		return outletName;
	}

	public void setOutletName(String outletName) {
		this.outletName = outletName;
	}

	/**
	 * Pairs with getExpiry above; the value is stored as given, with no comparison against
	 * startDate.
	 */
	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public boolean isBookingRequired() {
		return bookingRequired;
	}

	public void setBookingRequired(boolean bookingRequired) {
		this.bookingRequired = bookingRequired;
	}

	public List<DealOption> getDealOptions() {
		return dealOptions;
	}

	public void setDealOptions(List<DealOption> dealOptions) {
		this.dealOptions = dealOptions;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public int getPopularDealCount() {
		return popularDealCount;
	}

	public void setPopularDealCount(int popularDealCount) {
		this.popularDealCount = popularDealCount;
	}

	public boolean isWeekendsOrPH() {
		return weekendsOrPH;
	}

	public void setWeekendsOrPH(boolean weekendsOrPH) {
		this.weekendsOrPH = weekendsOrPH;
	}

	public int getBestReview() {
		return bestReview;
	}

	public void setBestReview(int bestReview) {
		this.bestReview = bestReview;
	}

	/**
	 * Returns the primitive, so callers always get a number, 0.0 when distance was never set.
	 */
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getSubCategoryName() {
		return subCategoryName;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public List<SubCategory> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(List<SubCategory> subCategories) {
		this.subCategories = subCategories;
	}

	/**
	 * Stored independently of price; no discount is computed or checked against price here.
	 */
	public Double getDiscountedPrice() {
		return discountedPrice;
	}

	public void setDiscountedPrice(Double discountedPrice) {
		this.discountedPrice = discountedPrice;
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

	public String getExtended() {
		return extended;
	}

	public void setExtended(String extended) {
		this.extended = extended;
	}

	public boolean isFavouriteStatus() {
		return favouriteStatus;
	}

	public void setFavouriteStatus(boolean favouriteStatus) {
		this.favouriteStatus = favouriteStatus;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getToTime() {
		return toTime;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}

	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	/**
	 * A plain stored flag; nothing in this class sets it from pointsToRedeem or any other field.
	 */
	public boolean isRedeemed() {
		return redeemed;
	}

	public void setRedeemed(boolean redeemed) {
		this.redeemed = redeemed;
	}

	public Long getPointsToRedeem() {
		return pointsToRedeem;
	}

	public void setPointsToRedeem(Long pointsToRedeem) {
		this.pointsToRedeem = pointsToRedeem;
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

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getOutletCode() {
		return outletCode;
	}

	public void setOutletCode(String outletCode) {
		this.outletCode = outletCode;
	}

	public String getMerchantCode() {
		return merchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public Double getReviewsCount() {
		return reviewsCount;
	}

	public void setReviewsCount(Double reviewsCount) {
		this.reviewsCount = reviewsCount;
	}

	public Integer getTotalReviews() {
		return totalReviews;
	}

	public void setTotalReviews(Integer totalReviews) {
		this.totalReviews = totalReviews;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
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

	public Integer getDealType() {
		return dealType;
	}

	public void setDealType(Integer dealType) {
		this.dealType = dealType;
	}

	public Integer getQuantityType() {
		return quantityType;
	}

	public void setQuantityType(Integer quantityType) {
		this.quantityType = quantityType;
	}

	public List<DealOutlet> getDealOutlets() {
		return dealOutlets;
	}

	public void setDealOutlets(List<DealOutlet> dealOutlets) {
		this.dealOutlets = dealOutlets;
	}

	public Integer getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(Integer totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	/**
	 * Not derived from totalQuantity or from the outlet quantities in dealOutlets; each value is
	 * stored only as set.
	 */
	public Integer getBalanceQty() {
		return balanceQty;
	}

	public void setBalanceQty(Integer balanceQty) {
		this.balanceQty = balanceQty;
	}

	public Double getCredit() {
		return credit;
	}

	public void setCredit(Double credit) {
		this.credit = credit;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Long getMerchantProfilePicId() {
		return merchantProfilePicId;
	}

	public void setMerchantProfilePicId(Long merchantProfilePicId) {
		this.merchantProfilePicId = merchantProfilePicId;
	}

	public boolean isHotDealStatus() {
		return hotDealStatus;
	}

	public void setHotDealStatus(boolean hotDealStatus) {
		this.hotDealStatus = hotDealStatus;
	}

	/**
	 * Stored as given; not computed from balanceQty.
	 */
	public Integer getSoldOut() {
		return soldOut;
	}

	public void setSoldOut(Integer soldOut) {
		this.soldOut = soldOut;
	}

	public boolean isDealFreeze() {
		return dealFreeze;
	}

	public void setDealFreeze(boolean dealFreeze) {
		this.dealFreeze = dealFreeze;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public Integer getInfoDealLikeCount() {
		return infoDealLikeCount;
	}

	public void setInfoDealLikeCount(Integer infoDealLikeCount) {
		this.infoDealLikeCount = infoDealLikeCount;
	}

	public boolean isInfoDealLikeStatus() {
		return infoDealLikeStatus;
	}

	public void setInfoDealLikeStatus(boolean infoDealLikeStatus) {
		this.infoDealLikeStatus = infoDealLikeStatus;
	}

	public boolean isInfoFlag() {
		return infoFlag;
	}

	public void setInfoFlag(boolean infoFlag) {
		this.infoFlag = infoFlag;
	}

	public boolean isNewDeal() {
		return newDeal;
	}

	public void setNewDeal(boolean newDeal) {
		this.newDeal = newDeal;
	}

	/**
	 * Jackson derives the JSON key commingSoonDeal from this getter, spelled exactly as it stands,
	 * so senders must use that spelling for the value to bind.
	 */
	public boolean isCommingSoonDeal() {
		return commingSoonDeal;
	}

	public void setCommingSoonDeal(boolean commingSoonDeal) {
		this.commingSoonDeal = commingSoonDeal;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public boolean isUserHotDealPurchaseStatus() {
		return userHotDealPurchaseStatus;
	}

	public void setUserHotDealPurchaseStatus(boolean userHotDealPurchaseStatus) {
		this.userHotDealPurchaseStatus = userHotDealPurchaseStatus;
	}

	public boolean isPromoCodeFlag() {
		return promoCodeFlag;
	}

	public void setPromoCodeFlag(boolean promoCodeFlag) {
		this.promoCodeFlag = promoCodeFlag;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public Long getPromoCodeImage() {
		return promoCodeImage;
	}

	public void setPromoCodeImage(Long promoCodeImage) {
		this.promoCodeImage = promoCodeImage;
	}

	/**
	 * listing and reviewFlag are primitive booleans, so they serialize as false when never set.
	 */
	public boolean isListing() {
		return listing;
	}

	public void setListing(boolean listing) {
		this.listing = listing;
	}

	public boolean isReviewFlag() {
		return reviewFlag;
	}

	public void setReviewFlag(boolean reviewFlag) {
		this.reviewFlag = reviewFlag;
	}

}
