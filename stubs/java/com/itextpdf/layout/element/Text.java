/* Stand-in for iText 7 (com.itextpdf), which may not be used here: only the members the app calls, handing on to OpenPDF (com.lowagie). */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.lowagie.text.Chunk;
import com.lowagie.text.Font;

/** A run of text in one font, size and colour. */
public class Text {
    final String text;
    PdfFont font;
    float size = 12;
    DeviceRgb color;

    public Text(String text) {
        this.text = text;
    }

    public Text setFont(PdfFont font) {
        this.font = font;
        return this;
    }

    public Text setFontSize(float size) {
        this.size = size;
        return this;
    }

    public Text setFontColor(DeviceRgb color) {
        this.color = color;
        return this;
    }

    /** The run as an OpenPDF chunk. */
    public Chunk toChunk() {
        Font f = font == null ? new Font(Font.HELVETICA, size) : new Font(font.getBaseFont(), size);
        if (color != null) {
            f.setColor(color.toAwt());
        }
        return new Chunk(text, f);
    }
}
