/*
 * Carries one sub-category between JSON and the app through Jackson, together with its parent
 * category's id and name, plus a selection flag kept on the client.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A sub-category of a deal category.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SubCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long subCategoryId;
    /**
     * Id of the parent category that categoryName names.
     */
    private Long categoryId;
    private String name;
    /**
     * Copied text, not looked up from categoryId here.
     */
    private String categoryName;
    /** Chosen on screen; client state only. */
    private boolean selected;

    /**
     * Boxed, so an id the server omits stays null.
     */
    public Long getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(Long subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Primitive, so it defaults to false on read and is always written, as NON_NULL drops only
     * null references.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
