/* Stand-in for iText 7 (com.itextpdf), which may not be used here: only the members the app calls, handing on to OpenPDF (com.lowagie). */
package com.itextpdf.kernel.font;

import com.lowagie.text.pdf.BaseFont;

/** A font that text can be set in. */
public class PdfFont {
    final BaseFont base;

    PdfFont(BaseFont base) {
        this.base = base;
    }

    public BaseFont getBaseFont() {
        return base;
    }
}
