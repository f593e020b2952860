package com.adobe.platform.operation.internal.dto.request;

import com.adobe.platform.operation.internal.ExtensionMediaTypeMapping;
import com.adobe.platform.operation.pdfops.options.createpdf.CreatePDFFromHTMLOptions;
import com.adobe.platform.operation.pdfops.options.createpdf.PageLayout;
import com.adobe.platform.operation.pdfops.options.exportpdf.ExportPDFTargetFormat;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

import java.io.IOException;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RequestBodiesTest {
    private final ObjectMapper mapper = new ObjectMapper();

    private void assertJson(String expected, BaseRequestDto request) throws IOException {
        assertEquals(mapper.readTree(expected.replace('\'', '"')), mapper.readTree(request.getContentAsString()));
    }

    @Test
    void createPdfBody() throws IOException {
        assertJson("{'asset_uri': 'urn:a', 'name': 'out.pdf', 'markup': false}",
                CreatePdfRequestDto.initializeCPDFRequestDto("urn:a", "out.pdf", null, ExtensionMediaTypeMapping.DOCX));
    }

    @Test
    void createPdfFromHtmlBodyIsLandscapeForAWidePage() throws IOException {
        CreatePDFFromHTMLOptions options = new CreatePDFFromHTMLOptions.Builder().includeHeaderFooter(true)
                .withPageLayout(new PageLayout().setPageSize(11, 8.5)).build();
        assertJson("{'asset_uri': 'urn:a', 'name': 'out.pdf', 'print_background_images': true, "
                        + "'use_print_stylesheet': true, 'print_header_footer': true, 'page': {'width': 11.0, "
                        + "'height': 8.5, 'landscape': true, 'margin_left': 0.394, 'margin_right': 0.394, "
                        + "'margin_top': 0.394, 'margin_bottom': 0.394}}",
                CreatePDFFromHtmlRequestDto.initializeCPDFFromHtmlRequestDto("urn:a", null, "out.pdf", options));
    }

    @Test
    void exportPdfBodyForImagesAndDocuments() throws IOException {
        assertJson("{'asset_uri': 'urn:a', 'name': 'out', 'format': 'image', 'image_params': {'image_format': "
                        + "'png', 'resolution_dpi': 72, 'quality': 'medium', 'draw_annotations': true, "
                        + "'use_transparent_background': false, 'pages': '1-'}}",
                ExportPDFRequestDto.initializeEPDFRequestDto("urn:a", "out", ExportPDFTargetFormat.PNG));
        assertJson("{'asset_uri': 'urn:a', 'name': 'out', 'format': 'docx'}",
                ExportPDFRequestDto.initializeEPDFRequestDto("urn:a", "out", ExportPDFTargetFormat.DOCX));
    }

    @Test
    void pdfActionBodyWithOcr() throws IOException {
        PDFActionRequestDto request = new PDFActionRequestDto.Builder("out.pdf",
                new PDFActionRequestDto.FileDetail("urn:a", ""))
                .addPdfAction(new PDFActionRequestDto.PdfAction.Builder()
                        .withOcr(new PDFActionRequestDto.OcrOption("en-US")).build())
                .build();
        assertJson("{'name': 'out.pdf', 'assets': [{'asset_uri': 'urn:a', 'include': '1-'}], "
                + "'pdf_actions': [{'ocr': {'lang': 'en-US'}}]}", request);
    }
}
