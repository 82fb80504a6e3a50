/* Stand-in for the maker's REST library class CommonResponse (in.nortavan.rest), which cannot be
 * had: the server's generic reply and error body {code, message}, written from the app's callers. */
package in.nortavan.rest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;

/**
 * The server's generic reply: a result code (2000 for success) and a message that may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonResponse implements Serializable {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "CommonResponse{code=" + code + ", message=" + message + "}";
    }

    /**
     * Reads an error body. Only a JSON object with a "code" field counts; anything else gives null.
     */
    static CommonResponse fromErrorBody(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            JsonNode node = MAPPER.readTree(data);
            if (node == null || !node.isObject() || !node.has("code")) {
                return null;
            }
            return MAPPER.treeToValue(node, CommonResponse.class);
        } catch (IOException e) {
            return null;
        }
    }
}
