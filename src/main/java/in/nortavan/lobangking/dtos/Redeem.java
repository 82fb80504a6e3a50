/*
 * Holds no properties, so with unknown keys ignored Jackson maps any response body into it while
 * keeping none of its values.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Response of a kope or redeem call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Redeem implements Serializable {

    private static final long serialVersionUID = 1L;
}
