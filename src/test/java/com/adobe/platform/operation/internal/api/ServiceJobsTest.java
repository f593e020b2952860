package com.adobe.platform.operation.internal.api;

import com.adobe.platform.operation.Authentication;
import com.adobe.platform.operation.ClientContext;
import com.adobe.platform.operation.exception.SdkException;
import com.adobe.platform.operation.internal.FileRefImpl;
import com.adobe.platform.operation.internal.GlobalConfig;
import com.adobe.platform.operation.internal.InternalClientContext;
import com.adobe.platform.operation.internal.discovery.DiscoveryKey;
import com.adobe.platform.operation.internal.dto.response.FileOperationSuccessResponseDto;
import com.adobe.platform.operation.internal.dto.response.PollingJobResponseDto;
import com.adobe.platform.operation.internal.exception.OperationException;
import com.adobe.platform.operation.internal.http.BaseHttpRequest;
import com.adobe.platform.operation.internal.http.HttpClientFactory;
import com.adobe.platform.operation.internal.http.HttpMethod;
import com.adobe.platform.operation.internal.http.HttpRequest;
import com.adobe.platform.operation.internal.http.HttpResponse;
import com.adobe.platform.operation.internal.options.CombineOperationInput;
import com.adobe.platform.operation.io.FileRef;
import com.adobe.platform.operation.pdfops.options.PageRanges;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ServiceStandIn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs the library's jobs against the stand-in service (stubs/) on a free port.
 */
class ServiceJobsTest {
    @TempDir
    static Path folder;
    private static ServiceStandIn standIn;
    private static InternalClientContext context;

    @BeforeAll
    static void startStandIn() throws Exception {
        standIn = new ServiceStandIn(0);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String privateKey = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder()
                .encodeToString(generator.generateKeyPair().getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n";
        writeCredentials("credentials.json", privateKey, "secret");
        writeCredentials("blank-secret.json", privateKey, " ");
        context = (InternalClientContext) ClientContext.createFromFile(writeJson("config.json",
                "{'discovery': {'uri': '" + standIn.getBaseUri() + "/discovery'}, "
                        + "'identity': {'type': 'service', 'path': '" + folder.resolve("credentials.json") + "'}}"));
    }

    @AfterAll
    static void stopStandIn() {
        standIn.stop();
    }

    private static void writeCredentials(String name, String privateKey, String clientSecret) throws IOException {
        Map<String, String> credentials = new HashMap<>();
        credentials.put("ims_base_uri", standIn.getBaseUri());
        credentials.put("client_id", "client");
        credentials.put("client_secret", clientSecret);
        credentials.put("private_key", privateKey);
        credentials.put("claim", "ent_pdf");
        credentials.put("issuer", "org");
        credentials.put("subject", "account");
        Files.write(folder.resolve(name), new ObjectMapper().writeValueAsBytes(credentials));
    }

    private static String writeJson(String name, String json) throws IOException {
        Path file = folder.resolve(name);
        Files.write(file, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return file.toString();
    }

    /**
     * Writes a PDF whose pages have the given widths, so the pages can be told apart.
     */
    private static FileRef pdfWithPageWidths(String name, float... widths) throws IOException {
        File file = folder.resolve(name).toFile();
        try (PDDocument document = new PDDocument()) {
            for (float width : widths) {
                document.addPage(new PDPage(new PDRectangle(width, 200)));
            }
            document.save(file);
        }
        return FileRef.createFromLocalFile(file.getPath());
    }

    private static String upload(FileRef fileRef) throws FileNotFoundException {
        return FileUploadDownloadApi.upload(context, (FileRefImpl) fileRef);
    }

    @Test
    void signInWithServiceAccount() throws IOException {
        ClientContext withoutIdentity = ClientContext.createFromFile(writeJson("no-identity.json",
                "{'discovery': {'uri': '" + standIn.getBaseUri() + "/discovery'}}"));
        InternalClientContext signedIn = (InternalClientContext) withoutIdentity.withAuthentication(Authentication
                .create("{\"identity\": {\"type\": \"service\", \"path\": \"" + folder.resolve("credentials.json") + "\"}}"));
        signedIn.validate();
        assertTrue(signedIn.getBaseRequest(DiscoveryKey.JOB_STATUS).getTemplateString().contains("job_uri"));

        OperationException unauthenticated = assertThrows(OperationException.class, () -> HttpClientFactory
                .getDefaultHttpClient().send(new BaseHttpRequest(null, HttpMethod.GET, standIn.getBaseUri() + "/discovery")
                        .withHeader("x-request-id", "request-1"), JsonNode.class));
        assertEquals(401, unauthenticated.getStatusCode());
        assertEquals("request-1", unauthenticated.getRequestId());
        assertEquals("UNAUTHORIZED", unauthenticated.getErrorCode());

        IllegalArgumentException blankSecret = assertThrows(IllegalArgumentException.class, () -> Authentication.create(
                "{\"type\": \"service\", \"path\": \"" + folder.resolve("blank-secret.json") + "\"}"));
        assertEquals("client_secret must not be blank", blankSecret.getMessage());
        assertThrows(IllegalArgumentException.class, () -> Authentication.create("{\"type\": \"user\"}"));
    }

    @Test
    void baseRequestsComeFromDiscoveryWithTheirOwnRequestId() {
        HttpRequest first = context.getBaseRequest(DiscoveryKey.PDF_ACTIONS);
        HttpRequest second = context.getBaseRequest(DiscoveryKey.PDF_ACTIONS);

        assertEquals(standIn.getBaseUri() + "/assets/pdf_actions", first.getTemplateString());
        assertEquals(HttpMethod.POST, first.getHttpMethod());
        assertEquals("application/json", first.getHeaders().get("Content-Type"));
        String requestId = first.getHeaders().get("x-request-id");
        assertEquals(38, requestId.length());
        assertTrue(requestId.startsWith(GlobalConfig.getAppInfoPrependedToRequestId()));
        assertNotEquals(requestId, second.getHeaders().get("x-request-id"));
    }

    @Test
    void uploadedBytesComeBackOnDownload() throws IOException {
        byte[] bytes = "any bytes \u0000\u00ff".getBytes(StandardCharsets.ISO_8859_1);
        Path source = Files.write(folder.resolve("source.bin"), bytes);
        String assetUri = upload(FileRef.createFromLocalFile(source.toString()));

        String downloadUri = FileUploadDownloadApi.getDownloadUri(context, assetUri);
        Path target = folder.resolve("downloaded.bin");
        FileUploadDownloadApi.download(context, downloadUri, target.toString());
        assertArrayEquals(bytes, Files.readAllBytes(target));

        assertThrows(SdkException.class, () -> FileUploadDownloadApi.download(context, downloadUri, target.toString()));
        assertThrows(FileNotFoundException.class, () -> upload(FileRef.createFromLocalFile(folder.resolve("none.pdf").toString())));
    }

    @Test
    void jobStatusGivesTheResultOrTheServiceError() throws IOException {
        PollingJobResponseDto doneJob = new PollingJobResponseDto("job", "done", null, 0,
                new FileOperationSuccessResponseDto("urn:result", "r.pdf", "application/pdf", null), null);
        assertEquals("urn:result", JobStatusApi.getResultUriAfterPolling(context,
                new HttpResponse<>(200, "id", doneJob, null, null)));

        FileRef notPdf = FileRef.createFromStream(new ByteArrayInputStream(new byte[]{'x'}), "application/pdf");
        Map<FileRef, String> uploaded = new HashMap<>();
        uploaded.put(notPdf, upload(notPdf));
        OperationException failed = assertThrows(OperationException.class, () -> PDFActionApi.getCombinedFileUri(
                context, "out.pdf", Arrays.asList(new CombineOperationInput(notPdf, null)), uploaded));
        assertEquals("INVALID_PDF", failed.getErrorCode());
        // A stream has no name, so it is uploaded under a random one with its media type's extension.
        assertTrue(failed.getErrorMessage().matches("Asset [0-9a-f]{32}\\.pdf is not a PDF"), failed.getErrorMessage());
    }

    @Test
    void combineTakesTheChosenPagesInOrder() throws IOException {
        FileRef first = pdfWithPageWidths("first.pdf", 101, 102, 103);
        FileRef second = pdfWithPageWidths("second.pdf", 201, 202);
        Map<FileRef, String> uploaded = new HashMap<>();
        uploaded.put(first, upload(first));
        uploaded.put(second, upload(second));

        String resultUri = PDFActionApi.getCombinedFileUri(context, "combined.pdf", Arrays.asList(
                new CombineOperationInput(first, new PageRanges().addSinglePage(3).addRange(1, 2)),
                new CombineOperationInput(second, new PageRanges())), uploaded);
        Path result = folder.resolve("combined.pdf");
        FileUploadDownloadApi.download(context, FileUploadDownloadApi.getDownloadUri(context, resultUri), result.toString());

        try (PDDocument combined = PDDocument.load(result.toFile())) {
            List<Float> widths = new ArrayList<>();
            combined.getPages().forEach(page -> widths.add(page.getMediaBox().getWidth()));
            assertEquals(Arrays.asList(103f, 101f, 102f, 201f, 202f), widths);
        }
    }
}
