/*
 * Returns a user's list of redeem history entries together with the user's current points and
 * savings as one JSON reply, ignoring unknown keys on read and omitting null parts on write.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class LobangHistoryResponse implements Serializable{
	private List<RedeemHistoryResponse> redeemHistoryResponses;
	/**
	 * Points are a primitive double and are always serialized, as 0.0 when never set, whereas the
	 * Double savings are left out entirely when null.
	 */
	private double userCurrentPoints;
	private Double userCurrentSavings;

	public double getUserCurrentPoints() {
		return userCurrentPoints;
	}

	public void setUserCurrentPoints(double userCurrentPoints) {
		this.userCurrentPoints = userCurrentPoints;
	}

	public List<RedeemHistoryResponse> getRedeemHistoryResponses() {
		return redeemHistoryResponses;
	}

	public void setRedeemHistoryResponses(List<RedeemHistoryResponse> redeemHistoryResponses) {
		this.redeemHistoryResponses = redeemHistoryResponses;
	}

	public Double getUserCurrentSavings() {
		return userCurrentSavings;
	}

	public void setUserCurrentSavings(Double userCurrentSavings) {
		this.userCurrentSavings = userCurrentSavings;
	}

	/**
	 * Prints the two totals before the history list.
	 */
	@Override
	public String toString() {
		return "LobangHistoryResponse [userCurrentPoints=" + userCurrentPoints + ", userCurrentSavings="
				+ userCurrentSavings + ", redeemHistoryResponses=" + redeemHistoryResponses + "]";
	}

}
