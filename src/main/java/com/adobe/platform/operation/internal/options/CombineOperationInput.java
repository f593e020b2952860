package com.adobe.platform.operation.internal.options;

import com.adobe.platform.operation.io.FileRef;
import com.adobe.platform.operation.pdfops.options.PageRanges;

/**
 * One input of a combine operation: the file and the pages of it to take. Null page ranges become
 * empty ones, which stand for all pages.
 */
public class CombineOperationInput {
    private FileRef sourceFileRef;
    private PageRanges pageRanges;

    public CombineOperationInput(FileRef sourceFileRef, PageRanges pageRanges) {
        this.sourceFileRef = sourceFileRef;
        this.pageRanges = pageRanges == null ? new PageRanges() : pageRanges;
    }

    public FileRef getSourceFileRef() {
        return sourceFileRef;
    }

    public PageRanges getPageRanges() {
        return pageRanges;
    }
}
