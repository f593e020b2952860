/*
 * Builds the JSON body for a plain create-PDF request from an uploaded asset URI and an output
 * name. The static factory goes through the Builder, whose constructor fixes markup to false.
 * setShowMarkup is the only way to change it.
 */
package com.adobe.platform.operation.internal.dto.request;

import com.adobe.platform.operation.internal.ExtensionMediaTypeMapping;
import com.adobe.platform.operation.pdfops.options.createpdf.CreatePDFOptions;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreatePdfRequestDto extends BaseRequestDto {

    @JsonProperty("asset_uri")
    private String uploadedSourceUri;
    @JsonProperty("name")
    private String destinationFileName;
    /**
     * Because this is a primitive, markup is always serialized even though the class omits nulls.
     */
    @JsonProperty("markup")
    private boolean showMarkup;

    private CreatePdfRequestDto(Builder pdfRequestOptionBuilder) {
        this.uploadedSourceUri = pdfRequestOptionBuilder.uploadedSourceUri;
        this.destinationFileName = pdfRequestOptionBuilder.destinationFileName;
        this.showMarkup = pdfRequestOptionBuilder.showMarkup;
    }

    /**
     * Every mapping value falls to the default branch, so the result depends only on the URI and
     * name. A null mapping throws NullPointerException when switched on.
     */
    public static CreatePdfRequestDto initializeCPDFRequestDto(String uploadedSourceUri, String destinationFileName, CreatePDFOptions createPDFOptions, ExtensionMediaTypeMapping mediaTypeMapping) {

        switch (mediaTypeMapping) {
            default:
                return new CreatePdfRequestDto.Builder(uploadedSourceUri, destinationFileName).build();
        }
    }

    public String getUploadedSourceUri() {
        return uploadedSourceUri;
    }

    public String getDestinationFileName() {
        return destinationFileName;
    }

    public boolean isShowMarkup() {
        return showMarkup;
    }

    public static class Builder {
        private String uploadedSourceUri;
        private String destinationFileName;
        private boolean showMarkup;

        /**
         * A null URI or name is stored as is and then left out of the JSON.
         */
        public Builder(String uploadedSourceUri, String destinationFileName) {
            this.destinationFileName = destinationFileName;
            this.uploadedSourceUri = uploadedSourceUri;
            this.showMarkup = false;
        }

        public CreatePdfRequestDto.Builder setShowMarkup(boolean showMarkup) {
            this.showMarkup = showMarkup;
            return this;
        }

        public CreatePdfRequestDto build() {
            return new CreatePdfRequestDto(this);
        }
    }
}
