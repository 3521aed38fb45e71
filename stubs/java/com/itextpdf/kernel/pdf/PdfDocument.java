/* Stand-in for iText 7 (com.itextpdf), which may not be used here: only the members the app calls, handing on to OpenPDF (com.lowagie). */
package com.itextpdf.kernel.pdf;

/** A PDF document being written by a PdfWriter. */
public class PdfDocument {
    final PdfWriter writer;
    final PdfDocumentInfo info = new PdfDocumentInfo();

    public PdfDocument(PdfWriter writer) {
        this.writer = writer;
    }

    public PdfDocumentInfo getDocumentInfo() {
        return info;
    }

    public PdfWriter getWriter() {
        return writer;
    }
}
