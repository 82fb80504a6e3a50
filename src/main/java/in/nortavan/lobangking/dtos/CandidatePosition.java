/*
 * Holds one position record for moving between JSON, Java serialization and the code that reads
 * it. It carries identifying text, user id, username and password fields, 13 nullable Integer
 * module fields, and 13 groups of four primitive view/edit/create/delete flags whose names match
 * those Integer fields. Every setter stores its argument as given and every getter returns the
 * stored field, with no checks or links between them. Any agreement between a module's Integer and
 * its four flags is left to callers. Jackson binds JSON through the get, set and is accessors.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * On reading, Jackson skips JSON properties that have no matching setter instead of failing. A
 * misspelled key such as merchantView is therefore dropped silently, and merchantsView stays
 * false. On writing, NON_NULL leaves out only reference fields that are null. The 52 primitive
 * booleans are always written, so an object with only title set to "Admin" still serializes every
 * flag as false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CandidatePosition implements Serializable {

	/**
	 * Java serialization compares this value between writer and reader. Changing it makes bytes
	 * written under the old value fail to deserialize, even when the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so null means the id was never set. A null id is omitted from JSON output rather
	 * than written as 0.
	 */
	private Long positionId;

	/**
	 * position, title, desc and name are free text with no length, format or emptiness check
	 * anywhere in this class. An empty string is stored and written as an empty string.
	 */
	private String position;

	private String title;

	private String desc;

	private String name;

	/**
	 * Boxed like positionId, so an unset user id stays null and is absent from JSON, while 0 would
	 * be written.
	 */
	private Long userId;

	private String username;

	/**
	 * Stored exactly as passed in. It is the one field the toString below leaves out, but Jackson
	 * still writes it whenever it is non-null, because NON_NULL is its only filter.
	 */
	private String password;

	/**
	 * The 13 module Integer fields are boxed, so null (unset, omitted from JSON) stays distinct
	 * from 0 (set, written as 0). Nothing in this class derives these values from the boolean
	 * flags or the other way round.
	 */
	private Integer merchants;

	private Integer customers;

	private Integer categories;

	private Integer areas;

	private Integer mrts;

	private Integer feedbacks;

	private Integer notifications;

	private Integer positions;

	private Integer gamification;

	private Integer creditTransactions;

	private Integer merchantProfile;

	private Integer sales;

	private Integer reviews;

	/**
	 * Timestamps are kept as raw strings and never parsed. Whatever format the producer sends
	 * comes back out unchanged, and an invalid date is not rejected here.
	 */
	private String createdTime;

	private String modifiedTime;

	/**
	 * Each flag is a primitive boolean that starts false. A flag missing from incoming JSON
	 * therefore reads as false, and no flag can ever be omitted from output the way a null Integer
	 * is.
	 */
	private boolean merchantsView;

	private boolean merchantsEdit;

	private boolean merchantsCreate;

	private boolean merchantsDelete;

	private boolean customersView;

	private boolean customersEdit;

	private boolean customersCreate;

	private boolean customersDelete;

	private boolean categoriesView;

	private boolean categoriesEdit;

	private boolean categoriesCreate;

	private boolean categoriesDelete;

	private boolean areasView;

	private boolean areasEdit;

	private boolean areasCreate;

	private boolean areasDelete;

	private boolean mrtsView;

	private boolean mrtsEdit;

	private boolean mrtsCreate;

	private boolean mrtsDelete;

	private boolean feedbacksView;

	private boolean feedbacksEdit;

	private boolean feedbacksCreate;

	private boolean feedbacksDelete;

	private boolean notificationsView;

	private boolean notificationsEdit;

	private boolean notificationsCreate;

	private boolean notificationsDelete;

	private boolean gamificationView;

	private boolean gamificationEdit;

	private boolean gamificationCreate;

	private boolean gamificationDelete;

	private boolean reviewsView;

	private boolean reviewsEdit;

	private boolean reviewsCreate;

	private boolean reviewsDelete;

	private boolean positionsView;

	private boolean positionsEdit;

	private boolean positionsCreate;

	private boolean positionsDelete;

	private boolean creditTransactionsView;

	private boolean creditTransactionsEdit;

	private boolean creditTransactionsCreate;

	private boolean creditTransactionsDelete;

	private boolean merchantProfileView;

	private boolean merchantProfileEdit;

	private boolean merchantProfileCreate;

	private boolean merchantProfileDelete;

	private boolean salesView;

	private boolean salesEdit;

	private boolean salesCreate;

	private boolean salesDelete;

	
	/**
	 * Getters return the stored reference directly and setters overwrite it. Calling
	 * setPositionId(5L) and then setPositionId(null) leaves null, and the id disappears from the
	 * next JSON write.
	 */
	public Long getPositionId() {
		return positionId;
	}

	public void setPositionId(Long positionId) {
		this.positionId = positionId;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * May return null when the field was never set. Assigning the result to an int unboxes it and
	 * throws NullPointerException, so a caller that needs a number must check for null first.
	 */
	public Integer getMerchants() {
		return merchants;
	}

	public void setMerchants(Integer merchants) {
		this.merchants = merchants;
	}

	public Integer getCustomers() {
		return customers;
	}

	public void setCustomers(Integer customers) {
		this.customers = customers;
	}

	public Integer getCategories() {
		return categories;
	}

	public void setCategories(Integer categories) {
		this.categories = categories;
	}

	public Integer getAreas() {
		return areas;
	}

	public void setAreas(Integer areas) {
		this.areas = areas;
	}

	public Integer getMrts() {
		return mrts;
	}

	public void setMrts(Integer mrts) {
		this.mrts = mrts;
	}

	public Integer getFeedbacks() {
		return feedbacks;
	}

	public void setFeedbacks(Integer feedbacks) {
		this.feedbacks = feedbacks;
	}

	public Integer getNotifications() {
		return notifications;
	}

	public void setNotifications(Integer notifications) {
		this.notifications = notifications;
	}

	public Integer getPositions() {
		return positions;
	}

	public void setPositions(Integer positions) {
		this.positions = positions;
	}

	public Integer getGamification() {
		return gamification;
	}

	public void setGamification(Integer gamification) {
		this.gamification = gamification;
	}

	public Integer getCreditTransactions() {
		return creditTransactions;
	}

	public void setCreditTransactions(Integer creditTransactions) {
		this.creditTransactions = creditTransactions;
	}

	public Integer getMerchantProfile() {
		return merchantProfile;
	}

	public void setMerchantProfile(Integer merchantProfile) {
		this.merchantProfile = merchantProfile;
	}

	public Integer getSales() {
		return sales;
	}

	public void setSales(Integer sales) {
		this.sales = sales;
	}

	public Integer getReviews() {
		return reviews;
	}

	public void setReviews(Integer reviews) {
		this.reviews = reviews;
	}

	/**
	 * Jackson treats an is-prefixed getter as a property only for primitive boolean by default.
	 * Changing these fields to Boolean would hide them from serialization unless the getters were
	 * renamed to get-prefixed, and would also let NON_NULL drop them when null.
	 */
	public boolean isMerchantsView() {
		return merchantsView;
	}

	/**
	 * Jackson calls this while reading merchantsView. Under its default settings, an explicit JSON
	 * null for a primitive is stored as false rather than raising an error.
	 */
	public void setMerchantsView(boolean merchantsView) {
		this.merchantsView = merchantsView;
	}

	public boolean isMerchantsEdit() {
		return merchantsEdit;
	}

	public void setMerchantsEdit(boolean merchantsEdit) {
		this.merchantsEdit = merchantsEdit;
	}

	public boolean isMerchantsCreate() {
		return merchantsCreate;
	}

	public void setMerchantsCreate(boolean merchantsCreate) {
		this.merchantsCreate = merchantsCreate;
	}

	public boolean isMerchantsDelete() {
		return merchantsDelete;
	}

	public void setMerchantsDelete(boolean merchantsDelete) {
		this.merchantsDelete = merchantsDelete;
	}

	public boolean isCustomersView() {
		return customersView;
	}

	public void setCustomersView(boolean customersView) {
		this.customersView = customersView;
	}

	public boolean isCustomersEdit() {
		return customersEdit;
	}

	public void setCustomersEdit(boolean customersEdit) {
		this.customersEdit = customersEdit;
	}

	public boolean isCustomersCreate() {
		return customersCreate;
	}

	public void setCustomersCreate(boolean customersCreate) {
		this.customersCreate = customersCreate;
	}

	public boolean isCustomersDelete() {
		return customersDelete;
	}

	public void setCustomersDelete(boolean customersDelete) {
		this.customersDelete = customersDelete;
	}

	/**
	 * The property name comes from the accessor, so JSON must use categoriesView with this exact
	 * casing. CategoriesView would be treated as unknown and ignored.
	 */
	public boolean isCategoriesView() {
		return categoriesView;
	}

	public void setCategoriesView(boolean categoriesView) {
		this.categoriesView = categoriesView;
	}

	public boolean isCategoriesEdit() {
		return categoriesEdit;
	}

	public void setCategoriesEdit(boolean categoriesEdit) {
		this.categoriesEdit = categoriesEdit;
	}

	public boolean isCategoriesCreate() {
		return categoriesCreate;
	}

	public void setCategoriesCreate(boolean categoriesCreate) {
		this.categoriesCreate = categoriesCreate;
	}

	public boolean isCategoriesDelete() {
		return categoriesDelete;
	}

	public void setCategoriesDelete(boolean categoriesDelete) {
		this.categoriesDelete = categoriesDelete;
	}

	public boolean isAreasView() {
		return areasView;
	}

	public void setAreasView(boolean areasView) {
		this.areasView = areasView;
	}

	public boolean isAreasEdit() {
		return areasEdit;
	}

	public void setAreasEdit(boolean areasEdit) {
		this.areasEdit = areasEdit;
	}

	public boolean isAreasCreate() {
		return areasCreate;
	}

	public void setAreasCreate(boolean areasCreate) {
		this.areasCreate = areasCreate;
	}

	public boolean isAreasDelete() {
		return areasDelete;
	}

	public void setAreasDelete(boolean areasDelete) {
		this.areasDelete = areasDelete;
	}

	/**
	 * The mrts flags follow the same get/set pattern as the other modules, and their JSON names
	 * are mrtsView, mrtsEdit, mrtsCreate and mrtsDelete.
	 */
	public boolean isMrtsView() {
		return mrtsView;
	}

	public void setMrtsView(boolean mrtsView) {
		this.mrtsView = mrtsView;
	}

	public boolean isMrtsEdit() {
		return mrtsEdit;
	}

	public void setMrtsEdit(boolean mrtsEdit) {
		this.mrtsEdit = mrtsEdit;
	}

	public boolean isMrtsCreate() {
		return mrtsCreate;
	}

	public void setMrtsCreate(boolean mrtsCreate) {
		this.mrtsCreate = mrtsCreate;
	}

	public boolean isMrtsDelete() {
		return mrtsDelete;
	}

	public void setMrtsDelete(boolean mrtsDelete) {
		this.mrtsDelete = mrtsDelete;
	}

	public boolean isFeedbacksView() {
		return feedbacksView;
	}

	public void setFeedbacksView(boolean feedbacksView) {
		this.feedbacksView = feedbacksView;
	}

	public boolean isFeedbacksEdit() {
		return feedbacksEdit;
	}

	public void setFeedbacksEdit(boolean feedbacksEdit) {
		this.feedbacksEdit = feedbacksEdit;
	}

	public boolean isFeedbacksCreate() {
		return feedbacksCreate;
	}

	public void setFeedbacksCreate(boolean feedbacksCreate) {
		this.feedbacksCreate = feedbacksCreate;
	}

	public boolean isFeedbacksDelete() {
		return feedbacksDelete;
	}

	public void setFeedbacksDelete(boolean feedbacksDelete) {
		this.feedbacksDelete = feedbacksDelete;
	}

	public boolean isNotificationsView() {
		return notificationsView;
	}

	public void setNotificationsView(boolean notificationsView) {
		this.notificationsView = notificationsView;
	}

	public boolean isNotificationsEdit() {
		return notificationsEdit;
	}

	public void setNotificationsEdit(boolean notificationsEdit) {
		this.notificationsEdit = notificationsEdit;
	}

	public boolean isNotificationsCreate() {
		return notificationsCreate;
	}

	public void setNotificationsCreate(boolean notificationsCreate) {
		this.notificationsCreate = notificationsCreate;
	}

	public boolean isNotificationsDelete() {
		return notificationsDelete;
	}

	public void setNotificationsDelete(boolean notificationsDelete) {
		this.notificationsDelete = notificationsDelete;
	}

	public boolean isGamificationView() {
		return gamificationView;
	}

	public void setGamificationView(boolean gamificationView) {
		this.gamificationView = gamificationView;
	}

	public boolean isGamificationEdit() {
		return gamificationEdit;
	}

	public void setGamificationEdit(boolean gamificationEdit) {
		this.gamificationEdit = gamificationEdit;
	}

	public boolean isGamificationCreate() {
		return gamificationCreate;
	}

	public void setGamificationCreate(boolean gamificationCreate) {
		this.gamificationCreate = gamificationCreate;
	}

	public boolean isGamificationDelete() {
		return gamificationDelete;
	}

	public void setGamificationDelete(boolean gamificationDelete) {
		this.gamificationDelete = gamificationDelete;
	}

	public boolean isReviewsView() {
		return reviewsView;
	}

	public void setReviewsView(boolean reviewsView) {
		this.reviewsView = reviewsView;
	}

	public boolean isReviewsEdit() {
		return reviewsEdit;
	}

	public void setReviewsEdit(boolean reviewsEdit) {
		this.reviewsEdit = reviewsEdit;
	}

	public boolean isReviewsCreate() {
		return reviewsCreate;
	}

	public void setReviewsCreate(boolean reviewsCreate) {
		this.reviewsCreate = reviewsCreate;
	}

	public boolean isReviewsDelete() {
		return reviewsDelete;
	}

	public void setReviewsDelete(boolean reviewsDelete) {
		this.reviewsDelete = reviewsDelete;
	}

	/**
	 * The positions flag group is separate from the positionId, position and positions fields.
	 * Setting any of those leaves these four flags untouched.
	 */
	public boolean isPositionsView() {
		return positionsView;
	}

	public void setPositionsView(boolean positionsView) {
		this.positionsView = positionsView;
	}

	public boolean isPositionsEdit() {
		return positionsEdit;
	}

	public void setPositionsEdit(boolean positionsEdit) {
		this.positionsEdit = positionsEdit;
	}

	public boolean isPositionsCreate() {
		return positionsCreate;
	}

	public void setPositionsCreate(boolean positionsCreate) {
		this.positionsCreate = positionsCreate;
	}

	public boolean isPositionsDelete() {
		return positionsDelete;
	}

	public void setPositionsDelete(boolean positionsDelete) {
		this.positionsDelete = positionsDelete;
	}

	/**
	 * The JSON name here is creditTransactionsView, built from the whole accessor suffix with its
	 * first letter lowercased.
	 */
	public boolean isCreditTransactionsView() {
		return creditTransactionsView;
	}

	public void setCreditTransactionsView(boolean creditTransactionsView) {
		this.creditTransactionsView = creditTransactionsView;
	}

	public boolean isCreditTransactionsEdit() {
		return creditTransactionsEdit;
	}

	public void setCreditTransactionsEdit(boolean creditTransactionsEdit) {
		this.creditTransactionsEdit = creditTransactionsEdit;
	}

	public boolean isCreditTransactionsCreate() {
		return creditTransactionsCreate;
	}

	public void setCreditTransactionsCreate(boolean creditTransactionsCreate) {
		this.creditTransactionsCreate = creditTransactionsCreate;
	}

	public boolean isCreditTransactionsDelete() {
		return creditTransactionsDelete;
	}

	public void setCreditTransactionsDelete(boolean creditTransactionsDelete) {
		this.creditTransactionsDelete = creditTransactionsDelete;
	}

	public boolean isMerchantProfileView() {
		return merchantProfileView;
	}

	public void setMerchantProfileView(boolean merchantProfileView) {
		this.merchantProfileView = merchantProfileView;
	}

	public boolean isMerchantProfileEdit() {
		return merchantProfileEdit;
	}

	public void setMerchantProfileEdit(boolean merchantProfileEdit) {
		this.merchantProfileEdit = merchantProfileEdit;
	}

	public boolean isMerchantProfileCreate() {
		return merchantProfileCreate;
	}

	public void setMerchantProfileCreate(boolean merchantProfileCreate) {
		this.merchantProfileCreate = merchantProfileCreate;
	}

	public boolean isMerchantProfileDelete() {
		return merchantProfileDelete;
	}

	public void setMerchantProfileDelete(boolean merchantProfileDelete) {
		this.merchantProfileDelete = merchantProfileDelete;
	}

	/**
	 * The sales group is the last of the 13 four-flag groups. Adding a module means declaring four
	 * fields, eight accessors and the toString entries by hand, because nothing generates them.
	 */
	public boolean isSalesView() {
		return salesView;
	}

	public void setSalesView(boolean salesView) {
		this.salesView = salesView;
	}

	public boolean isSalesEdit() {
		return salesEdit;
	}

	public void setSalesEdit(boolean salesEdit) {
		this.salesEdit = salesEdit;
	}

	public boolean isSalesCreate() {
		return salesCreate;
	}

	public void setSalesCreate(boolean salesCreate) {
		this.salesCreate = salesCreate;
	}

	public boolean isSalesDelete() {
		return salesDelete;
	}

	public void setSalesDelete(boolean salesDelete) {
		this.salesDelete = salesDelete;
	}


	/**
	 * Stored as given with no trimming or case change, so "Admin" and "admin" stay different
	 * values.
	 */
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returns the stored value unchanged. Because this getter exists, Jackson includes password in
	 * JSON output whenever it is non-null.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	

	/**
	 * Returns null until setUserId is called with a value. Like positionId, it is left out of JSON
	 * while null.
	 */
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * Every field except the password is listed here by name. A field added to the class does not
	 * show up in this string until it is added by hand, and the order follows the declarations
	 * above.
	 */
	@Override
	public String toString() {
		// The string is built with + on every call, so no cached value goes stale. A null boxed
		// field prints as the text null and a primitive flag prints as true or false. For example,
		// with only positionId 7 set, the result begins CandidatePosition [positionId=7,
		// position=null, title=null, and shows merchantsView=false.
		return "CandidatePosition [positionId=" + positionId + ", position=" + position + ", title=" + title
				+ ", desc=" + desc + ", name=" + name + ", userId=" + userId + ", username=" + username + ", merchants=" + merchants
				+ ", customers=" + customers + ", categories=" + categories + ", areas=" + areas + ", mrts=" + mrts
				+ ", feedbacks=" + feedbacks + ", notifications=" + notifications + ", positions=" + positions
				+ ", gamification=" + gamification + ", creditTransactions=" + creditTransactions + ", merchantProfile="
				+ merchantProfile + ", sales=" + sales + ", reviews=" + reviews + ", createdTime=" + createdTime
				+ ", modifiedTime=" + modifiedTime + ", merchantsView=" + merchantsView + ", merchantsEdit="
				+ merchantsEdit + ", merchantsCreate=" + merchantsCreate + ", merchantsDelete=" + merchantsDelete
				+ ", customersView=" + customersView + ", customersEdit=" + customersEdit + ", customersCreate="
				+ customersCreate + ", customersDelete=" + customersDelete + ", categoriesView=" + categoriesView
				+ ", categoriesEdit=" + categoriesEdit + ", categoriesCreate=" + categoriesCreate + ", categoriesDelete="
				+ categoriesDelete + ", areasView=" + areasView + ", areasEdit=" + areasEdit + ", areasCreate="
				+ areasCreate + ", areasDelete=" + areasDelete + ", mrtsView=" + mrtsView + ", mrtsEdit=" + mrtsEdit
				+ ", mrtsCreate=" + mrtsCreate + ", mrtsDelete=" + mrtsDelete + ", feedbacksView=" + feedbacksView
				+ ", feedbacksEdit=" + feedbacksEdit + ", feedbacksCreate=" + feedbacksCreate + ", feedbacksDelete="
				+ feedbacksDelete + ", notificationsView=" + notificationsView + ", notificationsEdit="
				+ notificationsEdit + ", notificationsCreate=" + notificationsCreate + ", notificationsDelete="
				+ notificationsDelete + ", gamificationView=" + gamificationView + ", gamificationEdit="
				+ gamificationEdit + ", gamificationCreate=" + gamificationCreate + ", gamificationDelete="
				+ gamificationDelete + ", reviewsView=" + reviewsView + ", reviewsEdit=" + reviewsEdit
				+ ", reviewsCreate=" + reviewsCreate + ", reviewsDelete=" + reviewsDelete + ", positionsView="
				+ positionsView + ", positionsEdit=" + positionsEdit + ", positionsCreate=" + positionsCreate
				+ ", positionsDelete=" + positionsDelete + ", creditTransactionsView=" + creditTransactionsView
				+ ", creditTransactionsEdit=" + creditTransactionsEdit + ", creditTransactionsCreate="
				+ creditTransactionsCreate + ", creditTransactionsDelete=" + creditTransactionsDelete
				+ ", merchantProfileView=" + merchantProfileView + ", merchantProfileEdit=" + merchantProfileEdit
				+ ", merchantProfileCreate=" + merchantProfileCreate + ", merchantProfileDelete="
				+ merchantProfileDelete + ", salesView=" + salesView + ", salesEdit=" + salesEdit + ", salesCreate="
				+ salesCreate + ", salesDelete=" + salesDelete + "]";
	}

}
