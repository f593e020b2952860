/*
 * Moves file content between the local side and the service: upload sends a file as a multipart
 * form and returns the service's URI for it, getDownloadUri exchanges such a URI for a temporary
 * download URI, and download streams that URI's content to a local path. Each method takes its
 * base request from the context, which supplies the endpoint, authentication and timeouts, and
 * sends it through the default HTTP client.
 */
package com.adobe.platform.operation.internal.api;

import com.adobe.platform.operation.exception.SdkException;
import com.adobe.platform.operation.internal.FileRefImpl;
import com.adobe.platform.operation.internal.InternalClientContext;
import com.adobe.platform.operation.internal.discovery.DiscoveryKey;
import com.adobe.platform.operation.internal.dto.response.DownloadUriResponseDto;
import com.adobe.platform.operation.internal.dto.response.FileUploadResponseDto;
import com.adobe.platform.operation.internal.http.ByteArrayPart;
import com.adobe.platform.operation.internal.http.HttpClient;
import com.adobe.platform.operation.internal.http.HttpClientFactory;
import com.adobe.platform.operation.internal.http.HttpRequest;
import com.adobe.platform.operation.internal.http.HttpResponse;
import com.adobe.platform.operation.internal.http.MultiPartRequest;
import com.adobe.platform.operation.internal.util.FileUtil;
import com.adobe.platform.operation.internal.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUploadDownloadApi {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileUploadDownloadApi.class);
    private static final String FILE_URI_PARAM = "asset_uri";
    private static final String FILE_DOWNLOAD_URI_PARAM = "asset_download_uri";
    private static final String FILE_FORM_FIELD_NAME = "file";

    public static String upload(InternalClientContext context, FileRefImpl sourceFileRef)
            throws FileNotFoundException {

        // A file given by URL is fetched by the service itself, so nothing is sent and the empty
        // string is returned in place of an uploaded URI.
        if(sourceFileRef.isProvidedFromURL()) {
            LOGGER.debug("No upload required for web pages");
            return "";
        }

        try{
            ByteArrayPart byteArrayPart = createByteArrayPart(sourceFileRef);

            HttpClient httpClient = HttpClientFactory.getDefaultHttpClient();
            // The cast relies on discovery returning a multipart request for the upload key; any
            // other request type would throw ClassCastException here.
            MultiPartRequest baseUploadRequest = (MultiPartRequest) context.getBaseRequest(DiscoveryKey.FILE_UPLOAD);

            HttpResponse<FileUploadResponseDto> uploadResponse = httpClient
                                    .send(baseUploadRequest.withByteArrayPart(byteArrayPart), FileUploadResponseDto.class);
            FileUploadResponseDto uploadResponseBody = uploadResponse.getBody();
            return uploadResponseBody.getUploadedFileUri();
        } catch (FileNotFoundException fe){
            throw fe;
        } catch (IOException e) {
            throw new SdkException("Unexpected error while uploading file", e);
        }
    }

    /**
     * Reads the whole source into memory as the "file" form field; a blank name is replaced by a
     * random one built from the file's extension, so the part always carries a file name.
     */
    private static ByteArrayPart createByteArrayPart(FileRefImpl fileRefImpl) throws IOException {
        InputStream inputStream = fileRefImpl.getAsStream();
        ByteArrayPart byteArrayPart;

        try {
            byte[] fileUploadBody = IOUtils.toByteArray(inputStream);
            String fileName = fileRefImpl.getName();

            if (StringUtil.isBlank(fileName)) {
                fileName = FileUtil.getRandomFileName(fileRefImpl.getExtension());
            }

            byteArrayPart = new ByteArrayPart(FILE_FORM_FIELD_NAME, fileUploadBody, fileName);
        } finally {
            // The stream is closed here only when the reference has a local path; streams from
            // other sources are not closed by this method.
            if (StringUtil.isNotBlank(fileRefImpl.getLocalPath())) {
                inputStream.close();
            }
        }

        return byteArrayPart;
    }

    /**
     * Returns the temporary downloadable URI of a file given the absolute file URI
     * {@code fileUri}. However, this does not perform an actual download
     *
     * @param clientContext the client context
     * @param fileUri the absolute file URI
     * @return the temporary downloadable URI
     */
    public static String getDownloadUri(InternalClientContext clientContext, String fileUri) {
        // The file URI goes into the asset_uri parameter of the discovered request, and only the
        // download URI from the response body is returned; no content is fetched.
        HttpClient httpClient = HttpClientFactory.getDefaultHttpClient();
        HttpRequest downloadUriRequest = clientContext.getBaseRequest(DiscoveryKey.GET_DOWNLOAD_URI)
                                            .withUriParam(FILE_URI_PARAM, fileUri);

        HttpResponse<DownloadUriResponseDto> downloadUriResponse = httpClient
                                            .send(downloadUriRequest, DownloadUriResponseDto.class);
        DownloadUriResponseDto downloadUriResponseDto = downloadUriResponse.getBody();
        return downloadUriResponseDto.getDownloadUri();
    }

    /**
     * Download the file provided by the URI {@code downloadUri} and store
     * it in the path provided by {@code destinationPath}. This will throw
     * an exception of type {@link SdkException} if the operation is not
     * successful
     * 
     * @param clientContext the client context
     * @param downloadUri the URI used to download file
     * @param destinationPath the download destination path
     */
    public static void download(InternalClientContext clientContext, String downloadUri, String destinationPath) {
        HttpClient httpClient = HttpClientFactory.getDefaultHttpClient();
        HttpRequest downloadRequest = clientContext.getBaseRequest(DiscoveryKey.DOWNLOAD_FILE)
                                        .withUriParam(FILE_DOWNLOAD_URI_PARAM, downloadUri);

        HttpResponse<InputStream> fileDownloadResponse = httpClient.send(downloadRequest, InputStream.class);
        InputStream inputStream = fileDownloadResponse.getResponseAsStream();
        File file = new File(destinationPath);
        try {
            LOGGER.debug("Downloading file to {} ", destinationPath);
            // Files.copy without options throws FileAlreadyExistsException when the destination
            // exists, which arrives here as an IOException and becomes an SdkException, so an
            // existing file is never overwritten.
            Files.copy(inputStream, file.toPath());
        } catch (IOException e) {
            LOGGER.error("Error {} while writing downloaded file to location {} ", e, destinationPath);
            throw new SdkException("Exception encountered while downloading file", e);
        } finally {
            try {
                // The response is consumed whether or not the copy succeeded, and a failure while
                // consuming is only logged so it cannot replace an exception already thrown by the
                // copy.
                fileDownloadResponse.consume();
            } catch (IOException e) {
                LOGGER.error("Error while consuming file download response ", e);
            }
        }
    }
}
