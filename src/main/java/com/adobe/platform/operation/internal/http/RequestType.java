/*
 * Tells a plain request apart from one carrying a multipart file.
 */
package com.adobe.platform.operation.internal.http;

public enum RequestType {
    REGULAR,
    MULTIPART
}
