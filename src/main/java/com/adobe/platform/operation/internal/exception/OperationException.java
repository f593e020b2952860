package com.adobe.platform.operation.internal.exception;

import com.adobe.platform.operation.exception.SdkException;

/**
 * Carries what the service said about a failed request or job: the HTTP status code, the request
 * id, and the service's error code and message.
 */
public class OperationException extends SdkException {
    private final int statusCode;
    private final String requestId;
    private final String errorCode;
    private final String errorMessage;

    public OperationException(String message, int statusCode, String requestId, String errorCode,
                              String errorMessage, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
        this.requestId = requestId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
