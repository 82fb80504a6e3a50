/* Stand-in for the Facebook SDK's AccessToken (com.facebook), which cannot be had: the token of a
 * signed-in Facebook user. There is one only after a login that a test's own call set up
 * (LoginManager.setNextLogin). */
package com.facebook;

/**
 * A Facebook user's token.
 */
public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    /**
     * Takes only a token and a user id, whereas the Facebook SDK's constructor also needs the
     * application id, permissions and expiry.
     */
    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** The signed-in user's token, or null. */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
