/* Stand-in for iText 7 (com.itextpdf), which may not be used here: only the members the app calls, handing on to OpenPDF (com.lowagie). */
package com.itextpdf.layout.element;

import com.itextpdf.layout.property.TextAlignment;

/** A paragraph of text runs. */
public class Paragraph {
    final com.lowagie.text.Paragraph paragraph = new com.lowagie.text.Paragraph();

    public Paragraph(String text) {
        // An empty paragraph still takes a line, as in iText 7.
        paragraph.add(text.isEmpty() ? com.lowagie.text.Chunk.NEWLINE : new com.lowagie.text.Chunk(text));
    }

    public Paragraph(Text text) {
        paragraph.add(text.toChunk());
    }

    public Paragraph setTextAlignment(TextAlignment alignment) {
        paragraph.setAlignment(alignment.element);
        return this;
    }

    public com.lowagie.text.Paragraph toElement() {
        return paragraph;
    }
}
