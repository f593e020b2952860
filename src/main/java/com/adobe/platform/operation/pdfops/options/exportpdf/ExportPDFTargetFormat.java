package com.adobe.platform.operation.pdfops.options.exportpdf;

/**
 * The formats a PDF can be exported to.
 */
public enum ExportPDFTargetFormat {
    DOC("doc"),
    DOCX("docx"),
    JPEG("jpeg"),
    PNG("png"),
    PPTX("pptx"),
    RTF("rtf"),
    XLSX("xlsx");

    private final String fileExt;

    ExportPDFTargetFormat(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileExt() {
        return fileExt;
    }
}
