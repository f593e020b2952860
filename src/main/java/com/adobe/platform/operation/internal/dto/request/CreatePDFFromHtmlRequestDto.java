/*
 * Builds the JSON body for converting HTML to PDF, taking the source either as an uploaded asset
 * URI or as a URL. The static factory picks a Builder constructor by whether the uploaded URI is
 * blank. When options are given, it then copies the header/footer choice and the page size from
 * the layout into the builder. The Builder holds the values plus a HtmlPageSettings object that it
 * mutates in place, and build() copies them into the DTO that BaseRequestDto serializes. Null
 * strings and a null page object are omitted from the JSON, while primitive flags and sizes are
 * always written.
 */
package com.adobe.platform.operation.internal.dto.request;

import com.adobe.platform.operation.internal.util.StringUtil;
import com.adobe.platform.operation.pdfops.options.createpdf.CreatePDFFromHTMLOptions;
import com.adobe.platform.operation.pdfops.options.createpdf.CreatePDFOptions;
import com.adobe.platform.operation.pdfops.options.createpdf.PageLayout;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URL;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreatePDFFromHtmlRequestDto extends BaseRequestDto {

    /**
     * Both defaults are applied by every Builder constructor, and no Builder method changes them,
     * so these two serialized flags are always true.
     */
    private static final boolean PRINT_BACKGROUND_IMAGE_DEFAULT = true;
    private static final boolean USE_PRINT_STYLESHEET_DEFAULT = true;

    @JsonProperty("name")
    private String destinationFileName;
    @JsonProperty("asset_uri")
    private String uploadedSourceUri;
    @JsonProperty("url")
    private String url;
    @JsonProperty("print_background_images")
    private boolean printBackgroundImages;
    @JsonProperty("use_print_stylesheet")
    private boolean usePrintStyleSheet;
    @JsonProperty("print_header_footer")
    private boolean printHeaderFooter;
    @JsonProperty("page")
    private HtmlPageSettings pageSettings;

    /**
     * pageSettings is the same object the builder mutated, so the DTO and the builder share it
     * rather than each holding a copy.
     */
    private CreatePDFFromHtmlRequestDto(Builder pdfRequestBuilder) {
        this.destinationFileName = pdfRequestBuilder.destinationFileName;
        this.uploadedSourceUri = pdfRequestBuilder.uploadedSourceUri;
        this.url = pdfRequestBuilder.url;
        this.printBackgroundImages = pdfRequestBuilder.printBackgroundImages;
        this.usePrintStyleSheet = pdfRequestBuilder.usePrintStyleSheet;
        this.printHeaderFooter = pdfRequestBuilder.printHeaderFooter;
        this.pageSettings = pdfRequestBuilder.pageSettings;
    }

    /**
     * Precondition: non-null options must be a CreatePDFFromHTMLOptions, or the cast throws
     * ClassCastException. Without options, width and height stay 0.0 and landscape stays false.
     */
    public static CreatePDFFromHtmlRequestDto initializeCPDFFromHtmlRequestDto(String uploadedUri, URL sourceHtml, String destinationName, CreatePDFOptions createPDFOptions) {

        Builder cpdfFromHtmlDtoBuilder;

        // A non-blank uploaded URI takes precedence over sourceHtml. The URL is used only when the
        // URI is blank, and it must then be non-null because its constructor calls toString on it.
        if (StringUtil.isBlank(uploadedUri)) {
            cpdfFromHtmlDtoBuilder = new Builder(sourceHtml, destinationName);
        } else {
            cpdfFromHtmlDtoBuilder = new Builder(uploadedUri, destinationName);
        }

        if (createPDFOptions != null) {
            CreatePDFFromHTMLOptions htmlOptions = (CreatePDFFromHTMLOptions) createPDFOptions;
            PageLayout pageLayout = htmlOptions.getPageLayout();
            // Orientation is derived, not read: width 11 and height 8.5 gives true, while 8.5 by
            // 11 or a square page gives false.
            boolean showAsLandscape = (pageLayout.getPageWidth() > pageLayout.getPageHeight());

            cpdfFromHtmlDtoBuilder.
                    printHeaderFooter(htmlOptions.includesHeaderFooter()).
                    withPageHeight(pageLayout.getPageHeight()).
                    withPageWidth(pageLayout.getPageWidth()).
                    showAsLandscape(showAsLandscape);
        }

        return cpdfFromHtmlDtoBuilder.build();
    }

    public static class Builder {
        private String destinationFileName;
        private String uploadedSourceUri;
        private String url;
        private boolean printBackgroundImages;
        private boolean usePrintStyleSheet;
        private boolean printHeaderFooter;
        private HtmlPageSettings pageSettings;

        public Builder(String uploadedSourceUri, String destinationFileName) {
            this.destinationFileName = destinationFileName;
            this.uploadedSourceUri = uploadedSourceUri;

            initializeDefaultHtmlParams();
        }

        /**
         * Leaves uploadedSourceUri null so asset_uri is dropped from the JSON; a null url throws
         * NullPointerException here.
         */
        public Builder(URL url, String destinationFileName) {
            this.url = url.toString();

            this.destinationFileName = destinationFileName;
            initializeDefaultHtmlParams();
        }

        /**
         * Both constructors call this so that a fresh HtmlPageSettings exists before any with*
         * method dereferences it.
         */
        private void initializeDefaultHtmlParams() {
            this.pageSettings = new HtmlPageSettings();
            this.printBackgroundImages = PRINT_BACKGROUND_IMAGE_DEFAULT;
            this.usePrintStyleSheet = USE_PRINT_STYLESHEET_DEFAULT;
        }

        public Builder printHeaderFooter(boolean printHeaderFooter) {
            this.printHeaderFooter = printHeaderFooter;
            return this;
        }

        /**
         * The with* methods and showAsLandscape write into the shared HtmlPageSettings and return
         * this for chaining. The static factory calls none of the margin methods, so on that path
         * the margins keep their 0.394 defaults.
         */
        public Builder withPageWidth(double width) {
            this.pageSettings.setWidth(width);
            return this;
        }

        public Builder withPageHeight(double height) {
            this.pageSettings.setHeight(height);
            return this;
        }

        public Builder showAsLandscape(boolean showAsLandscape) {
            this.pageSettings.setLandscape(showAsLandscape);
            return this;
        }

        public Builder withLeftMargin(double leftMargin) {
            this.pageSettings.setLeftMargin(leftMargin);
            return this;
        }

        public Builder withRightMargin(double rightMargin) {
            this.pageSettings.setRightMargin(rightMargin);
            return this;
        }

        public Builder withTopMargin(double topMargin) {
            this.pageSettings.setTopMargin(topMargin);
            return this;
        }

        public Builder withBottomMargin(double bottomMargin) {
            this.pageSettings.setBottomMargin(bottomMargin);
            return this;
        }

        public CreatePDFFromHtmlRequestDto build() {
            return new CreatePDFFromHtmlRequestDto(this);
        }
    }

    /**
     * Serialized under the page key; because every field is primitive, all of them are written,
     * with 0.0 width and height if never set.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private static class HtmlPageSettings {

        @JsonProperty("width")
        private double width;
        @JsonProperty("height")
        private double height;
        @JsonProperty("landscape")
        private boolean landscape;
        /**
         * Margins start at 0.394 and change only through the Builder's margin methods, which reach
         * these private setters through nested-class access.
         */
        @JsonProperty("margin_left")
        private double leftMargin = 0.394;
        @JsonProperty("margin_right")
        private double rightMargin = 0.394;
        @JsonProperty("margin_top")
        private double topMargin = 0.394;
        @JsonProperty("margin_bottom")
        private double bottomMargin = 0.394;

        public HtmlPageSettings() {

        }

        private void setWidth(double width) {
            this.width = width;
        }

        private void setHeight(double height) {
            this.height = height;
        }

        private void setLandscape(boolean landscape) {
            this.landscape = landscape;
        }

        private void setLeftMargin(double leftMargin) {
            this.leftMargin = leftMargin;
        }

        private void setRightMargin(double rightMargin) {
            this.rightMargin = rightMargin;
        }

        private void setTopMargin(double topMargin) {
            this.topMargin = topMargin;
        }

        private void setBottomMargin(double bottomMargin) {
            this.bottomMargin = bottomMargin;
        }
    }
}
