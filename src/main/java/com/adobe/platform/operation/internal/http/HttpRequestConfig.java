/*
 * Either timeout may be null; HttpClientImpl then uses the matching GlobalConfig default, so one
 * value can be overridden while the other keeps its default.
 */
package com.adobe.platform.operation.internal.http;

/**
 * Timeouts of one request, in milliseconds.
 */
public class HttpRequestConfig {
    private Integer connectTimeout;
    private Integer readTimeout;

    public HttpRequestConfig(Integer connectTimeout, Integer readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }
}
