package com.adobe.platform.operation.internal.http;

/**
 * The names match the "http_method" text of the discovery response.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
