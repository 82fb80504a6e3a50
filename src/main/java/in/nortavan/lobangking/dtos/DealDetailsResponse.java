/*
 * Bundles the data for a single deal's detail view into one Jackson-bound, serializable object:
 * the Deal itself, its options, user reviews, a further list of deals and two counters. Fields are
 * only stored and returned, and nulls are dropped from the JSON.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DealDetailsResponse implements Serializable {

	private Deal deal;

	/**
	 * Held separately from the Deal's own dealOptions list; nothing here keeps the two in step.
	 */
	private List<DealOption> dealOptions;

	private List<UserReview> userReviews;

	private List<Deal> deals;

	/**
	 * A primitive long, so it is always serialized and reads 0 when never set.
	 */
	private long redeemDealCount;

	/**
	 * Primitive int, so it is written as 0 when never set, just like redeemDealCount.
	 */
	private int dealReviewRate;

	public Deal getDeal() {
		return deal;
	}

	public void setDeal(Deal deal) {
		this.deal = deal;
	}

	public List<DealOption> getDealOptions() {
		return dealOptions;
	}

	public void setDealOptions(List<DealOption> dealOptions) {
		this.dealOptions = dealOptions;
	}

	public List<UserReview> getUserReviews() {
		return userReviews;
	}

	public void setUserReviews(List<UserReview> userReviews) {
		this.userReviews = userReviews;
	}

	public List<Deal> getDeals() {
		return deals;
	}

	public void setDeals(List<Deal> deals) {
		this.deals = deals;
	}

	public long getRedeemDealCount() {
		return redeemDealCount;
	}

	public void setRedeemDealCount(long redeemDealCount) {
		this.redeemDealCount = redeemDealCount;
	}

	public int getDealReviewRate() {
		return dealReviewRate;
	}

	public void setDealReviewRate(int dealReviewRate) {
		this.dealReviewRate = dealReviewRate;
	}

	@Override
	public String toString() {
		return "DealDetailsResponse [deal=" + deal + ", dealOptions=" + dealOptions + ", userReviews=" + userReviews + ", deals=" + deals + ", redeemDealCount=" + redeemDealCount + ", dealReviewRate=" + dealReviewRate + "]";
	}

}
