/*
 * Hands out one shared HttpClientImpl, created when the class loads.
 */
package com.adobe.platform.operation.internal.http;

public class HttpClientFactory {
    private static final HttpClient DEFAULT_HTTP_CLIENT = new HttpClientImpl();

    public static HttpClient getDefaultHttpClient() {
        return DEFAULT_HTTP_CLIENT;
    }
}
