package com.adobe.platform.operation.internal.dto.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Discovery Response Dto Object
 * This class represents the response object for the Discovery service
 * which provides information about the resources available
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscoveryResponseDto extends BaseResponseDto {

    /**
     * Time after which the current DiscoveryResponse will be expired
     */
    private long expiry;
    /**
     * List of resources available
     */
    private JsonNode resources;

    /**
     * @param expiry The time after which the information should be considered stale/expired
     * @param resources the resources available
     * @param error An error returned by the server
     */
    @JsonCreator
    public DiscoveryResponseDto(@JsonProperty("expiry") long expiry,
                                @JsonProperty("resources") JsonNode resources,
                                @JsonProperty("error") ErrorResponse error) {
        // A missing "expiry" key arrives as 0 because the creator takes a primitive long.
        super(error);
        this.expiry = expiry;
        // Resources stay a raw JsonNode, so this class does not fix their layout and any shape is
        // accepted.
        this.resources = resources;
    }

    public long getExpiry() {
        return this.expiry;
    }

    public JsonNode getResources() {
        return this.resources;
    }
}
