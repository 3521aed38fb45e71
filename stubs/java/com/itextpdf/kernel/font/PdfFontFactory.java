/* Stand-in for iText 7 (com.itextpdf), which may not be used here: only the members the app calls, handing on to OpenPDF (com.lowagie). */
package com.itextpdf.kernel.font;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Loads TrueType fonts. */
public final class PdfFontFactory {
    private PdfFontFactory() {
    }

    /**
     * Loads a font from a file, else from the class path (on a phone an "assets/..." path is an
     * entry of the app's package), else from the app's assets; encoding "UTF-8" (or any Unicode
     * request) sets the text as Unicode (Identity-H).
     */
    public static PdfFont createFont(String path, String encoding, boolean embedded) throws IOException {
        InputStream in = new File(path).isFile() ? new FileInputStream(path) : PdfFontFactory.class.getClassLoader().getResourceAsStream(path);
        if (in == null && path.startsWith("assets/")) {
            try {
                android.app.Application app = (android.app.Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                in = app.getAssets().open(path.substring("assets/".length()));
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                in = null;
            }
        }
        if (in == null) {
            throw new IOException(path + " not found as file or resource");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream s = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        String enc = encoding == null || encoding.toUpperCase().startsWith("UTF") || encoding.startsWith("Identity") ? BaseFont.IDENTITY_H : encoding;
        try {
            return new PdfFont(BaseFont.createFont(new File(path).getName(), enc, embedded, false, bytes.toByteArray(), null));
        } catch (DocumentException e) {
            throw new IOException(e);
        }
    }
}
