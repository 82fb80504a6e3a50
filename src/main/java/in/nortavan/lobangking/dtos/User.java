/*
 * Carries the signed-in user's profile, credentials, points and device details between JSON and
 * the app through Jackson. Unknown keys are skipped on read and null fields are left out on write,
 * so a boxed field that was never set is not sent, while the primitive flags and credit are always
 * written.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * The signed-in user. Also the body of the push registration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;
    private String username;
    /**
     * Plain text in this object, and Serializable keeps it in any serialized copy.
     */
    private String password;
    private String name;
    private String email;
    private String mobile;
    private String contactNo;
    /** Date of birth as "yyyy-MM-dd". */
    private String dob;
    /**
     * Boxed, so an unset gender stays null and is omitted, unlike the primitives below.
     */
    private Integer gender;
    /**
     * Primitive: false when the JSON lacks the key, and written even when false.
     */
    private boolean notification;
    /**
     * Also a primitive, so an unverified number and an unreported one both read as false.
     */
    private boolean mobileNoVerified;
    /** Current points. */
    private double credit;
    /**
     * Image ids; null when the user has none, and then left out of the JSON.
     */
    private Long imgId;
    private Long coverImageId;
    /** Device IMEI, or the Facebook user id for Facebook users. */
    private String imei;
    /**
     * Null when unset and then left out, so a body built without a token carries no accessToken
     * key.
     */
    private String accessToken;
    private Long platformId;
    /**
     * Null until set, so a body built without it sends no pushRegId key.
     */
    private String pushRegId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public boolean isMobileNoVerified() {
        return mobileNoVerified;
    }

    public void setMobileNoVerified(boolean mobileNoVerified) {
        this.mobileNoVerified = mobileNoVerified;
    }

    /**
     * Returns 0.0 both for a user with no points and when the key was absent, since the primitive
     * cannot be null.
     */
    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public Long getImgId() {
        return imgId;
    }

    public void setImgId(Long imgId) {
        this.imgId = imgId;
    }

    public Long getCoverImageId() {
        return coverImageId;
    }

    public void setCoverImageId(Long coverImageId) {
        this.coverImageId = coverImageId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(Long platformId) {
        this.platformId = platformId;
    }

    public String getPushRegId() {
        return pushRegId;
    }

    public void setPushRegId(String pushRegId) {
        this.pushRegId = pushRegId;
    }
}
