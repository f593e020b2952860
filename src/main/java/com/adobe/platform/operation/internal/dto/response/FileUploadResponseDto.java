/*
 * Carries the URI returned for an uploaded file, which Jackson reads from the "uri" key, with any
 * server error kept by the base class.
 */
package com.adobe.platform.operation.internal.dto.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class represents the response object for a file upload request
 */
public class FileUploadResponseDto extends BaseResponseDto {

    @JsonProperty("uri")
    private String uploadedFileUri;

    /**
     * Either argument is null when its key is absent from the JSON.
     */
    @JsonCreator
    public FileUploadResponseDto(@JsonProperty("uri") String uploadedFileUri,
                                 @JsonProperty("error") ErrorResponse error) {
        super(error);
        this.uploadedFileUri = uploadedFileUri;
    }

    public String getUploadedFileUri() {
        return this.uploadedFileUri;
    }
}
