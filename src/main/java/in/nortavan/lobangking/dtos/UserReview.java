/*
 * Carries one review of a deal between the JSON layer and the app. Jackson fills it through the
 * no-argument constructor and setters, skips any JSON property it has no field for, and leaves
 * every null field out when writing it. Besides the review itself (rating flag, remark, state,
 * times, reply, image ids) it holds display fields about the reviewer, the deal, the outlet and
 * the merchant. Because it is Serializable, the whole object can be put into an Intent or Bundle.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * ignoreUnknown lets replies carry extra properties without failing the parse. NON_NULL applies
 * only to reference fields, so the two primitive booleans are always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserReview implements Serializable {
    /**
     * Java serialization compares this value when reading an object back, and a stored stream only
     * loads into a class with the same value.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long userId;
    private Long dealId;
    private Long outletId;
    private Long redeemId;
    /**
     * Primitive, so it can never be null: a missing JSON value leaves it false, and it always
     * appears in written JSON.
     */
    private boolean rate;
    private String remark;
    /**
     * Also primitive, so it is false until set.
     */
    private boolean state;
    /**
     * Both times are kept as plain strings exactly as received, and nothing here parses or formats
     * them.
     */
    private String time;
    private String reviewTime;
    private String reply;

    /**
     * Holds ids of attached images, while userReviewImages holds image objects; the class does not
     * keep the two lists in step.
     */
    private List<Long> reviewImageIds;

    private String userName;
    private Long userImgId;
    private String currentPosition;
    private Long reviewId;
    private String dealName;

    private List<UserReviewImage> userReviewImages;

    private String outletName;
    private String dealTitle;
    private String merchantCode;
    private String outletCode;
    private Long points;
    private String mobileNo;
    private String merchantName;
    private Long merchantProfilePicId;

    /**
     * Jackson and setter-based callers need this constructor; every reference field starts null
     * and both booleans start false.
     */
    public UserReview() {
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public Long getMerchantProfilePicId() {
        return merchantProfilePicId;
    }

    public void setMerchantProfilePicId(Long merchantProfilePicId) {
        this.merchantProfilePicId = merchantProfilePicId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public Long getRedeemId() {
        return redeemId;
    }

    public void setRedeemId(Long redeemId) {
        this.redeemId = redeemId;
    }

    public List<Long> getReviewImageIds() {
        return reviewImageIds;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the getter.
     */
    public void setReviewImageIds(List<Long> reviewImageIds) {
        this.reviewImageIds = reviewImageIds;
    }

    /**
     * The is-prefix getters map to properties named rate and state.
     */
    public boolean isRate() {
        return rate;
    }

    public void setRate(boolean rate) {
        this.rate = rate;
    }

    public Long getUserImgId() {
        return userImgId;
    }

    public void setUserImgId(Long userImgId) {
        this.userImgId = userImgId;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public Long getOutletId() {
        return outletId;
    }

    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getOutletCode() {
        return outletCode;
    }

    public void setOutletCode(String outletCode) {
        this.outletCode = outletCode;
    }

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Long getReviewId() {
        return reviewId;
    }

    public void setReviewId(Long reviewId) {
        this.reviewId = reviewId;
    }

    public List<UserReviewImage> getUserReviewImages() {
        return userReviewImages;
    }

    public void setUserReviewImages(List<UserReviewImage> userReviewImages) {
        this.userReviewImages = userReviewImages;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    @Override
    public String toString() {
        // Lists every field except merchantName and merchantProfilePicId. Lists print through
        // their own toString, and null fields appear as null.
        return "UserReview [id=" + id + ", userId=" + userId + ", dealId=" + dealId + ", outletId=" + outletId
                + ", redeemId=" + redeemId + ", rate=" + rate + ", remark=" + remark + ", state=" + state + ", time="
                + time + ", reviewTime=" + reviewTime + ", reply=" + reply + ", reviewImageIds=" + reviewImageIds
                + ", userName=" + userName + ", userImgId=" + userImgId + ", currentPosition=" + currentPosition
                + ", reviewId=" + reviewId + ", userReviewImages=" + userReviewImages + ", outletName=" + outletName
                + ", dealTitle=" + dealTitle + ", merchantCode=" + merchantCode + ", outletCode=" + outletCode
                + ", points=" + points + ", mobileNo=" + mobileNo + ", dealName=" + dealName + "]";
    }
}
