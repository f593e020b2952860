package com.adobe.platform.operation.internal.http;

/**
 * A request that sends a file as a multipart part.
 */
public interface MultiPartRequest extends HttpRequest {

    MultiPartRequest withByteArrayPart(ByteArrayPart byteArrayPart);

    ByteArrayPart getByteArrayPart();
}
