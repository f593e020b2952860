package com.adobe.platform.operation.pdfops.options.createpdf;

/**
 * Page size in inches; letter size (8.5 x 11) unless set.
 */
public class PageLayout {
    private double pageWidth = 8.5;
    private double pageHeight = 11;

    public PageLayout setPageSize(double pageWidth, double pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        return this;
    }

    public double getPageWidth() {
        return pageWidth;
    }

    public double getPageHeight() {
        return pageHeight;
    }
}
