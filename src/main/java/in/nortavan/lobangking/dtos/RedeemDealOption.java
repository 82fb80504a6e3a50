/*
 * Declares no properties; because unknown keys are ignored, Jackson reads any JSON object into it
 * without error and keeps none of the data.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A deal option of a redeem history entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RedeemDealOption implements Serializable {

    private static final long serialVersionUID = 1L;
}
