/* Stand-in for the Facebook SDK's FacebookRequestError (com.facebook), which cannot be had: why a
 * Graph request got no answer. */
package com.facebook;

/**
 * The error of a Graph response.
 */
public final class FacebookRequestError {

    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
