/*
 * One reply shape shared by several calls; each call fills only the parts it returns and leaves
 * the rest null. Unknown fields are skipped, so a reply with extra parts still parses.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the category, search, redeem and promo code calls. Each part is null when the
 * call does not return it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class CategoryResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each list is null, not empty, when the reply leaves it out.
     */
    private List<Category> categories;
    private List<Deal> deals;
    private List<Merchant> merchants;
    private Deal deal;
    /**
     * Boxed, so a reply with no redeem id has null rather than 0.
     */
    private Long redeemId;
    /**
     * A primitive, so it reads false when the reply lacks it, and NON_NULL never drops it when the
     * object is written.
     */
    private boolean userReview;
    /**
     * Null unless the call returns settings.
     */
    private Setting setting;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    public List<Merchant> getMerchants() {
        return merchants;
    }

    public void setMerchants(List<Merchant> merchants) {
        this.merchants = merchants;
    }

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }

    public Long getRedeemId() {
        return redeemId;
    }

    public void setRedeemId(Long redeemId) {
        this.redeemId = redeemId;
    }

    public boolean isUserReview() {
        return userReview;
    }

    public void setUserReview(boolean userReview) {
        this.userReview = userReview;
    }

    public Setting getSetting() {
        return setting;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }
}
