/*
 * Carries one favourited deal as a flat JSON record. It holds the favourite and user ids, the
 * deal's names, prices, image ids and status flags, and its outlet's location, address and working
 * hours. Jackson fills it through the setters and writes it through the getters. It skips incoming
 * keys it does not know and leaves out any property whose value is null. Only the wrapper-typed
 * fields can be null, so the primitive fields (the booleans, distance, rating, popularDealCount,
 * totalReviews and type) always appear in the output, as false or zero when never set.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * ignoreUnknown lets a payload with extra keys deserialize instead of failing, so fields added on
 * the sending side do not break reading this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class FavouriteResponse implements Serializable{
	/**
	 * A fixed serial version keeps Java-serialized copies readable across builds as long as the
	 * field layout stays compatible; changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	/**
	 * balanceQty is an Integer, so an unset quantity is dropped from the JSON rather than sent as
	 * 0.
	 */
	private Integer balanceQty;
	private String categoryName;
	/**
	 * The JSON key follows the accessors and keeps this spelling, commingSoonDeal; renaming the
	 * getter or setter changes the key that clients read and send.
	 */
	private boolean commingSoonDeal;
	private String dealDescription;
	private boolean dealFreeze;
	private Long dealId;
	/**
	 * The three deal image fields and imgId hold numeric ids as Long, so any one that is absent is
	 * simply omitted from the JSON.
	 */
	private Long dealImage1;
	private Long dealImage2;
	private Long dealImage3;
	private String dealName;
	private Double deliveryPrice;
	private Double discountedPrice;
	/**
	 * distance is a primitive double, so it defaults to 0.0 and is always serialized, unlike the
	 * nullable Double latitude and longitude.
	 */
	private double distance;
	private boolean expiryStatus;
	private Long favouriteId;
	private boolean hotDeal;
	private Long imgId;
	private boolean infoFlag;
	private Double latitude;
	private boolean listing;
	private Double longitude;
	private String merchantName;
	private Long merchantProfilePicId;
	private Long outletId;
	private String outletName;
	/**
	 * The setter stores the list it is given, so a caller that changes that list after setting it
	 * also changes what this object serializes.
	 */
	private List<OutletWorkingHour> outletWorkingHours;
	private int popularDealCount;
	private Double price;
	/**
	 * rating is a primitive float, so a caller holding a double must cast it down, and an unset
	 * rating serializes as 0.0.
	 */
	private float rating;
	/**
	 * reviewsCount is a Double that is left out when null, while totalReviews is a primitive int
	 * that always serializes.
	 */
	private Double reviewsCount;
	private boolean stampCodeStatus;
	private String time;
	private int totalReviews;
	private int type;
	private Long userId;
	/**
	 * infoDealLikeCount is an Integer, so a deal without a like count omits the key entirely
	 * instead of reporting zero.
	 */
	private Integer infoDealLikeCount;

	
	public Integer getInfoDealLikeCount() {
		return infoDealLikeCount;
	}
	public void setInfoDealLikeCount(Integer infoDealLikeCount) {
		this.infoDealLikeCount = infoDealLikeCount;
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
	public String getDealName() {
		return dealName;
	}
	public void setDealName(String dealName) {
		this.dealName = dealName;
	}
	public float getRating() {
		return rating;
	}
	public void setRating(float rating) {
		this.rating = rating;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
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
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getDealDescription() {
		return dealDescription;
	}
	public void setDealDescription(String dealDescription) {
		this.dealDescription = dealDescription;
	}
	public Double getDiscountedPrice() {
		return discountedPrice;
	}
	public void setDiscountedPrice(Double discountedPrice) {
		this.discountedPrice = discountedPrice;
	}
	public String getOutletName() {
		return outletName;
	}
	public void setOutletName(String outletName) {
		this.outletName = outletName;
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
	public Long getOutletId() {
		return outletId;
	}
	public void setOutletId(Long outletId) {
		this.outletId = outletId;
	}
	public Long getFavouriteId() {
		return favouriteId;
	}
	public void setFavouriteId(Long favouriteId) {
		this.favouriteId = favouriteId;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public int getPopularDealCount() {
		return popularDealCount;
	}
	public void setPopularDealCount(int popularDealCount) {
		this.popularDealCount = popularDealCount;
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
	public Double getReviewsCount() {
		return reviewsCount;
	}
	public void setReviewsCount(Double reviewsCount) {
		this.reviewsCount = reviewsCount;
	}
	/**
	 * Boolean getters use the is prefix, which Jackson drops when naming the key, giving keys such
	 * as expiryStatus.
	 */
	public boolean isExpiryStatus() {
		return expiryStatus;
	}
	public void setExpiryStatus(boolean expiryStatus) {
		this.expiryStatus = expiryStatus;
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
	public Long getImgId() {
		return imgId;
	}
	public void setImgId(Long imgId) {
		this.imgId = imgId;
	}
	public int getTotalReviews() {
		return totalReviews;
	}
	public void setTotalReviews(int totalReviews) {
		this.totalReviews = totalReviews;
	}
	public Long getMerchantProfilePicId() {
		return merchantProfilePicId;
	}
	public void setMerchantProfilePicId(Long merchantProfilePicId) {
		this.merchantProfilePicId = merchantProfilePicId;
	}
	public Integer getBalanceQty() {
		return balanceQty;
	}
	public void setBalanceQty(Integer balanceQty) {
		this.balanceQty = balanceQty;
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
	public boolean isCommingSoonDeal() {
		return commingSoonDeal;
	}
	public void setCommingSoonDeal(boolean commingSoonDeal) {
		this.commingSoonDeal = commingSoonDeal;
	}
	public boolean isInfoFlag() {
		return infoFlag;
	}
	public void setInfoFlag(boolean infoFlag) {
		this.infoFlag = infoFlag;
	}
	public boolean isStampCodeStatus() {
		return stampCodeStatus;
	}
	public void setStampCodeStatus(boolean stampCodeStatus) {
		this.stampCodeStatus = stampCodeStatus;
	}
	public List<OutletWorkingHour> getOutletWorkingHours() {
		return outletWorkingHours;
	}
	public void setOutletWorkingHours(List<OutletWorkingHour> outletWorkingHours) {
		this.outletWorkingHours = outletWorkingHours;
	}
	public boolean isListing() {
		return listing;
	}
	public void setListing(boolean listing) {
		this.listing = listing;
	}

	/**
	 * Lists the main scalar fields for logging. outletWorkingHours, listing and infoDealLikeCount
	 * are not included, so log output does not show them.
	 */
	@Override
	public String toString() {
		return "FavouriteResponse [favouriteId=" + favouriteId + ", userId=" + userId + ", dealId=" + dealId + ", time="
				+ time + ", dealName=" + dealName + ", rating=" + rating + ", price=" + price + ", discountedPrice="
				+ discountedPrice + ", type=" + type + ", imgId=" + imgId + ", dealImage1=" + dealImage1
				+ ", dealImage2=" + dealImage2 + ", dealImage3=" + dealImage3 + ", deliveryPrice=" + deliveryPrice
				+ ", categoryName=" + categoryName + ", dealDescription=" + dealDescription + ", outletId=" + outletId
				+ ", outletName=" + outletName + ", latitude=" + latitude + ", longitude=" + longitude + ", distance="
				+ distance + ", popularDealCount=" + popularDealCount + ", address=" + address + ", merchantName="
				+ merchantName + ", reviewsCount=" + reviewsCount + ", expiryStatus=" + expiryStatus + ", totalReviews="
				+ totalReviews + ", merchantProfilePicId=" + merchantProfilePicId + ", balanceQty=" + balanceQty
				+ ", dealFreeze=" + dealFreeze + ", hotDeal=" + hotDeal + ", commingSoonDeal=" + commingSoonDeal
				+ ", infoFlag=" + infoFlag + ", stampCodeStatus=" + stampCodeStatus + "]";
	}
}
