package com.adobe.platform.operation.internal.discovery;

import com.adobe.platform.operation.internal.ClientConfig;
import com.adobe.platform.operation.internal.GlobalConfig;
import com.adobe.platform.operation.internal.auth.AuthenticationMethod;
import com.adobe.platform.operation.internal.auth.Authenticator;
import com.adobe.platform.operation.internal.dto.response.DiscoveryResponseDto;
import com.adobe.platform.operation.internal.http.BaseHttpRequest;
import com.adobe.platform.operation.internal.http.BaseMultipartRequest;
import com.adobe.platform.operation.internal.http.DefaultRequestHeaders;
import com.adobe.platform.operation.internal.http.HttpClient;
import com.adobe.platform.operation.internal.http.HttpClientFactory;
import com.adobe.platform.operation.internal.http.HttpMethod;
import com.adobe.platform.operation.internal.http.HttpRequest;
import com.adobe.platform.operation.internal.http.HttpResponse;
import com.adobe.platform.operation.internal.http.RequestType;
import com.adobe.platform.operation.internal.util.EnumUtil;
import com.adobe.platform.operation.internal.util.StringUtil;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for API discovery. It calls the DC service discover
 * API, caches the discovery info and provides the HttpRequest objects for the
 * intended Pdf Services operation.
 */

public class ApiDiscovery {

	private static final String URI_KEY = "uri";
	private static final String HTTP_METHOD_KEY = "http_method";
	private static final String AUTH_METHOD_KEY = "authentication";
	private static final Logger LOGGER = LoggerFactory.getLogger(ApiDiscovery.class);

	/**
	 * Keyed by every DiscoveryKey, including DISCOVERY. Null or empty means discovery has not yet
	 * run.
	 */
	private Map<DiscoveryKey, HttpRequest> baseRequestMap;
	private Instant urlExpiryInstant;
	private HttpRequest apiDiscoveryRequest;

	public ApiDiscovery(ClientConfig clientConfig, Authenticator authenticator) {

		// The discovery request is built once and reused. Each refresh gives it a fresh
		// x-request-id.
		apiDiscoveryRequest = new BaseHttpRequest(DiscoveryKey.DISCOVERY.getDiscoveryKey(), HttpMethod.GET,
				clientConfig.getDiscoveryUri()).withAcceptType(clientConfig.getDiscoveryResponseType())
						.withHeader("Accept-Encoding", "gzip")
						.withHeader("x-api-app-info", GlobalConfig.getAppInfo())
						.withAuthenticator(authenticator);
	}

	private void initialiseDiscoveryResources() {
		refreshDcApiURIs();
	}

	/**
	 * Retrieves the base request corresponding to the DiscoveryKey from the
	 * request map. It first checks for validity of the resource urls. If the urls
	 * are about to expire, it calls the discovery API which refreshes
	 * the urls and populates them into the base request map.
	 * 
	 * @param discoveryKey
	 * @return
	 */
	public synchronized HttpRequest getBaseRequest(DiscoveryKey discoveryKey) {
		// check for validity of url, if about to expire, get new resources
		// and refresh the map
		if ((baseRequestMap == null) || (baseRequestMap.isEmpty())) {
			LOGGER.debug("Discovery resources not initialised yet. Initialising using credentials provided by client");
			initialiseDiscoveryResources();
		} else {
			// Refreshes unless more than four whole hours remain. toHours() truncates, so 4h59m
			// left gives 4 and triggers a refresh. An instant already past gives a negative
			// duration and also refreshes.
			Duration durationTillUrlExpiry = Duration.between(Instant.now(), urlExpiryInstant);
			// If the urls expire within four hours, refresh them.
			if (!(durationTillUrlExpiry.getSeconds() > 0 && durationTillUrlExpiry.toHours() > 4)) {
				LOGGER.debug("Discovery URLs about to expire. Refreshing ");
				refreshDcApiURIs();
			} else
				LOGGER.debug("Discovery URLs are valid, won't be refreshed. Creating base request from stored URIs ");
		}
		// set unique request id to the request headers
		HttpRequest baseRequest = baseRequestMap.get(discoveryKey);
		// The prefix plus 32 hex characters is cut to 38 characters, so a prefix longer than 6
		// characters shortens the UUID part. A prefix shorter than 6 characters makes substring
		// throw.
		String requestId = String.format("%s%s", GlobalConfig.getAppInfoPrependedToRequestId(),
				UUID.randomUUID().toString().replace("-", "")).substring(0, 38);
		// The header is set on the cached request and then carried into the copy, so each caller
		// gets its own id.
		baseRequest.withHeader("x-request-id", requestId);
		//Create a copy of request to avoid mutability
		return copy(baseRequest);

	}

	/**
	 * Copies the headers into a new map, so callers can change the returned request without
	 * touching the cache. Any request type other than REGULAR or MULTIPART yields null.
	 */
	private HttpRequest copy(HttpRequest httpRequest) {

		RequestType requestType = httpRequest.getRequestType();
		HttpRequest httpRequestCopy = null;
		switch (requestType) {
		case REGULAR:
			httpRequestCopy = new BaseHttpRequest(httpRequest.getDiscoveryKey(), httpRequest.getHttpMethod(),httpRequest.getTemplateString())
					.withHeaders(getHeadersCopy(httpRequest.getHeaders()))
					.withAuthenticationMethod(httpRequest.getAuthMethod())
					;
			break;
		case MULTIPART:
			httpRequestCopy = new BaseMultipartRequest(httpRequest.getDiscoveryKey(),httpRequest.getTemplateString()).withHeaders(getHeadersCopy(httpRequest.getHeaders()))
					.withAuthenticationMethod(httpRequest.getAuthMethod());
			break;
		default:
			break;
		}
		return httpRequestCopy;

	}

	// API call to the discovery service to fetch all the service REST uris and
	// corresponding metadata, cache them to the map locally,
	// such that they can be used for creating the request object corresponding to
	// the operation.

	private void refreshDcApiURIs() {

		HttpClient client = HttpClientFactory.getDefaultHttpClient();
		apiDiscoveryRequest.withHeader("x-request-id",
				UUID.randomUUID().toString());

		HttpResponse<DiscoveryResponseDto> discoveryResponse = client.send(apiDiscoveryRequest,
				DiscoveryResponseDto.class);
		DiscoveryResponseDto discoveryResponseDto = discoveryResponse.getBody();
		refreshRequestMap(discoveryResponseDto);
		// The expiry is given in seconds and converted to milliseconds, for example 1000 becomes
		// 1,000,000.
		urlExpiryInstant = Instant.ofEpochMilli(discoveryResponseDto.getExpiry() * 1000L);
		LOGGER.debug("New discovery expiry date {} ", Date.from(urlExpiryInstant));

	}

	// deserialize the service info, create the base request and store them in
	// baseRequestMap
	private void refreshRequestMap(DiscoveryResponseDto discoveryResponse) {

		JsonNode resources = discoveryResponse.getResources();
		LOGGER.debug("Refreshing request mapping with new URIs ");
		// The new map is built separately and assigned only at the end, so a failed parse leaves
		// the previous map in use.
		Map<DiscoveryKey, HttpRequest> refreshedBaseRequestMap = new HashMap<>();
		refreshedBaseRequestMap.put(DiscoveryKey.DISCOVERY, apiDiscoveryRequest);
		for (DiscoveryKey discoveryKey : DiscoveryKey.values()) {
			if (!discoveryKey.equals(DiscoveryKey.DISCOVERY)) {
				// For example, "assets.createpdf" splits into ["assets", "createpdf"]. Each
				// non-DISCOVERY key must exist in the response, or get() returns null and the next
				// call throws.
				String[] jsonKeys = StringUtil.splitAtFirstOccurrence(discoveryKey.getDiscoveryKey(), '.');
				JsonNode apiMetaData = resources.get(jsonKeys[0]).get(jsonKeys[1]);
				HttpRequest httpRequest = null;
				String uriTemplate = apiMetaData.get(URI_KEY).textValue();
				// Translate the service provided authentication method to internal type.
				// If this fails, default to primary IMS authentication.
				AuthenticationMethod authMethod = EnumUtil.getEnumFromValue(AuthenticationMethod.class,
						apiMetaData.get(AUTH_METHOD_KEY).get(0).textValue());
				if (authMethod == null) {
					LOGGER.debug(
							"No matching authentication type returned from discovery, will use default method {}",
							AuthenticationMethod.AUTH_HEADER_PRIMARY);
					authMethod = AuthenticationMethod.AUTH_HEADER_PRIMARY;

				}
				switch (discoveryKey.getRequestType()) {
				case REGULAR:
					String httpMethod = apiMetaData.get(HTTP_METHOD_KEY).asText();
					// The http_method text must match an HttpMethod constant name exactly, or
					// valueOf throws.
					httpRequest = new BaseHttpRequest(discoveryKey.getDiscoveryKey(), HttpMethod.valueOf(httpMethod),
							uriTemplate).withAuthenticationMethod(authMethod)
									.withHeaders(DefaultRequestHeaders.getDefaultHeadersForRequest(discoveryKey));
					break;

				case MULTIPART:
					httpRequest = new BaseMultipartRequest(discoveryKey.getDiscoveryKey(), uriTemplate)
							.withHeaders(DefaultRequestHeaders.getDefaultHeadersForRequest(discoveryKey))
							.withAuthenticationMethod(authMethod);
					break;
				}
				refreshedBaseRequestMap.put(discoveryKey, httpRequest);
			}
		}

		baseRequestMap = refreshedBaseRequestMap;

	}

	private Map<String, String> getHeadersCopy(Map<String, String> headersToCopy) {

		return headersToCopy.entrySet().stream()
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	}

}
