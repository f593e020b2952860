package com.adobe.platform.operation;

import com.adobe.platform.operation.internal.auth.Authenticator;
import com.adobe.platform.operation.internal.auth.AuthenticatorFactory;

/**
 * Encapsulates authentication configuration for Orchestration SDK.
 *
 * @see ClientContext#withAuthentication(Authentication)
 */
public class Authentication {
    private Authenticator authenticator;

    /**
     * Private so that instances only come from create, which always sets the authenticator.
     */
    private Authentication(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    /**
     * Create {@link Authentication} from identity config JSON.
     * It is expected that the JSON string should contain an "identity" key that
     * corresponds to a value which is a JSON object. An example input will be
     * <code>{"identity": {"type":"service", "context": "adobe", "path": "path/to/key"}}</code>
     * @param identityJson JSON string
     * @return Authentication instance
     */
    public static Authentication create(String identityJson) {
        Authenticator authenticator = AuthenticatorFactory.getAuthenticator(identityJson);
        return new Authentication(authenticator);
    }

    /**
     * Package-private so that ClientContext in this package can read the authenticator while
     * callers outside cannot.
     */
    Authenticator getAuthenticator() {
        return authenticator;
    }
}
