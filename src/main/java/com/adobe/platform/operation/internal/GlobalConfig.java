package com.adobe.platform.operation.internal;

/**
 * Defaults used when the config file or the credentials file leaves a value out. The default URIs
 * point at a service on this machine (the stand-in's default address); the config file sets the
 * real ones.
 */
public class GlobalConfig {
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 10000;
    private static final int UPLOAD_READ_TIMEOUT_MS = 60000;
    private static final String DISCOVERY_URI = "http://localhost:8090/discovery";
    private static final String DISCOVERY_RESPONSE_TYPE = "application/json";
    private static final String IMS_BASE_URI = "http://localhost:8090";
    private static final String APP_INFO = "platform-operation-java-1.0.0";
    /**
     * ApiDiscovery cuts this prefix plus a UUID to 38 characters, so it must be at least 6
     * characters long.
     */
    private static final String APP_INFO_PREPENDED_TO_REQUEST_ID = "pfop-java-";

    public static int getConnectTimeout() {
        return CONNECT_TIMEOUT_MS;
    }

    public static int getReadTimeout() {
        return READ_TIMEOUT_MS;
    }

    public static int getUploadReadTimeout() {
        return UPLOAD_READ_TIMEOUT_MS;
    }

    public static String getDiscoveryUri() {
        return DISCOVERY_URI;
    }

    public static String getDiscoveryResponseType() {
        return DISCOVERY_RESPONSE_TYPE;
    }

    public static String getImsBaseUri() {
        return IMS_BASE_URI;
    }

    public static String getAppInfo() {
        return APP_INFO;
    }

    public static String getAppInfoPrependedToRequestId() {
        return APP_INFO_PREPENDED_TO_REQUEST_ID;
    }
}
