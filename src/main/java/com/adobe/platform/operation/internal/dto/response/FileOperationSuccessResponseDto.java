/*
 * Holds the fields Jackson reads from a file-operation result: the file's URI, name and MIME type,
 * plus the error kept by the base class. PollingJobResponseDto reuses this class for its
 * asset_result object, so changing these keys changes how both payloads are read.
 */
package com.adobe.platform.operation.internal.dto.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class represents the response object for a file operation
 * which is considered successful.
 */
public class FileOperationSuccessResponseDto extends BaseResponseDto {

    @JsonProperty("uri")
    private String fileUri;

    @JsonProperty("name")
    private String name;

    @JsonProperty("mimetype")
    private String mimeType;

    /**
     * Jackson builds the object through this constructor, and the key "mimetype" is all lower
     * case, so a payload that spells it "mimeType" leaves the field null.
     */
    @JsonCreator
    public FileOperationSuccessResponseDto(@JsonProperty("uri") String fileUri,
                                           @JsonProperty("name") String name,
                                           @JsonProperty("mimetype") String mimeType,
                                           @JsonProperty("error") ErrorResponse error) {
        super(error);
        this.fileUri = fileUri;
        this.name = name;
        this.mimeType = mimeType;
    }

    public String getFileUri() {
        return fileUri;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }
}
