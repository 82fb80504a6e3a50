/*
 * The body sent with a feedback: the user's remark and the ids the file uploads returned, each in
 * a FileMeta.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Feedback request body: the remark and the ids of the uploaded images.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Feedback implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Left out of the JSON when null, through NON_NULL.
     */
    private String remark;
    /** Ids of the uploaded files, as the upload returned them. */
    private List<Object> imageIds;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Object> getImageIds() {
        return imageIds;
    }

    public void setImageIds(List<Object> imageIds) {
        this.imageIds = imageIds;
    }
}
