package com.adobe.platform.operation.internal.dto.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base class for all response DTOs, provides a basic structure with an error field
 * shared by all response types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponseDto {
    /**
     * Stays null when the JSON has no "error" key. Every subclass passes its own "error" value up
     * through this constructor.
     */
    private ErrorResponse error;

    @JsonCreator
    public BaseResponseDto(@JsonProperty("error") ErrorResponse error) {
        this.error = error;
    }

    public ErrorResponse getError() {
        return error;
    }
}
