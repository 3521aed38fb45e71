/* Stand-in for iText 7 (com.itextpdf), which may not be used here: only the members the app calls, handing on to OpenPDF (com.lowagie). */
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.LineSeparator;
import com.itextpdf.layout.element.Paragraph;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;

/** Lays out paragraphs and lines on the pages of a PdfDocument. */
public class Document {
    final com.lowagie.text.Document document;

    /** immediateFlush is how OpenPDF always works: each element is written out as it is added. */
    public Document(PdfDocument pdf, PageSize size, boolean immediateFlush) {
        document = new com.lowagie.text.Document(size.toRectangle());
        com.lowagie.text.pdf.PdfWriter.getInstance(document, pdf.getWriter().getOutputStream());
        pdf.getDocumentInfo().applyTo(document);
        document.open();
    }

    public Document add(Paragraph paragraph) {
        return add(paragraph.toElement());
    }

    public Document add(LineSeparator line) {
        return add(line.toElement());
    }

    private Document add(Element element) {
        try {
            document.add(element);
        } catch (DocumentException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Ends the document and closes its output. */
    public void close() {
        document.close();
    }
}
