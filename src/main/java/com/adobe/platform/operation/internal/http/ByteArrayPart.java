/*
 * Holds one multipart file: the form field name, the raw bytes and the file name given for the
 * part, which HttpClientImpl sends as binary content.
 */
package com.adobe.platform.operation.internal.http;

/**
 * A file sent as one part of a multipart request.
 */
public class ByteArrayPart {
    private String name;
    private byte[] body;
    private String fileName;

    public ByteArrayPart(String name, byte[] body, String fileName) {
        this.name = name;
        this.body = body;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public byte[] getBody() {
        return body;
    }

    public String getFileName() {
        return fileName;
    }
}
