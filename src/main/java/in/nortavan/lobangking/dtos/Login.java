/*
 * Wraps the user returned by the sign-in, OTP and settings calls; unknown fields are skipped.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Response of sign-in, OTP check and settings: the signed-in user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Login implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply carries no user.
     */
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
