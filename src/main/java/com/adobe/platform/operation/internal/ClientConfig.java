/*
 * Holds the HTTP timeouts and discovery settings for a client, built from a JSON config file laid
 * over GlobalConfig defaults. readFromFile parses the file, initializeConfig starts from the
 * defaults and overwrites each value the file supplies, and validate then checks that every
 * timeout is positive. Fields are set only while the object is being built, and deepCopy gives
 * each derived context its own instance.
 */
package com.adobe.platform.operation.internal;

import com.adobe.platform.operation.internal.util.JsonUtil;
import com.adobe.platform.operation.internal.util.StringUtil;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(ClientConfig.class);
    private static final String CONNECT_TIMEOUT_KEY = "connectTimeout";
    private static final String READ_TIMEOUT_KEY = "readTimeout";
    private static final String UPLOAD_READ_TIMEOUT_KEY = "uploadReadTimeout";
    /**
     * These two are JSON Pointer paths read with JsonNode.at, so the discovery values sit inside a
     * nested "discovery" object, while the three timeout keys are plain top-level field names read
     * with get.
     */
    private static final String DISCOVERY_URI_KEY = "/discovery/uri";
    private static final String DISCOVERY_RESPONSE_TYPE_KEY = "/discovery/responseType";

    private Integer connectTimeout;
    private Integer readTimeout;
    private Integer uploadReadTimeout;

    private String discoveryUri;
    private String discoveryResponseType;

    /**
     * Integer and String are immutable, so copying the references is enough to make the copy
     * independent of its source.
     */
    private ClientConfig(ClientConfig clientConfig) {
        this.connectTimeout = clientConfig.connectTimeout;
        this.readTimeout = clientConfig.readTimeout;
        this.uploadReadTimeout = clientConfig.uploadReadTimeout;
        this.discoveryUri = clientConfig.discoveryUri;
        this.discoveryResponseType = clientConfig.discoveryResponseType;
    }

    /**
     * Every field starts at its GlobalConfig default, so a config file that omits a key still
     * yields a complete object.
     */
    private ClientConfig() {
        this.connectTimeout = GlobalConfig.getConnectTimeout();
        this.readTimeout = GlobalConfig.getReadTimeout();
        this.uploadReadTimeout = GlobalConfig.getUploadReadTimeout();
        this.discoveryUri = GlobalConfig.getDiscoveryUri();
        this.discoveryResponseType = GlobalConfig.getDiscoveryResponseType();
    }

    /**
     * Reads the client configuration from the provided file path and
     * initializes ClientConfig bean using them
     * @param configFilePath - absolute file path containing config values
     * @return {@link ClientConfig}
     * @throws IOException - if something goes wrong while reading/parsing from file
     */
    static ClientConfig readFromFile(String configFilePath) throws IOException {
        JsonNode config = JsonUtil.readJsonTreeFromFile(new File(configFilePath));
        return initializeConfig(config);
    }

    private static ClientConfig initializeConfig(JsonNode config) {
        ClientConfig clientConfig = new ClientConfig();
        initializeHttpTimeouts(config, clientConfig);
        // When a pointer path is absent the GlobalConfig default is used again; for example a file
        // with no "discovery" object keeps the default URI and response type.
        clientConfig.discoveryUri = config.at(DISCOVERY_URI_KEY).asText(GlobalConfig.getDiscoveryUri());
        clientConfig.discoveryResponseType = config.at(DISCOVERY_RESPONSE_TYPE_KEY).asText(GlobalConfig.getDiscoveryResponseType());
        return clientConfig;
    }

    private static void initializeHttpTimeouts(JsonNode config, ClientConfig clientConfig) {
        // A missing key leaves the default in place, while a present key must pass the
        // positive-integer check on its text form or the whole read fails; for example 30000 or
        // "30000" both give 30000 through asInt, while 0, -5 or "abc" throw
        // IllegalArgumentException.
        JsonNode connectTimeout = config.get(CONNECT_TIMEOUT_KEY);
        if(connectTimeout != null) {
            if (StringUtil.isPositiveInteger(connectTimeout.asText())) {
                clientConfig.connectTimeout = connectTimeout.asInt();
            } else {
                throw new IllegalArgumentException(String.format("Invalid value for connect timeout %s " +
                        "Must be valid integer greater than 0", connectTimeout.asText()));
            }
        }

        JsonNode readTimeout = config.get(READ_TIMEOUT_KEY);
        if (readTimeout != null) {
            if (StringUtil.isPositiveInteger(readTimeout.asText())) {
                clientConfig.readTimeout = readTimeout.asInt();
            } else {
                throw new IllegalArgumentException(String.format("Invalid value for read timeout %s. " +
                        "Must be valid integer greater than 0", readTimeout.asText()));
            }
        }

        JsonNode uploadReadTimeout = config.get(UPLOAD_READ_TIMEOUT_KEY);
        if (uploadReadTimeout != null) {
            if (StringUtil.isPositiveInteger(uploadReadTimeout.asText())) {
                clientConfig.uploadReadTimeout = uploadReadTimeout.asInt();
            } else {
                throw new IllegalArgumentException(String.format("Invalid value for upload read timeout %s. " +
                        "Must be valid integer greater than 0", uploadReadTimeout.asText()));
            }
        }
    }

    Integer getConnectTimeout() {
        return connectTimeout;
    }

    Integer getReadTimeout() {
        return readTimeout;
    }

    public String getDiscoveryUri() {
        return discoveryUri;
    }

    public String getDiscoveryResponseType() {
        return discoveryResponseType;
    }

    /**
     * Rechecks all three timeouts after the merge, which also covers the GlobalConfig defaults
     * that the per-key checks never saw; read timeout is checked first, then connect, then upload,
     * so that order decides which message appears when several are bad.
     */
    public void validate() {
        if (readTimeout <= 0) {
            throw new IllegalArgumentException(String.format("Invalid value for read timeout %s " +
                    "Must be valid integer greater than 0", readTimeout));
        }

        if (connectTimeout <= 0) {
            throw new IllegalArgumentException(String.format("Invalid value for connect timeout %s " +
                    "Must be valid integer greater than 0", connectTimeout));
        }

        if (uploadReadTimeout <= 0) {
            throw new IllegalArgumentException(String.format("Invalid value for uploadReadTimeout %s " +
                    "Must be valid integer greater than 0", uploadReadTimeout));
        }
    }

    Integer getUploadReadTimeout() {
        return uploadReadTimeout;
    }

    /**
     * Used when a context is rebuilt with new authentication, so the new context never shares this
     * instance with the old one.
     */
    ClientConfig deepCopy() {
        return new ClientConfig(this);
    }
}
