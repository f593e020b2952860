package com.adobe.platform.operation.internal.dto.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Download URI Response Dto object
 * This class represents the response object for a download URI request
 */
public class DownloadUriResponseDto extends BaseResponseDto {

    /**
     * The field and the creator parameter both map the JSON key "uri". Rename them together.
     */
    @JsonProperty("uri")
    private String downloadUri;

    /**
     * @param downloadUri the URI where the given asset can be downloaded
     * @param error Any error returned by the server, or null
     */
    @JsonCreator
    public DownloadUriResponseDto(@JsonProperty("uri") String downloadUri,
                                  @JsonProperty("error") ErrorResponse error) {
        // When neither key is present, both the URI and the error are null.
        super(error);
        this.downloadUri = downloadUri;
    }

    public String getDownloadUri() {
        return this.downloadUri;
    }
}
