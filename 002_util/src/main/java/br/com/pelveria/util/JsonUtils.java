/*
 * Wraps Jackson for converting objects to and from JSON text, and javax.json for reading a JSON
 * object tree. Each Jackson call builds a fresh default ObjectMapper, so no configuration is
 * shared between calls. Checked writing or parsing errors surface as an unchecked
 * RuntimeException.
 */
package br.com.pelveria.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Converte um java object para JSON.
     *
     * @param object Objeto
     * @return String
     */
    public static String toJson(final Object object) {
        try {
            final ObjectMapper objectMapper = new ObjectMapper();
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static <T> T toObject(final Class<T> clazz, final String json) {
        try {
            final ObjectMapper objectMapper = new ObjectMapper();

            return objectMapper.readValue(json, clazz);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static <T> Collection<T> toCollection(final Class<T> clazz, final String json) {
        try {
            final ObjectMapper objectMapper = new ObjectMapper();

            // Collection is abstract, so Jackson fills an ArrayList when it reads the JSON array.
            final CollectionType collectionType = objectMapper.getTypeFactory().constructCollectionType(Collection.class, clazz);

            return objectMapper.readValue(json, collectionType);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

    }

    public static JsonObject toJsonObject(final String json) {
        // try-with-resources closes the reader, and readObject fails if the top-level JSON value
        // is not an object.
        try (JsonReader reader = Json.createReader(new StringReader(json))) {
            return reader.readObject();
        }

    }
}
