/*
 * Has no properties: since unknown keys are ignored, Jackson reads any JSON object into it without
 * error but keeps none of its values.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A promotion message passed on in a broadcast.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Promotion implements Serializable {

    private static final long serialVersionUID = 1L;
}
