package com.adobe.platform.operation.internal.http;

import com.adobe.platform.operation.internal.auth.AuthenticationMethod;
import com.adobe.platform.operation.internal.auth.Authenticator;

import java.util.Map;

/**
 * A request to the service. Every with... call changes this request and returns it.
 */
public interface HttpRequest {

    HttpRequest withAuthenticator(Authenticator authenticator);

    HttpRequest withConfig(HttpRequestConfig requestConfig);

    /**
     * Sets a variable of the URI template, expanded when the request is sent.
     */
    HttpRequest withUriParam(String name, String value);

    HttpRequest withBody(String body);

    HttpRequest withHeader(String name, String value);

    HttpRequest withHeaders(Map<String, String> headers);

    HttpRequest withAcceptType(String acceptType);

    HttpRequest withAuthenticationMethod(AuthenticationMethod authMethod);

    RequestType getRequestType();

    String getDiscoveryKey();

    HttpMethod getHttpMethod();

    String getTemplateString();

    Map<String, String> getHeaders();

    AuthenticationMethod getAuthMethod();

    Authenticator getAuthenticator();

    HttpRequestConfig getConfig();

    Map<String, String> getUriParams();

    String getBody();
}
