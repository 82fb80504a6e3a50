/* Stand-in for the Facebook SDK's FacebookAuthorizationException (com.facebook), which cannot be
 * had: a login that Facebook refused. */
package com.facebook;

/**
 * A refused login.
 */
public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
