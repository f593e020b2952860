package com.adobe.platform.operation.exception;

/**
 * Unchecked exception thrown when the SDK meets an unexpected error, such as a failed network
 * call or a file that cannot be written.
 */
public class SdkException extends RuntimeException {

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
