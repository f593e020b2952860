/*
 * STAND-IN for the remote PDF service and its token (sign-in) service, which can't be had on this
 * machine. It serves what the library calls, for the tests and the README's example: the token
 * exchange (plain: it issues a random token and does not check the JWT), discovery, uploads,
 * download links and downloads, and combine jobs that really combine PDF pages with PDFBox.
 * Start it with: java standin.ServiceStandIn <port>  (it listens on the loopback address only)
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Keeps tokens, stored assets and job results only in memory for the life of one instance, and
 * none is ever removed. Every route except the token exchange answers 401 unless the bearer token
 * was issued by this same instance.
 */
public class ServiceStandIn {
    private static final String ASSET_URI_PREFIX = "urn:asset:";
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    private final String baseUri;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Asset> assets = new ConcurrentHashMap<>();
    private final Map<String, JsonNode> jobs = new ConcurrentHashMap<>();

    private static class Asset {
        private final String name;
        private final byte[] bytes;

        private Asset(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private static class JobFailure extends Exception {
        private final String code;

        private JobFailure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Starts listening on the loopback address; port 0 takes a free port.
     */
    public ServiceStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUri = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ServiceStandIn standIn = new ServiceStandIn(Integer.parseInt(args[0]));
        System.out.println("Stand-in service listening on " + standIn.getBaseUri());
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String requestId = exchange.getRequestHeaders().getFirst("x-request-id");
            if (requestId != null) {
                exchange.getResponseHeaders().set("x-request-id", requestId);
            }
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            byte[] body = IOUtils.toByteArray(exchange.getRequestBody());
            if (route.equals("POST /ims/exchange/jwt")) {
                issueToken(exchange, body);
                return;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
                sendError(exchange, 401, "UNAUTHORIZED", "Missing or unknown access token");
            } else if (route.equals("GET /discovery")) {
                sendJson(exchange, 200, discovery());
            } else if (route.equals("POST /assets")) {
                upload(exchange, body);
            } else if (route.equals("GET /assets/download_uri")) {
                downloadUri(exchange);
            } else if (route.startsWith("GET /download/") && assets.containsKey(lastSegment(exchange))) {
                byte[] bytes = assets.get(lastSegment(exchange)).bytes;
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            } else if (route.equals("POST /assets/pdf_actions")) {
                sendJson(exchange, 201, startCombineJob(mapper.readTree(body)));
            } else if (route.startsWith("GET /jobs/") && jobs.containsKey(lastSegment(exchange))) {
                sendJson(exchange, 200, jobs.get(lastSegment(exchange)));
            } else {
                sendError(exchange, 404, "NOT_FOUND", "Nothing is served at " + route);
            }
        } catch (RuntimeException | IOException e) {
            sendError(exchange, 500, "INTERNAL_ERROR", e.toString());
        } finally {
            exchange.close();
        }
    }

    private void issueToken(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        for (String field : new String[]{"client_id", "client_secret", "jwt_token"}) {
            if (form.getOrDefault(field, "").isEmpty()) {
                sendError(exchange, 400, "INVALID_REQUEST", "Missing form field " + field);
                return;
            }
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        ObjectNode answer = mapper.createObjectNode();
        answer.put("token_type", "bearer");
        answer.put("access_token", token);
        answer.put("expires_in", Duration.ofHours(24).toMillis());
        sendJson(exchange, 200, answer);
    }

    private ObjectNode discovery() {
        ObjectNode resources = mapper.createObjectNode();
        ObjectNode assetResources = resources.putObject("assets");
        addResource(assetResources, "upload", baseUri + "/assets", null);
        addResource(assetResources, "createpdf", baseUri + "/assets/createpdf", "POST");
        addResource(assetResources, "createpdf_from_html", baseUri + "/assets/createpdf_from_html", "POST");
        addResource(assetResources, "exportpdf", baseUri + "/assets/exportpdf", "POST");
        addResource(assetResources, "download", "{+asset_download_uri}", "GET");
        addResource(assetResources, "download_uri", baseUri + "/assets/download_uri{?asset_uri}", "GET");
        addResource(assetResources, "pdf_actions", baseUri + "/assets/pdf_actions", "POST");
        addResource(resources.putObject("jobs"), "status", "{+job_uri}", "GET");
        ObjectNode discovery = mapper.createObjectNode();
        discovery.put("expiry", Instant.now().plus(Duration.ofHours(12)).getEpochSecond());
        discovery.set("resources", resources);
        return discovery;
    }

    private void addResource(ObjectNode group, String name, String uri, String httpMethod) {
        ObjectNode resource = group.putObject(name);
        resource.put("uri", uri);
        if (httpMethod != null) {
            resource.put("http_method", httpMethod);
        }
        resource.putArray("authentication").add("AUTH_HEADER_PRIMARY");
    }

    /**
     * Stores the "file" part of a multipart body. ISO-8859-1 maps each byte to one char, so the
     * part's bytes come back unchanged.
     */
    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                Matcher fileName = FILE_NAME.matcher(part.substring(0, headerEnd));
                byte[] bytes = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                ObjectNode answer = mapper.createObjectNode();
                answer.put("uri", store(fileName.find() ? fileName.group(1) : "", bytes));
                sendJson(exchange, 200, answer);
                return;
            }
        }
        sendError(exchange, 400, "INVALID_REQUEST", "No file part in the upload");
    }

    private void downloadUri(HttpExchange exchange) throws IOException {
        String assetUri = parseForm(exchange.getRequestURI().getRawQuery()).getOrDefault("asset_uri", "");
        String assetId = assetUri.replaceFirst(ASSET_URI_PREFIX, "");
        if (!assets.containsKey(assetId)) {
            sendError(exchange, 404, "ASSET_NOT_FOUND", "Unknown asset " + assetUri);
            return;
        }
        ObjectNode answer = mapper.createObjectNode();
        answer.put("uri", baseUri + "/download/" + assetId);
        sendJson(exchange, 200, answer);
    }

    /**
     * Combines the pages each asset's "include" names, in the order of the assets, and records the
     * job as done or failed; the first status request reads that result.
     */
    private ObjectNode startCombineJob(JsonNode request) throws IOException {
        String jobId = UUID.randomUUID().toString();
        ObjectNode job = mapper.createObjectNode();
        List<PDDocument> sources = new ArrayList<>();
        try (PDDocument result = new PDDocument()) {
            for (JsonNode input : request.path("assets")) {
                String assetUri = input.path("asset_uri").asText();
                Asset asset = assets.get(assetUri.replaceFirst(ASSET_URI_PREFIX, ""));
                if (asset == null) {
                    throw new JobFailure("ASSET_NOT_FOUND", "Unknown asset " + assetUri);
                }
                PDDocument source = loadPdf(asset);
                sources.add(source);
                for (int page : pagesToInclude(input.path("include").asText(), source.getNumberOfPages())) {
                    result.importPage(source.getPage(page - 1));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            result.save(out);
            String name = request.path("name").asText();
            job.put("status", "done");
            ObjectNode assetResult = job.putObject("asset_result");
            assetResult.put("uri", store(name, out.toByteArray()));
            assetResult.put("name", name);
            assetResult.put("mimetype", "application/pdf");
        } catch (JobFailure failure) {
            job.put("status", "failed");
            job.putObject("error").put("code", failure.code).put("message", failure.getMessage());
        } finally {
            for (PDDocument source : sources) {
                source.close();
            }
        }
        // The combine has already finished, or failed, before the reply goes out, even though the
        // reply says "in progress". The first status request therefore gets the final job, and the
        // client never sees a poll that is still pending.
        jobs.put(jobId, job);
        ObjectNode answer = mapper.createObjectNode();
        answer.put("job_uri", baseUri + "/jobs/" + jobId);
        answer.put("status", "in progress");
        answer.put("retry_interval", 100);
        return answer;
    }

    private PDDocument loadPdf(Asset asset) throws JobFailure {
        try {
            return PDDocument.load(asset.bytes);
        } catch (IOException e) {
            throw new JobFailure("INVALID_PDF", "Asset " + asset.name + " is not a PDF");
        }
    }

    /**
     * Reads ranges such as "1-", "2-3" or "1,3-4" into page numbers.
     */
    private List<Integer> pagesToInclude(String include, int pageCount) throws JobFailure {
        List<Integer> pages = new ArrayList<>();
        try {
            for (String range : include.split(",")) {
                String[] bounds = range.trim().split("-", -1);
                int start = Integer.parseInt(bounds[0]);
                int end = bounds.length == 1 ? start : bounds[1].isEmpty() ? pageCount : Integer.parseInt(bounds[1]);
                if (start < 1 || end > pageCount || start > end) {
                    throw new JobFailure("INVALID_PAGE_RANGE", "Page range " + range + " is outside 1-" + pageCount);
                }
                for (int page = start; page <= end; page++) {
                    pages.add(page);
                }
            }
        } catch (NumberFormatException e) {
            throw new JobFailure("INVALID_PAGE_RANGE", "Invalid page range " + include);
        }
        return pages;
    }

    private String store(String name, byte[] bytes) {
        String id = UUID.randomUUID().toString();
        assets.put(id, new Asset(name, bytes));
        return ASSET_URI_PREFIX + id;
    }

    private String lastSegment(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        for (String field : form == null ? new String[0] : form.split("&")) {
            String[] nameValue = field.split("=", 2);
            fields.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                    nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], "UTF-8"));
        }
        return fields;
    }

    private void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
        ObjectNode answer = mapper.createObjectNode();
        answer.putObject("error").put("code", code).put("message", message);
        sendJson(exchange, status, answer);
    }

    private void sendJson(HttpExchange exchange, int status, JsonNode answer) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
