/*
 * Turns identity JSON into an Authenticator. It parses the text, unwraps an "identity" wrapper if
 * one is present, and for the service type builds a ServiceAccountAuthenticator from the "path"
 * field.
 */
package com.adobe.platform.operation.internal.auth;

import com.adobe.platform.operation.internal.util.JsonUtil;
import com.fasterxml.jackson.databind.JsonNode;

public class AuthenticatorFactory {
    private static final String IDENTITY_KEY = "identity";
    private static final String SERVICE_TYPE = "service";

    /**
     * Accepts the identity object, {"type": "service", "path": "path/to/credentials"}, bare or
     * wrapped as {"identity": {...}}. Only the "service" type is supported.
     */
    public static Authenticator getAuthenticator(String identityJson) {
        JsonNode identity = JsonUtil.deserializeJsonString(identityJson, JsonNode.class);
        if (identity.has(IDENTITY_KEY)) {
            identity = identity.get(IDENTITY_KEY);
        }
        // A missing "type" field matches nothing, so it reaches the exception below.
        String type = identity.path("type").asText();
        if (SERVICE_TYPE.equals(type)) {
            return new ServiceAccountAuthenticator(identity.path("path").asText());
        }
        throw new IllegalArgumentException(String.format("Unsupported identity type '%s'", type));
    }
}
