package com.adobe.platform.operation.internal;

/**
 * The file kinds the SDK sends or gets back, each with its extension and media type.
 */
public enum ExtensionMediaTypeMapping {
    PDF("pdf", "application/pdf"),
    DOC("doc", "application/msword"),
    DOCX("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    PPT("ppt", "application/vnd.ms-powerpoint"),
    PPTX("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    XLS("xls", "application/vnd.ms-excel"),
    XLSX("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    RTF("rtf", "text/rtf"),
    TXT("txt", "text/plain"),
    HTML("html", "text/html"),
    ZIP("zip", "application/zip"),
    JPEG("jpeg", "image/jpeg"),
    PNG("png", "image/png");

    private final String extension;
    private final String mediaType;

    ExtensionMediaTypeMapping(String extension, String mediaType) {
        this.extension = extension;
        this.mediaType = mediaType;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Case-insensitive lookup by media type; null when the media type is unknown.
     */
    public static ExtensionMediaTypeMapping getFromMediaType(String mediaType) {
        for (ExtensionMediaTypeMapping mapping : values()) {
            if (mapping.mediaType.equalsIgnoreCase(mediaType)) {
                return mapping;
            }
        }
        return null;
    }
}
