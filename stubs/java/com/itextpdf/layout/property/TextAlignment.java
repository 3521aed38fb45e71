/* Stand-in for iText 7 (com.itextpdf), which may not be used here: only the members the app calls, handing on to OpenPDF (com.lowagie). */
package com.itextpdf.layout.property;

import com.lowagie.text.Element;

/** Horizontal alignment of a paragraph. */
public enum TextAlignment {
    LEFT(Element.ALIGN_LEFT), CENTER(Element.ALIGN_CENTER), RIGHT(Element.ALIGN_RIGHT), JUSTIFIED(Element.ALIGN_JUSTIFIED);

    public final int element;

    TextAlignment(int element) {
        this.element = element;
    }
}
