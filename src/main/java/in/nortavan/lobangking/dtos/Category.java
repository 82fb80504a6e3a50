/*
 * A deal category read from JSON, with its id, name, image and icon file ids and its nested
 * sub-categories. It is Serializable and uses the same Jackson settings as the other DTOs: unknown
 * fields skipped and null fields omitted.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * A deal category with its sub-categories. The image and icon are file ids.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long categoryId;
    private String name;
    private Long categoryImage;
    private Long categoryIcon;
    /**
     * Null, not an empty list, when the JSON has no subCategories.
     */
    private List<SubCategory> subCategories;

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

    public Long getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(Long categoryImage) {
        this.categoryImage = categoryImage;
    }

    public Long getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(Long categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }
}
