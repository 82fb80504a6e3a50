/* Stand-in for the Facebook SDK's FacebookCallback (com.facebook), which cannot be had: the answer
 * of a login or share. */
package com.facebook;

/**
 * Receives the outcome of a login or share.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
