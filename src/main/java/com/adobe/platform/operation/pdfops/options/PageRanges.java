package com.adobe.platform.operation.pdfops.options;

import java.util.ArrayList;
import java.util.List;

/**
 * Page ranges of a document, 1-based. toString gives the form the service reads, for example
 * "1,3-5"; with nothing added it is empty, which the request turns into all pages.
 */
public class PageRanges {
    private List<String> ranges = new ArrayList<>();

    public PageRanges addSinglePage(int page) {
        ranges.add(String.valueOf(page));
        return this;
    }

    public PageRanges addRange(int start, int end) {
        ranges.add(start + "-" + end);
        return this;
    }

    @Override
    public String toString() {
        return String.join(",", ranges);
    }
}
