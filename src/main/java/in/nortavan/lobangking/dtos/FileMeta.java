/*
 * The reply of a file upload; it holds only the new file's id.
 */
package in.nortavan.lobangking.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Response of a file upload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class FileMeta implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null if the reply has no id; it is the value that later goes into lists such as
     * Feedback.imageIds.
     */
    private Long fileId;

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }
}
