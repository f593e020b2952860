package com.adobe.platform.operation.internal.http;

import com.adobe.platform.operation.internal.discovery.DiscoveryKey;

import java.util.HashMap;
import java.util.Map;

public class DefaultRequestHeaders {
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String JSON_CONTENT_TYPE = "application/json";

    /**
     * The requests that carry a JSON body get a JSON content type; the others get no header.
     */
    public static Map<String, String> getDefaultHeadersForRequest(DiscoveryKey discoveryKey) {
        Map<String, String> headers = new HashMap<>();
        switch (discoveryKey) {
            case CREATE_PDF:
            case CREATE_PDF_FROM_HTML:
            case EXPORT_PDF:
            case PDF_ACTIONS:
                headers.put(CONTENT_TYPE, JSON_CONTENT_TYPE);
                break;
            default:
                break;
        }
        return headers;
    }
}
