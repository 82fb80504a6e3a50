/* Stand-in for Google Play services' Api (com.google.android.gms.common.api), which cannot be had:
 * names a service a GoogleApiClient is built for, such as LocationServices.API. */
package com.google.android.gms.common.api;

/**
 * A service that a client can use.
 */
public final class Api {
}
