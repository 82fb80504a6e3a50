/*
 * Carries sign-up data between JSON and the app through Jackson; its fields cover both a password
 * and a social provider with its access token. Unknown keys are skipped on read and null fields
 * are left out on write, so a request sends only what has been set.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Sign-up request and response; also sent for OTP checks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Registration implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long registrationId;
    private String name;
    private String email;
    /**
     * Plain text in this object; the whole object is Serializable, so anything that serializes it
     * keeps the password with it.
     */
    private String password;
    private String contactNo;
    private String mobile;
    /**
     * Text with no format checked here.
     */
    private String dob;
    /** 0, 1 or 2 as chosen on the sign-up form. */
    private Integer gender;
    /**
     * Omitted from the body when null, like every other field, so a password sign-up that never
     * sets it leaves the key out.
     */
    private String socialProvider;
    private String accessToken;

    public Long getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(Long registrationId) {
        this.registrationId = registrationId;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * Boxed, so an unset gender stays null and is omitted from the request rather than sent as 0.
     */
    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getSocialProvider() {
        return socialProvider;
    }

    public void setSocialProvider(String socialProvider) {
        this.socialProvider = socialProvider;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
