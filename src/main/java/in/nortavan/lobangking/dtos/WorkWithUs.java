/*
 * Carries a job application to the server through Jackson; unknown keys are skipped on read and
 * any field left null is dropped from the body.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Request body of a job application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class WorkWithUs implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String email;
    /**
     * A string, so leading zeros and a plus sign survive.
     */
    private String contactNo;
    /**
     * Free text with no length or format check here.
     */
    private String aboutYou;
    /**
     * Both the position text and its id exist; either may be null and is then left out, and
     * nothing here keeps them consistent.
     */
    private String position;
    private Long positionId;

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

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getAboutYou() {
        return aboutYou;
    }

    public void setAboutYou(String aboutYou) {
        this.aboutYou = aboutYou;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }
}
