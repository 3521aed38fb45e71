/* Stand-in for iText 7 (com.itextpdf), which may not be used here: only the members the app calls, handing on to OpenPDF (com.lowagie). */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.pdf.canvas.draw.DottedLine;
import com.lowagie.text.Chunk;

/** A full-width line drawn across the page in the line drawer's style. */
public class LineSeparator {
    final com.lowagie.text.pdf.draw.LineSeparator drawer;

    public LineSeparator(DottedLine line) {
        drawer = line.getSeparator();
    }

    public LineSeparator setStrokeColor(DeviceRgb color) {
        drawer.setLineColor(color.toAwt());
        return this;
    }

    /** The line as an OpenPDF paragraph holding it. */
    public com.lowagie.text.Paragraph toElement() {
        return new com.lowagie.text.Paragraph(new Chunk(drawer));
    }
}
