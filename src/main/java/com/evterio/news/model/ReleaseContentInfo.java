/*
 * Holds one related article in the shape the related row uses, as six strings and one boolean
 * flag, with no checks between fields.
 */
package com.evterio.news.model;

/**
 * A related article as the related row view shows it.
 */
public class ReleaseContentInfo {
    private String docid;
    private String title;
    private String thumbnail;
    private String source;
    private String author;
    /**
     * srclink is stored apart from docid, and this class does not check that either one is
     * present.
     */
    private String srclink;
    /**
     * scan defaults to false and changes only through setScan; nothing here sets it by itself.
     */
    private boolean scan;

    public ReleaseContentInfo() {
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }
}
