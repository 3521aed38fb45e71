/* Stand-in for iText 7 (com.itextpdf), which may not be used here: only the members the app calls, handing on to OpenPDF (com.lowagie). */
package com.itextpdf.kernel.pdf;

/** A document's metadata, written when its pages are opened. */
public class PdfDocumentInfo {
    String title, author, subject, keywords, creator;

    public PdfDocumentInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public PdfDocumentInfo setAuthor(String author) {
        this.author = author;
        return this;
    }

    public PdfDocumentInfo setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public PdfDocumentInfo setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public PdfDocumentInfo setCreator(String creator) {
        this.creator = creator;
        return this;
    }

    /** Hands the metadata on to an OpenPDF document that is not open yet. */
    public void applyTo(com.lowagie.text.Document document) {
        if (title != null) document.addTitle(title);
        if (author != null) document.addAuthor(author);
        if (subject != null) document.addSubject(subject);
        if (keywords != null) document.addKeywords(keywords);
        if (creator != null) document.addCreator(creator);
    }
}
