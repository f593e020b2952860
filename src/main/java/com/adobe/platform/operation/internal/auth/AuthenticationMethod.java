package com.adobe.platform.operation.internal.auth;

/**
 * How a request is authenticated. The names are matched case-insensitively to the
 * "authentication" values of the discovery response.
 */
public enum AuthenticationMethod {
    /**
     * An access token in the Authorization header and the client id in x-api-key.
     */
    AUTH_HEADER_PRIMARY
}
