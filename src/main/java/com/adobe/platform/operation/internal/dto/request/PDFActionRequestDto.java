/*
 * Builds the JSON body for applying PDF actions such as OCR to one or more uploaded assets, each
 * with its page selection, and names the output. The Builder starts from one FileDetail or from a
 * caller's list and can append more assets and actions. build() hands its lists to the DTO without
 * copying them. PdfAction has its own nested builder, and OcrOption carries the language sent
 * under lang.
 */
package com.adobe.platform.operation.internal.dto.request;

import com.adobe.platform.operation.internal.util.StringUtil;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PDFActionRequestDto extends BaseRequestDto {

    @JsonProperty("name")
    private String targetFileName;
    @JsonProperty("assets")
    private List<FileDetail> fileDetails;
    @JsonProperty("pdf_actions")
    private List<PdfAction> pdfActions;

    public PDFActionRequestDto(PDFActionRequestDto.Builder pdfActionRequestDtoBuilder) {
        this.targetFileName = pdfActionRequestDtoBuilder.targetFileName;
        this.fileDetails = pdfActionRequestDtoBuilder.fileDetails;
        this.pdfActions = pdfActionRequestDtoBuilder.pdfActions;
    }

    public String getTargetFileName() {
        return targetFileName;
    }

    public List<FileDetail> getFileDetails() {
        return fileDetails;
    }

    public List<PdfAction> getPdfActions() {
        return pdfActions;
    }

    public static class Builder {
        private String targetFileName;
        private List<FileDetail> fileDetails;
        private List<PdfAction> pdfActions;

        /**
         * Starts a private mutable list, so addFileDetail can always append.
         */
        public Builder(String targetFileName, PDFActionRequestDto.FileDetail fileDetail) {
            this.targetFileName = targetFileName;
            this.fileDetails = new ArrayList<>();
            fileDetails.add(fileDetail);
        }

        /**
         * Keeps the caller's list itself: addFileDetail appends to it, so the caller sees those
         * additions, and the list must accept add.
         */
        public Builder(String targetFileName, List<PDFActionRequestDto.FileDetail> fileDetails) {
            this.targetFileName = targetFileName;
            this.fileDetails = fileDetails;
        }

        public PDFActionRequestDto.Builder addFileDetail(PDFActionRequestDto.FileDetail fileDetail) {
            fileDetails.add(fileDetail);
            return this;
        }

        /**
         * The action list is created on first use, so with no actions it stays null and
         * pdf_actions is left out of the JSON.
         */
        public PDFActionRequestDto.Builder addPdfAction(PDFActionRequestDto.PdfAction pdfAction) {
            if (pdfActions == null) pdfActions = new ArrayList<>();
            pdfActions.add(pdfAction);
            return this;
        }

        /**
         * The DTO receives the builder's list objects, so later add calls on this builder also
         * change the built DTO.
         */
        public PDFActionRequestDto build() {
            return new PDFActionRequestDto(this);
        }
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class FileDetail {
        private static final String DEFAULT_PAGE_RANGE = "1-";
        @JsonProperty("asset_uri")
        private String uploadedFileUri;
        @JsonProperty("include")
        private String pagesToInclude;

        /**
         * A page selection that StringUtil.isBlank accepts becomes 1-, so include is always
         * present; for example, new FileDetail(uri, "") serializes include as 1-.
         */
        public FileDetail(String uploadedFileUri, String pagesToInclude) {

            if (StringUtil.isBlank(pagesToInclude)) {
                pagesToInclude = DEFAULT_PAGE_RANGE;
            }
            this.uploadedFileUri = uploadedFileUri;
            this.pagesToInclude = pagesToInclude;
        }

        public String getUploadedFileUri() {
            return uploadedFileUri;
        }
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class PdfAction {
        @JsonProperty("ocr")
        private OcrOption ocr;

        /**
         * If withOcr was never called, ocr stays null and the action serializes as an empty
         * object.
         */
        public PdfAction(PDFActionRequestDto.PdfAction.Builder builder) {
            this.ocr = builder.ocr;
        }

        public static class Builder {
            private OcrOption ocr;

            public Builder withOcr(OcrOption ocr) {
                this.ocr = ocr;
                return this;
            }

            public PDFActionRequestDto.PdfAction build() {
                return new PDFActionRequestDto.PdfAction(this);
            }
        }
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class OcrOption {
        @JsonProperty("lang")
        private String ocrLanguage;

        public OcrOption(String ocrLanguage) {
            this.ocrLanguage = ocrLanguage;
        }

        public String getOcrLanguage() {
            return ocrLanguage;
        }
    }
}
