/*
 * A mutable builder: each with-method stores one setting and returns this, so calls chain, and
 * HttpClientImpl reads everything back through the getters when it sends. Headers and URI params
 * build up in maps, where a later value for the same name replaces the earlier one, and the
 * template string is only expanded at send time.
 */
package com.adobe.platform.operation.internal.http;

import com.adobe.platform.operation.internal.auth.AuthenticationMethod;
import com.adobe.platform.operation.internal.auth.Authenticator;

import java.util.HashMap;
import java.util.Map;

/**
 * A regular request. Without withAuthenticationMethod it uses AUTH_HEADER_PRIMARY, as the discovery
 * request does; the token is only sent when an authenticator is set.
 */
public class BaseHttpRequest implements HttpRequest {
    /**
     * May be null, as in the token exchange request, which passes a full URI instead of a
     * discovered template.
     */
    private String discoveryKey;
    private HttpMethod httpMethod;
    private String templateString;
    /**
     * Both maps start empty, so the getters never return null and a request with no headers or
     * params adds none.
     */
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> uriParams = new HashMap<>();
    private AuthenticationMethod authMethod = AuthenticationMethod.AUTH_HEADER_PRIMARY;
    private Authenticator authenticator;
    /**
     * Null makes HttpClientImpl fall back to the GlobalConfig timeouts.
     */
    private HttpRequestConfig config;
    private String body;

    public BaseHttpRequest(String discoveryKey, HttpMethod httpMethod, String templateString) {
        this.discoveryKey = discoveryKey;
        this.httpMethod = httpMethod;
        this.templateString = templateString;
    }

    @Override
    public HttpRequest withAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
        return this;
    }

    @Override
    public HttpRequest withConfig(HttpRequestConfig config) {
        this.config = config;
        return this;
    }

    @Override
    public HttpRequest withUriParam(String name, String value) {
        uriParams.put(name, value);
        return this;
    }

    @Override
    public HttpRequest withBody(String body) {
        this.body = body;
        return this;
    }

    @Override
    public HttpRequest withHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    @Override
    public HttpRequest withHeaders(Map<String, String> headers) {
        // Merges into the existing headers instead of replacing the map; a name that is already
        // set is overwritten by the new value.
        this.headers.putAll(headers);
        return this;
    }

    @Override
    public HttpRequest withAcceptType(String acceptType) {
        // Goes through withHeader, so it overwrites any earlier Accept header.
        return withHeader("Accept", acceptType);
    }

    @Override
    public HttpRequest withAuthenticationMethod(AuthenticationMethod authMethod) {
        this.authMethod = authMethod;
        return this;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.REGULAR;
    }

    @Override
    public String getDiscoveryKey() {
        return discoveryKey;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    @Override
    public String getTemplateString() {
        return templateString;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public AuthenticationMethod getAuthMethod() {
        return authMethod;
    }

    @Override
    public Authenticator getAuthenticator() {
        return authenticator;
    }

    @Override
    public HttpRequestConfig getConfig() {
        return config;
    }

    @Override
    public Map<String, String> getUriParams() {
        return uriParams;
    }

    @Override
    public String getBody() {
        return body;
    }
}
