package com.adobe.platform.operation.pdfops.options.createpdf;

/**
 * Base type of the options of a create PDF operation.
 */
public abstract class CreatePDFOptions {
}
