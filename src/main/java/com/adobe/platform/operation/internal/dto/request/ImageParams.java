/*
 * Holds image export settings, serialized as the image_params object. The settings start from
 * fixed defaults, and each setter can override one of them at a time.
 */
package com.adobe.platform.operation.internal.dto.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImageParams {

    /**
     * The defaults are 72 dpi, annotations drawn, no transparent background, quality medium and
     * pages 1-.
     */
    private static final int DEFAULT_RESOLUTION_DPI = 72;
    private static final boolean DRAW_ANNOTATIONS_BY_DEFAULT = true;
    private static final boolean USE_TRANSPARENT_BACKGROUND_BY_DEFAULT = false;
    private static final String DEFAULT_QUALITY = "medium";
    private static final String DEFAULT_PAGE_RANGE = "1-";

    /**
     * This field has no default; it stays null until setImageFormat is called, and while null it
     * is omitted from the JSON.
     */
    @JsonProperty("image_format")
    private String imageFormat;
    /**
     * The int and boolean fields are always written; only the String fields can be left out, by
     * setting them to null.
     */
    @JsonProperty("resolution_dpi")
    private int resolutionDpi = DEFAULT_RESOLUTION_DPI;
    @JsonProperty("quality")
    private String quality;
    @JsonProperty("draw_annotations")
    private boolean drawAnnotations = DRAW_ANNOTATIONS_BY_DEFAULT;
    @JsonProperty("use_transparent_background")
    private boolean useTransparentBackground = USE_TRANSPARENT_BACKGROUND_BY_DEFAULT;
    @JsonProperty("pages")
    private String pages;

    /**
     * quality and pages get their defaults here rather than at declaration, with the same effect.
     */
    public ImageParams() {
        //setting defaults
        this.quality = DEFAULT_QUALITY;
        this.pages = DEFAULT_PAGE_RANGE;
    }

    public void setImageFormat(String imageFormat) {
        this.imageFormat = imageFormat;
    }


    public void setResolutionDpi(int resolutionDpi) {
        this.resolutionDpi = resolutionDpi;
    }


    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setDrawAnnotations(boolean drawAnnotations) {
        this.drawAnnotations = drawAnnotations;
    }

    public void useTransparentBackground(boolean useTransparentBackground) {
        this.useTransparentBackground = useTransparentBackground;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }
}
