/* Stand-in for the Facebook SDK's Profile (com.facebook), which cannot be had: the signed-in
 * user's cached profile. The stand-in fetches none, so there is never a current one. */
package com.facebook;

/**
 * A Facebook user's profile.
 */
public final class Profile {

    private Profile() {
    }

    /** Always null: no profile is cached. */
    public static Profile getCurrentProfile() {
        return null;
    }
}
