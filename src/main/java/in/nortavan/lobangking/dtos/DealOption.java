/*
 * Carries one option of a deal: its id, the parent dealId, title, price and points, a checked flag
 * and three error-message strings. These are plain stored values with Jackson null-skipping and
 * Java Serializable support, and nothing here validates them.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DealOption implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private Long dealId;
	private String title;
	private Double price;
	private Long points;
	/**
	 * The three message fields are plain strings stored next to the values they are named after;
	 * they stay null, and are omitted from JSON, until something sets them.
	 */
	private String titleErrMsg;
	private String priceErrMsg;
	private String pointsErrMsg;
	/**
	 * Package-private, but Jackson still binds it as the property checked through isChecked and
	 * setChecked; being primitive, it is written as false when unset.
	 */
	boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getDealId() {
		return dealId;
	}

	public void setDealId(Long dealId) {
		this.dealId = dealId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getTitleErrMsg() {
		return titleErrMsg;
	}

	public void setTitleErrMsg(String titleErrMsg) {
		this.titleErrMsg = titleErrMsg;
	}

	public String getPriceErrMsg() {
		return priceErrMsg;
	}

	public void setPriceErrMsg(String priceErrMsg) {
		this.priceErrMsg = priceErrMsg;
	}

	public Long getPoints() {
		return points;
	}

	public void setPoints(Long points) {
		this.points = points;
	}

	public String getPointsErrMsg() {
		return pointsErrMsg;
	}

	public void setPointsErrMsg(String pointsErrMsg) {
		this.pointsErrMsg = pointsErrMsg;
	}

	@Override
	public String toString() {
		return "DealOption [id=" + id + ", dealId=" + dealId + ", title=" + title + ", price=" + price + ", points=" + points + ", titleErrMsg=" + titleErrMsg + ", priceErrMsg=" + priceErrMsg + ", pointsErrMsg=" + pointsErrMsg + "]";
	}

}
