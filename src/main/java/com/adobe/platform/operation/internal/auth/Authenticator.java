package com.adobe.platform.operation.internal.auth;

/**
 * Gives the access token and client id that authenticated requests carry.
 */
public interface Authenticator {

    String getAccessToken();

    String getClientId();
}
