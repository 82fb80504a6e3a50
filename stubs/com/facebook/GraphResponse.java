/* Stand-in for the Facebook SDK's GraphResponse (com.facebook), which cannot be had: the answer to
 * a Graph request. */
package com.facebook;

/**
 * A Graph answer: null error when it succeeded.
 */
public final class GraphResponse {

    private final FacebookRequestError error;

    public GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
