/*
 * The multipart variant is always POST and reports MULTIPART. HttpClientImpl sends its part as the
 * entity and ignores any string body, but uses the string body while no part is set.
 */
package com.adobe.platform.operation.internal.http;

/**
 * A multipart POST request.
 */
public class BaseMultipartRequest extends BaseHttpRequest implements MultiPartRequest {
    private ByteArrayPart byteArrayPart;

    public BaseMultipartRequest(String discoveryKey, String templateString) {
        super(discoveryKey, HttpMethod.POST, templateString);
    }

    @Override
    public MultiPartRequest withByteArrayPart(ByteArrayPart byteArrayPart) {
        this.byteArrayPart = byteArrayPart;
        return this;
    }

    @Override
    public ByteArrayPart getByteArrayPart() {
        return byteArrayPart;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.MULTIPART;
    }
}
