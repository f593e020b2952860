package com.adobe.platform.operation.internal.discovery;

import com.adobe.platform.operation.internal.http.RequestType;

/**
 * The Enum DiscoveryKey. The discovery service URI (and the corresponding
 * metadata like http method, authentication method) are fetched in a single API
 * call. This call must be used to get the exact URI of the service to be
 * called. For instance, the discovery API response contains the URI of the
 * create PDF REST service under the json key "assets.createpdf". As this
 * architecture is shared among all PDF services, the api key is defined for
 * referring to the service uri. For instance, to get the create pdf URI the
 * caller must use DiscoveryKey.CREATE_PDF.getDiscoveryKey() , where
 * discoveryKey = assets.createpdf
 **/

public enum DiscoveryKey {
	/**
	 * Each key has the form "<group>.<name>", split at the first '.' to find
	 * resources[group][name] in the discovery response. DISCOVERY is never looked up there. Every
	 * other constant must be present in the response, or the refresh fails. Only REGULAR entries
	 * have their http_method read; MULTIPART requests take no method from the response.
	 */
	DISCOVERY("discovery.discover", RequestType.REGULAR),
	FILE_UPLOAD("assets.upload", RequestType.MULTIPART), 
	CREATE_PDF("assets.createpdf", RequestType.REGULAR),
	CREATE_PDF_FROM_HTML("assets.createpdf_from_html", RequestType.REGULAR), 
	EXPORT_PDF("assets.exportpdf", RequestType.REGULAR),
	DOWNLOAD_FILE("assets.download", RequestType.REGULAR), 
	GET_DOWNLOAD_URI("assets.download_uri", RequestType.REGULAR),
	JOB_STATUS("jobs.status", RequestType.REGULAR),
	PDF_ACTIONS("assets.pdf_actions",RequestType.REGULAR);

	private String discoveryKey;
	private RequestType requestType;

	private DiscoveryKey(String discoveryKey, RequestType requestType) {

		this.discoveryKey = discoveryKey;
		this.requestType = requestType;
	}

	public String getDiscoveryKey() {
		return discoveryKey;
	}

	public RequestType getRequestType() {
		return requestType;
	}

}
