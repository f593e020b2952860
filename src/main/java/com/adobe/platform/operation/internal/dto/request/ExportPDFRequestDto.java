/*
 * Builds the JSON body for exporting a PDF to another format. The static factory chooses by
 * target. Image targets get the generic format value plus an ImageParams carrying the specific
 * extension, and every other target puts its extension straight into format. The Builder collects
 * the fields and build() copies them into the DTO.
 */
package com.adobe.platform.operation.internal.dto.request;

import com.adobe.platform.operation.pdfops.options.exportpdf.ExportPDFTargetFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExportPDFRequestDto extends BaseRequestDto {

    /**
     * Sent as format for JPEG and PNG targets, with the concrete image type carried in
     * image_params.image_format instead.
     */
    private static final String IMAGE_FORMAT_SPECIFIER = "image";
    @JsonProperty("asset_uri")
    private String uploadedSourceUri;
    @JsonProperty("name")
    private String destinationFileName;
    private String format;
    @JsonProperty("image_params")
    private ImageParams imageParams;

    public ExportPDFRequestDto(ExportPDFRequestDto.Builder epdfRequestOptionBuilder) {
        this.uploadedSourceUri = epdfRequestOptionBuilder.uploadedSourceUri;
        this.destinationFileName = epdfRequestOptionBuilder.destinationFileName;
        this.format = epdfRequestOptionBuilder.format;
        this.imageParams = epdfRequestOptionBuilder.imageParams;
    }

    public static ExportPDFRequestDto initializeEPDFRequestDto(String uploadedSourceUri, String destinationFileName, ExportPDFTargetFormat exportPDFTargetFormat) {

        // A null target throws NullPointerException at this switch. For PNG, format becomes image,
        // and ImageParams gets PNG's file extension while keeping its other defaults.
        switch (exportPDFTargetFormat) {
            case JPEG:
            case PNG:
                ImageParams imageParams = new ImageParams();
                imageParams.setImageFormat(exportPDFTargetFormat.getFileExt());
                return new ExportPDFRequestDto.Builder(uploadedSourceUri, destinationFileName).toFormat(IMAGE_FORMAT_SPECIFIER).setImageParams(imageParams).build();
            default:
                // imageParams stays null on this branch, so image_params is omitted from the JSON.
                return new ExportPDFRequestDto.Builder(uploadedSourceUri, destinationFileName).toFormat(exportPDFTargetFormat.getFileExt()).build();
        }
    }

    public String getUploadedSourceUri() {
        return uploadedSourceUri;
    }

    public String getDestinationFileName() {
        return destinationFileName;
    }

    public String getFormat() {
        return format;
    }

    public ImageParams getImageParams() {
        return imageParams;
    }

    public static class Builder {
        private String destinationFileName;
        private String uploadedSourceUri;
        private String format;
        private ImageParams imageParams;

        public Builder(String uploadedSourceUri, String destinationFileName) {
            this.destinationFileName = destinationFileName;
            this.uploadedSourceUri = uploadedSourceUri;
        }

        public ExportPDFRequestDto.Builder toFormat(String format) {
            this.format = format;
            return this;
        }

        public ExportPDFRequestDto.Builder setImageParams(ImageParams imageParams) {
            this.imageParams = imageParams;
            return this;
        }

        public ExportPDFRequestDto build() {
            return new ExportPDFRequestDto(this);
        }
    }
}
