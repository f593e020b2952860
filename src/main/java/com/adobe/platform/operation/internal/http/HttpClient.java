package com.adobe.platform.operation.internal.http;

public interface HttpClient {

    /**
     * Sends the request and reads a 2xx answer as the given type; InputStream.class leaves the
     * body open until HttpResponse.consume. Any other status throws OperationException.
     */
    <T> HttpResponse<T> send(HttpRequest request, Class<T> responseType);
}
