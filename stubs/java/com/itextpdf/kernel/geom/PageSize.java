/* Stand-in for iText 7 (com.itextpdf), which may not be used here: only the members the app calls, handing on to OpenPDF (com.lowagie). */
package com.itextpdf.kernel.geom;

import com.lowagie.text.Rectangle;

/** A page size in points. */
public class PageSize {
    public static final PageSize A4 = new PageSize(com.lowagie.text.PageSize.A4);

    final Rectangle rectangle;

    PageSize(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public Rectangle toRectangle() {
        return rectangle;
    }
}
