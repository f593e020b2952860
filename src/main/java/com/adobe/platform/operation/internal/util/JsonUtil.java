package com.adobe.platform.operation.internal.util;

import com.adobe.platform.operation.exception.SdkException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

public class JsonUtil {
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    public static JsonNode readJsonTreeFromFile(File file) throws IOException {
        return OBJECT_MAPPER.readTree(file);
    }

    /**
     * Text that is not valid JSON for the type is wrapped in SdkException.
     */
    public static <T> T deserializeJsonString(String json, Class<T> type) {
        try {
            return OBJECT_MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new SdkException("Unable to parse JSON into " + type.getSimpleName(), e);
        }
    }
}
