/*
 * Converts objects to and from JSON through one shared Jackson mapper.
 */
package in.nortavan.lobangking.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * The Class Api: JSON conversion of the app's objects through Jackson.
 */
public class Api {

    /**
     * Unknown JSON fields are skipped rather than failing the read, so extra fields in an answer
     * do not break parsing.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Writes the object as a JSON string.
     */
    public static String toJson(Object object) throws IOException {
        return MAPPER.writeValueAsString(object);
    }

    /**
     * Reads a JSON string into an object of the given class; empty or bad JSON throws IOException.
     */
    public static Object fromJson(String json, Class<?> cls) throws IOException {
        // The result is a plain Object, so callers cast it to cls themselves.
        return MAPPER.readValue(json, cls);
    }
}
