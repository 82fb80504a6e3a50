/* Stand-in for the maker's REST library class RestTenplateErrorResponse (in.nortavan.rest, name
 * spelled so), which cannot be had: the unchecked exception NortavanRestTemplate throws when an
 * error reply carries a {code, message} body. Written from the app's callers. */
package in.nortavan.rest;

import org.springframework.web.client.RestClientException;

/**
 * Thrown for an HTTP error whose body is a CommonResponse; the body is kept for the caller.
 */
public class RestTenplateErrorResponse extends RestClientException {

    private final CommonResponse errorResponse;

    public RestTenplateErrorResponse(CommonResponse errorResponse) {
        super(String.valueOf(errorResponse));
        this.errorResponse = errorResponse;
    }

    public CommonResponse getErrorResponse() {
        return errorResponse;
    }
}
