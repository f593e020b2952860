/*
 * Turns an HttpRequest into an Apache request and maps the answer back. send expands the template,
 * copies the headers, adds auth headers when an authenticator is set, picks a multipart or string
 * entity, then executes the request. readResponse sorts success from failure by status code. A
 * successful body is either handed out as an open stream, or read in full, closed and parsed as
 * JSON. A failure is read, closed and turned into an OperationException carrying whatever error
 * code and message the body holds. One Apache client is reused for every request.
 */
package com.adobe.platform.operation.internal.http;

import com.adobe.platform.operation.exception.SdkException;
import com.adobe.platform.operation.internal.GlobalConfig;
import com.adobe.platform.operation.internal.auth.AuthenticationMethod;
import com.adobe.platform.operation.internal.auth.Authenticator;
import com.adobe.platform.operation.internal.dto.response.BaseResponseDto;
import com.adobe.platform.operation.internal.dto.response.ErrorResponse;
import com.adobe.platform.operation.internal.exception.OperationException;
import com.adobe.platform.operation.internal.util.JsonUtil;
import com.damnhandy.uri.template.UriTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends requests with Apache HttpClient. The URI template of the request is expanded (RFC 6570)
 * with its URI params.
 */
public class HttpClientImpl implements HttpClient {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpClientImpl.class);
    private static final String REQUEST_ID_HEADER = "x-request-id";

    private final CloseableHttpClient httpClient = HttpClients.createDefault();

    @Override
    public <T> HttpResponse<T> send(HttpRequest request, Class<T> responseType) {
        UriTemplate uriTemplate = UriTemplate.fromTemplate(request.getTemplateString());
        // The params must be set before expand() runs inside setUri below.
        request.getUriParams().forEach(uriTemplate::set);
        RequestBuilder requestBuilder = RequestBuilder.create(request.getHttpMethod().name())
                .setUri(uriTemplate.expand())
                .setConfig(getRequestConfig(request.getConfig()));
        request.getHeaders().forEach(requestBuilder::addHeader);

        Authenticator authenticator = request.getAuthenticator();
        // The auth headers come after the request's own headers and are appended, not replaced;
        // getAccessToken may first send a token exchange request of its own.
        if (authenticator != null && AuthenticationMethod.AUTH_HEADER_PRIMARY.equals(request.getAuthMethod())) {
            requestBuilder.addHeader("Authorization", "Bearer " + authenticator.getAccessToken());
            requestBuilder.addHeader("x-api-key", authenticator.getClientId());
        }

        // A multipart part takes priority over a string body; a multipart request with no part
        // falls through to the string body.
        if (request instanceof MultiPartRequest && ((MultiPartRequest) request).getByteArrayPart() != null) {
            ByteArrayPart part = ((MultiPartRequest) request).getByteArrayPart();
            requestBuilder.setEntity(MultipartEntityBuilder.create()
                    .addBinaryBody(part.getName(), part.getBody(),
                            ContentType.DEFAULT_BINARY, part.getFileName())
                    .build());
        } else if (request.getBody() != null) {
            requestBuilder.setEntity(new StringEntity(request.getBody(), StandardCharsets.UTF_8));
        }

        LOGGER.debug("Sending {} request to {}", request.getHttpMethod(), requestBuilder.getUri());
        CloseableHttpResponse response = null;
        try {
            response = httpClient.execute(requestBuilder.build());
            // readResponse runs inside the try, so an IOException while reading the body also
            // closes the response.
            return readResponse(response, responseType);
        } catch (IOException e) {
            closeQuietly(response);
            throw new SdkException("Unexpected error while sending request to " + requestBuilder.getUri(), e);
        }
    }

    private <T> HttpResponse<T> readResponse(CloseableHttpResponse response, Class<T> responseType)
            throws IOException {
        int statusCode = response.getStatusLine().getStatusCode();
        Header requestIdHeader = response.getFirstHeader(REQUEST_ID_HEADER);
        String requestId = requestIdHeader == null ? null : requestIdHeader.getValue();
        boolean succeeded = statusCode >= 200 && statusCode < 300;

        // The response is not closed here, so the caller must call HttpResponse.consume after
        // reading or the connection stays held.
        if (succeeded && InputStream.class.equals(responseType)) {
            InputStream stream = response.getEntity().getContent();
            return new HttpResponse<>(statusCode, requestId, responseType.cast(stream), stream, response);
        }

        String body;
        try {
            // An answer with no entity counts as an empty body; the finally closes the response
            // whether reading succeeds or fails.
            body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        } finally {
            response.close();
        }
        if (succeeded) {
            // Parses the body into the requested type, for example a JsonNode tree for the token
            // exchange.
            return new HttpResponse<>(statusCode, requestId, JsonUtil.deserializeJsonString(body, responseType),
                    null, null);
        }

        ErrorResponse error = null;
        try {
            // A body that isn't JSON makes deserialization throw SdkException, which is logged;
            // the exception below then has a null code and message, as it does when the JSON has
            // no error object.
            error = JsonUtil.deserializeJsonString(body, BaseResponseDto.class).getError();
        } catch (SdkException e) {
            LOGGER.debug("Error response is not JSON: {}", body);
        }
        // This is not an IOException, so it passes through send's catch unchanged, and the
        // response is already closed.
        throw new OperationException(String.format("Request failed with status code %d", statusCode), statusCode,
                requestId, error == null ? null : error.getCode(), error == null ? null : error.getMessage(), null);
    }

    /**
     * Requests without a config, like the discovery request, use the GlobalConfig timeouts.
     */
    private RequestConfig getRequestConfig(HttpRequestConfig config) {
        // Each timeout falls back on its own. Example: new HttpRequestConfig(null, 60000) gives a
        // 10000 ms connect timeout and a 60000 ms socket timeout.
        Integer connectTimeout = config == null ? null : config.getConnectTimeout();
        Integer readTimeout = config == null ? null : config.getReadTimeout();
        return RequestConfig.custom()
                .setConnectTimeout(connectTimeout == null ? GlobalConfig.getConnectTimeout() : connectTimeout)
                .setSocketTimeout(readTimeout == null ? GlobalConfig.getReadTimeout() : readTimeout)
                .build();
    }

    /**
     * Close errors are only logged, so the caller sees the original IOException.
     */
    private void closeQuietly(CloseableHttpResponse response) {
        try {
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            LOGGER.debug("Error while closing response", e);
        }
    }
}
