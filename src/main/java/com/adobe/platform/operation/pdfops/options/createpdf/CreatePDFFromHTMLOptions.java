package com.adobe.platform.operation.pdfops.options.createpdf;

/**
 * Options for creating a PDF from HTML: whether the page header and footer are printed, and the
 * page layout.
 */
public class CreatePDFFromHTMLOptions extends CreatePDFOptions {
    private boolean includeHeaderFooter;
    private PageLayout pageLayout;

    private CreatePDFFromHTMLOptions(Builder builder) {
        this.includeHeaderFooter = builder.includeHeaderFooter;
        this.pageLayout = builder.pageLayout;
    }

    public boolean includesHeaderFooter() {
        return includeHeaderFooter;
    }

    public PageLayout getPageLayout() {
        return pageLayout;
    }

    public static class Builder {
        private boolean includeHeaderFooter;
        private PageLayout pageLayout = new PageLayout();

        public Builder includeHeaderFooter(boolean includeHeaderFooter) {
            this.includeHeaderFooter = includeHeaderFooter;
            return this;
        }

        public Builder withPageLayout(PageLayout pageLayout) {
            this.pageLayout = pageLayout;
            return this;
        }

        public CreatePDFFromHTMLOptions build() {
            return new CreatePDFFromHTMLOptions(this);
        }
    }
}
