package com.touchcomp.basementortools.tools.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.touchcomp.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.util.List;

/**
 * Objects to and from JSON (Jackson). Dates travel as milliseconds; unknown properties are
 * ignored when reading.
 */
public class ToolJson {

    /**
     * One mapper for every call. It is safe to share across threads only while its configuration
     * is not changed after this point.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private ToolJson() {
    }

    public static String toJson(Object value) throws JsonProcessingException {
        return MAPPER.writeValueAsString(value);
    }

    public static <T> T readJson(String json, Class<T> clazz) throws JsonProcessingException {
        return MAPPER.readValue(json, clazz);
    }

    /**
     * Reads a JSON array into a list of the given class; text that is no such array fails with
     * ExceptionIO.
     */
    public static <T> List<T> readJsonList(String json, Class<T> clazz) throws ExceptionIO {
        try {
            // The collection type carries clazz at run time. Reading into plain List.class would
            // give a list of maps. The text "null" gives null.
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
        } catch (JsonProcessingException e) {
            throw new ExceptionIO(e);
        }
    }
}
