package com.adobe.platform.operation;

import com.adobe.platform.operation.internal.InternalClientContext;

import java.io.IOException;
import java.util.Objects;

/**
 * Encapsulates SDK configuration parameters and authentication that are used by 
 * SDK classes to perform remote Service API calls.
 * 
 * As the constructor for this class is not accessible outside this package, the 
 * static method {@link #createFromFile(String) createFromFile} should be used to
 * create a new instance.
 * The authentication should be set by calling {@link #withAuthentication(Authentication) withAuthentication}
 * before a ClientContext object can be used to instantiate other Operation SDK classes.
 */
public class ClientContext {
    /**
     * Protected so that only subclasses can construct a context; callers start from
     * createFromFile.
     */
    protected ClientContext() {}

    /**
     * Creates a new instance of {@link ClientContext} from configuration file. The config file
     * should be a JSON configuration file.
     * @param filePath path to the config file
     * @return new instance of {@code ClientContext}
     * @throws IOException if an error occurs reading from the file
     */
    public static ClientContext createFromFile(String filePath) throws IOException {
        return new InternalClientContext(filePath);
    }

    /**
     * Sets the authentication that will be used by SDK
     * @param authentication the authentication config
     * @return a new copy of {@link ClientContext}
     */
    public ClientContext withAuthentication(Authentication authentication) {
        // Null is rejected here, with a clear message, before getAuthenticator would be called on
        // it.
        Objects.requireNonNull(authentication, "Authentication cannot be null");
        // Builds a new context and leaves this one unchanged. Throws IllegalArgumentException
        // unless this context is an InternalClientContext.
        return new InternalClientContext(this, authentication.getAuthenticator());
    }
}
