/*
 * Keeps one access token for each instance. getAccessToken signs a short-lived RS256 JWT from the
 * credentials' issuer, subject, client id and claim. It posts the JWT as a form, with the client
 * id and secret, to the token service's exchange path, then stores the returned token and its
 * expiry. Later calls reuse the token until that expiry. The method is synchronized, so a second
 * caller waits and then sees the cached token instead of racing on the two fields.
 */
package com.adobe.platform.operation.internal.auth;

import com.adobe.platform.operation.exception.SdkException;
import com.adobe.platform.operation.internal.auth.config.ServiceAccountConfig;
import com.adobe.platform.operation.internal.http.BaseHttpRequest;
import com.adobe.platform.operation.internal.http.HttpClientFactory;
import com.adobe.platform.operation.internal.http.HttpMethod;
import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;

/**
 * Signs in with a service account: a JWT signed with the account's private key is exchanged at
 * the token service for an access token, which is reused until it expires.
 */
public class ServiceAccountAuthenticator implements Authenticator {
    private static final String JWT_EXCHANGE_PATH = "/ims/exchange/jwt";
    /**
     * 5 * 60 * 1000 = 300000 ms; the signed JWT only has to last through the exchange request that
     * follows it.
     */
    private static final long JWT_LIFETIME_MS = 5 * 60 * 1000;

    private final ServiceAccountConfig config;
    /**
     * Read and written only inside the synchronized getAccessToken; while it is null, the first
     * call forces an exchange.
     */
    private String accessToken;
    private long expiresAtMs;

    /**
     * Reads and validates the credentials file at once, so bad credentials fail here.
     */
    public ServiceAccountAuthenticator(String credentialsPath) {
        try {
            // The credentials file is decoded as UTF-8; an I/O failure is wrapped in SdkException
            // together with the path.
            String json = new String(Files.readAllBytes(Paths.get(credentialsPath)), StandardCharsets.UTF_8);
            this.config = ServiceAccountConfig.loadFromJson(json);
        } catch (IOException e) {
            throw new SdkException("Unable to read service account credentials from " + credentialsPath, e);
        }
        config.validate();
    }

    @Override
    public synchronized String getAccessToken() {
        long now = System.currentTimeMillis();
        // Example: with a token stored and expiresAtMs still ahead, no request is sent; once now
        // reaches expiresAtMs, a fresh JWT is exchanged.
        if (accessToken == null || now >= expiresAtMs) {
            // Uses the shared default client with no authenticator, so no Authorization header is
            // added. Each form value is URL-encoded so that characters such as & or = in the
            // secret cannot break the body.
            JsonNode tokenResponse = HttpClientFactory.getDefaultHttpClient().send(
                    new BaseHttpRequest(null, HttpMethod.POST, config.getImsBaseUri() + JWT_EXCHANGE_PATH)
                            .withHeader("Content-Type", "application/x-www-form-urlencoded")
                            .withBody(String.format("client_id=%s&client_secret=%s&jwt_token=%s",
                                    encode(config.getClientId()), encode(config.getClientSecret()),
                                    encode(createJwt(now)))),
                    JsonNode.class).getBody();
            accessToken = tokenResponse.path("access_token").asText();
            // The expiry counts from the time taken before the request, so the time spent on the
            // exchange itself counts against the token.
            expiresAtMs = now + tokenResponse.path("expires_in").asLong();
        }
        return accessToken;
    }

    @Override
    public String getClientId() {
        return config.getClientId();
    }

    private String createJwt(long nowMs) {
        String imsBaseUri = config.getImsBaseUri();
        // The audience and the boolean claim are both built on the token service base URI (base +
        // "/c/" + client id, base + "/s/" + claim), and the expiry is nowMs plus JWT_LIFETIME_MS.
        return JWT.create()
                .withIssuer(config.getIssuer())
                .withSubject(config.getSubject())
                .withAudience(imsBaseUri + "/c/" + config.getClientId())
                .withExpiresAt(new Date(nowMs + JWT_LIFETIME_MS))
                .withClaim(imsBaseUri + "/s/" + config.getClaim(), true)
                .sign(Algorithm.RSA256(readPrivateKey()));
    }

    /**
     * Reads the PEM text of a PKCS#8 RSA key.
     */
    private RSAPrivateKey readPrivateKey() {
        // Removes the PEM BEGIN/END lines and all whitespace, leaving only the Base64 body that
        // PKCS8EncodedKeySpec needs.
        String base64Key = config.getPrivateKey().replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try {
            return (RSAPrivateKey) KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64Key)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // A bad Base64 body makes the decoder throw IllegalArgumentException, so it becomes
            // the same SdkException as a key-spec failure.
            throw new SdkException("Invalid private key in service account credentials", e);
        }
    }

    private static String encode(String value) {
        try {
            // Form encoding, so a space becomes + and reserved characters become %XX escapes.
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new SdkException("UTF-8 is not supported", e);
        }
    }
}
