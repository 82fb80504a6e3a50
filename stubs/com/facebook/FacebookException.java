/* Stand-in for the Facebook SDK's FacebookException (com.facebook), which cannot be had: an error
 * reported to a FacebookCallback. */
package com.facebook;

/**
 * A Facebook error.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
