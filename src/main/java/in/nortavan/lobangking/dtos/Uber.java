/*
 * Wraps a single list of price entries so that a JSON object with a "prices" array binds to it.
 * Unknown properties are ignored and a null list is left out of output.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Uber implements Serializable{
	
	private static final long serialVersionUID = 1L;
	

	/**
	 * Package-private with no modifier, so classes in this package can reach the list without the
	 * accessors.
	 */
	List<UberItem> prices;

	public List<UberItem> getPrices() {
		return prices;
	}

	public void setPrices(List<UberItem> prices) {
		this.prices = prices;
	}
	
}
