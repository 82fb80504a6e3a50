/*
 * Collects the filter and sort inputs of a deal search: category and sub-category ids, mrts ids, a
 * sort code, several boolean deal-kind flags, a view number and lat/lang coordinates. Jackson
 * fills and writes it, ignoring unknown properties and omitting null ones. The class keeps no
 * logic beyond plain accessors.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Unlike the response DTOs beside it, this bean does not implement Serializable. It is still
 * mapped by Jackson under the same unknown-property and null-omission rules.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SearchBean {
	private Long categoryId;
	private Long subCategoryId;
	private Long mrtsId;
	private Long subMrtsId;
	/**
	 * categorySortBy and view are primitive ints, so a request that leaves them out reads as 0.
	 */
	private int categorySortBy;
	private boolean bookingRequired;
	/**
	 * The coordinates are nullable Doubles, so a search can leave out lat and lang entirely; the
	 * field spelled lang is bound to the JSON name "lang".
	 */
	private Double lat;
	private Double lang;
	private boolean hotDeal;
	private int view;
	/**
	 * Holds a list of sub-category ids next to the single subCategoryId, so a request can fill
	 * either or both.
	 */
	private List<Long> subCategoryIds;
	private boolean normalDeals;
	private boolean infoDeals;
	private boolean listingDeals;
	
	
	
	public Long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}
	public Long getSubCategoryId() {
		return subCategoryId;
	}
	public void setSubCategoryId(Long subCategoryId) {
		this.subCategoryId = subCategoryId;
	}
	

	public Long getMrtsId() {
		return mrtsId;
	}
	public void setMrtsId(Long mrtsId) {
		this.mrtsId = mrtsId;
	}
	public Long getSubMrtsId() {
		return subMrtsId;
	}
	public void setSubMrtsId(Long subMrtsId) {
		this.subMrtsId = subMrtsId;
	}
	public int getCategorySortBy() {
		return categorySortBy;
	}
	public void setCategorySortBy(int categorySortBy) {
		this.categorySortBy = categorySortBy;
	}
	public boolean isBookingRequired() {
		return bookingRequired;
	}
	public void setBookingRequired(boolean bookingRequired) {
		this.bookingRequired = bookingRequired;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public Double getLang() {
		return lang;
	}
	public void setLang(Double lang) {
		this.lang = lang;
	}
	public boolean isHotDeal() {
		return hotDeal;
	}
	public void setHotDeal(boolean hotDeal) {
		this.hotDeal = hotDeal;
	}
	public int getView() {
		return view;
	}
	public void setView(int view) {
		this.view = view;
	}
	
	
	/**
	 * Returns the stored list reference, so edits by the caller change this bean.
	 */
	public List<Long> getSubCategoryIds() {
		return subCategoryIds;
	}
	public void setSubCategoryIds(List<Long> subCategoryIds) {
		this.subCategoryIds = subCategoryIds;
	}
	
	
	/**
	 * normalDeals, infoDeals and listingDeals are independent primitive flags; nothing here stops
	 * several being true together, and unset ones read as false.
	 */
	public boolean isNormalDeals() {
		return normalDeals;
	}
	public void setNormalDeals(boolean normalDeals) {
		this.normalDeals = normalDeals;
	}
	public boolean isInfoDeals() {
		return infoDeals;
	}
	public void setInfoDeals(boolean infoDeals) {
		this.infoDeals = infoDeals;
	}
	
	public boolean isListingDeals() {
		return listingDeals;
	}
	public void setListingDeals(boolean listingDeals) {
		this.listingDeals = listingDeals;
	}
	/**
	 * The summary stops at view and leaves out subCategoryIds and the three deal-kind flags, so a
	 * log line does not show them.
	 */
	@Override
	public String toString() {
		return "SearchBean [categoryId=" + categoryId + ", subCategoryId="
				+ subCategoryId + ", mrtsId=" + mrtsId + ", subMrtsId="
				+ subMrtsId + ", categorySortBy=" + categorySortBy
				+ ", bookingRequired=" + bookingRequired + ", "
				+ " lat=" + lat + ", lang=" + lang + ", hotDeal=" + hotDeal
				+ ", view=" + view + "]";
	}
	
	
}
