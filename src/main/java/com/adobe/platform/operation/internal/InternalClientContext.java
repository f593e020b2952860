/*
 * Concrete client context that pairs a ClientConfig with an Authenticator and an ApiDiscovery, and
 * hands out preconfigured HTTP requests. The file constructor reads the config and, when present,
 * its "identity" section; the other constructor puts a new authenticator over a copied config.
 * getBaseRequest asks ApiDiscovery for an endpoint's request, then attaches the authenticator and
 * the matching timeouts.
 */
package com.adobe.platform.operation.internal;

import com.adobe.platform.operation.ClientContext;
import com.adobe.platform.operation.internal.auth.Authenticator;
import com.adobe.platform.operation.internal.auth.AuthenticatorFactory;
import com.adobe.platform.operation.internal.discovery.ApiDiscovery;
import com.adobe.platform.operation.internal.discovery.DiscoveryKey;
import com.adobe.platform.operation.internal.http.HttpRequest;
import com.adobe.platform.operation.internal.http.HttpRequestConfig;
import com.adobe.platform.operation.internal.util.JsonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalClientContext extends ClientContext {
    private static final Logger LOGGER = LoggerFactory.getLogger(InternalClientContext.class);
    private ClientConfig clientConfig;
    private Authenticator authenticator;
    private ApiDiscovery apiDiscovery;

    /**
     * Create a new instance from the config file path name. See
     * {@link ClientContext#createFromFile(String)} for detailed explanation on the format of JSON config.
     * @param configFilePath - absolute file path containing config values
     * @throws IOException - if file does not exist or cannot be parsed
     */
    public InternalClientContext(String configFilePath) throws IOException {
        this.clientConfig = ClientConfig.readFromFile(configFilePath);
        this.clientConfig.validate();

        // The file is parsed a second time here because ClientConfig keeps only its own fields;
        // the "identity" object is turned back into a JSON string for the factory.
        JsonNode config = JsonUtil.readJsonTreeFromFile(new File(configFilePath));
        JsonNode identityConfig = config.get("identity");
        if (identityConfig != null) {
            this.authenticator = AuthenticatorFactory.getAuthenticator(identityConfig.toString());
            this.apiDiscovery = new ApiDiscovery(clientConfig, authenticator);
        } else {
            LOGGER.debug("Identity config not provided in config file");
        }
    }

    public InternalClientContext(ClientContext clientContext, Authenticator authenticator) {
        // Only this subclass carries a ClientConfig to copy, so any other ClientContext subtype is
        // refused.
        if(clientContext instanceof InternalClientContext) {
            InternalClientContext internalClientContext = (InternalClientContext) clientContext;
            this.clientConfig = internalClientContext.getClientConfig().deepCopy();
            this.authenticator = authenticator;
            // A new ApiDiscovery is built because discovery is created with a specific
            // authenticator.
            this.apiDiscovery = new ApiDiscovery(clientConfig, authenticator);
        } else {
            throw new IllegalArgumentException("Invalid ClientContext provided as argument");
        }
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public HttpRequest getBaseRequest(DiscoveryKey discoveryKey) {
        HttpRequest baseRequest = apiDiscovery.getBaseRequest(discoveryKey);
        HttpRequestConfig requestConfig;
        // Uploads get the separate upload read timeout; every other endpoint uses the normal read
        // timeout, and all of them share the connect timeout.
        if(discoveryKey.equals(DiscoveryKey.FILE_UPLOAD)) {
            requestConfig = new HttpRequestConfig(clientConfig.getConnectTimeout(),
                    clientConfig.getUploadReadTimeout());
        } else {
            requestConfig = new HttpRequestConfig(clientConfig.getConnectTimeout(),
                    clientConfig.getReadTimeout());
        }
        return baseRequest.withAuthenticator(authenticator).withConfig(requestConfig);
    }

    public void validate() {
        clientConfig.validate();
        if (authenticator == null) {
            throw new IllegalStateException("Authentication not initialized in the provided context");
        }
    }
}
