/* Stand-in for iText 7 (com.itextpdf), which may not be used here: only the members the app calls, handing on to OpenPDF (com.lowagie). */
package com.itextpdf.kernel.colors;

/** An RGB colour of 0..255 parts. */
public class DeviceRgb {
    final java.awt.Color color;

    public DeviceRgb(int red, int green, int blue) {
        color = new java.awt.Color(red, green, blue);
    }

    /** The colour as OpenPDF takes it. */
    public java.awt.Color toAwt() {
        return color;
    }
}
