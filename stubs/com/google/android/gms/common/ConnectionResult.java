/* Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), which cannot
 * be had: why a GoogleApiClient failed to connect. The GoogleApiClient stand-in always connects. */
package com.google.android.gms.common;

/**
 * The outcome of a failed connection.
 */
public final class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
