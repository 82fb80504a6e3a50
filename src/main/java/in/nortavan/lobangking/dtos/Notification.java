/*
 * Carries one notification between JSON and the app through Jackson; unknown keys are skipped and
 * null fields are left out when written.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A notification; the image is a file id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Notification implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    /**
     * Boxed, so a notification without an image stays null rather than 0 and the key is omitted on
     * write.
     */
    private Long image;
    /**
     * Kept as the raw text from the JSON; nothing here parses or checks its format.
     */
    private String creationTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getImage() {
        return image;
    }

    public void setImage(Long image) {
        this.image = image;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }
}
