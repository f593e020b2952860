package com.adobe.platform.operation.internal.http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A 2xx answer: its body as the requested type, or, for InputStream, a stream that stays open
 * until consume is called.
 */
public class HttpResponse<T> {
    private int statusCode;
    private String requestId;
    private T body;
    private InputStream responseAsStream;
    private Closeable connection;

    public HttpResponse(int statusCode, String requestId, T body, InputStream responseAsStream,
                        Closeable connection) {
        this.statusCode = statusCode;
        this.requestId = requestId;
        this.body = body;
        this.responseAsStream = responseAsStream;
        this.connection = connection;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public T getBody() {
        return body;
    }

    public InputStream getResponseAsStream() {
        return responseAsStream;
    }

    /**
     * Releases the connection of the answer.
     */
    public void consume() throws IOException {
        if (connection != null) {
            connection.close();
        }
    }
}
