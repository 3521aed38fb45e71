/* Stand-in for iText 7 (com.itextpdf), which may not be used here: only the members the app calls, handing on to OpenPDF (com.lowagie). */
package com.itextpdf.kernel.pdf.canvas.draw;

import com.lowagie.text.pdf.draw.DottedLineSeparator;

/** A dotted line, drawn by a LineSeparator. */
public class DottedLine {
    final DottedLineSeparator separator = new DottedLineSeparator();

    public DottedLineSeparator getSeparator() {
        return separator;
    }
}
