/*
 * Records one outlet's share of a deal: ids, quantity, redeemed quantity, a reset flag, the outlet
 * name and two error-message strings. Its equality depends only on outletId, so collections treat
 * entries with the same outlet as duplicates regardless of their other fields, while entries
 * without an id match only themselves.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DealOutlet implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long dealId;
	private Long outletId;
	private Integer quantity;
	private Integer redeemQty;
	private boolean reset;
	private String outletName;
	private String outletErrMsg;
	private String qtyErrMsg;

	public Long getDealId() {
		return dealId;
	}

	public void setDealId(Long dealId) {
		this.dealId = dealId;
	}

	public Long getOutletId() {
		return outletId;
	}

	public void setOutletId(Long outletId) {
		this.outletId = outletId;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Integer getRedeemQty() {
		return redeemQty;
	}

	public void setRedeemQty(Integer redeemQty) {
		this.redeemQty = redeemQty;
	}

	public boolean isReset() {
		return reset;
	}

	public void setReset(boolean reset) {
		this.reset = reset;
	}

	public String getOutletErrMsg() {
		return outletErrMsg;
	}

	public void setOutletErrMsg(String outletErrMsg) {
		this.outletErrMsg = outletErrMsg;
	}

	public String getQtyErrMsg() {
		return qtyErrMsg;
	}

	public void setQtyErrMsg(String qtyErrMsg) {
		this.qtyErrMsg = qtyErrMsg;
	}

	public String getOutletName() {
		return outletName;
	}

	public void setOutletName(String outletName) {
		this.outletName = outletName;
	}

	// Outlets with the same outlet id are treated as equal
	@Override
	public boolean equals(Object o) {

		// A null or non-DealOutlet argument skips this branch and falls through to identity
		// comparison, which returns false.
		if (o instanceof DealOutlet) {
			DealOutlet outlet = (DealOutlet) o;
			// Compares unboxed values because == on two Long objects checks references. Two
			// separately created Long values of 1000 are different objects, so a reference check
			// would report them unequal even though the ids match.
			if ((outlet.getOutletId() != null) && (outletId != null) && (outlet.getOutletId().longValue() == outletId.longValue()))
				return true;
		}

		// Reached when either id is null or the ids differ. Falls back to identity, so two outlets
		// with ids 7 and 8 are unequal, and one with a null id equals only itself.
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: outlets with an id hash by it, others by identity.
		if (outletId != null)
			return outletId.hashCode();
		// Hash sets key on outletId, so changing outletId on an element already inside a HashSet
		// leaves it in the wrong bucket, and contains or remove will then miss it.
		return super.hashCode();
	}

	@Override
	public String toString() {
		return "DealOutlet [dealId=" + dealId + ", outletId=" + outletId + ", quantity=" + quantity + ", redeemQty=" + redeemQty + ", reset=" + reset + ", outletName=" + outletName + ", outletErrMsg=" + outletErrMsg + ", qtyErrMsg=" + qtyErrMsg + "]";
	}

}
