/*
 * Plain data holder for one article: each private field has a getter and setter that read or write
 * it directly, with no checks, copies or defaults beyond Java's own (null for strings and lists, 0
 * for viewCount, false for scan). Picture rows are a nested static class, so a list of them hangs
 * off each article. No method touches more than one field, so fields can be set in any order.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * An article row of a channel list, the search results and the related articles of a detail page.
 * scan is kept on the client (read mark); viewCount is filled from the batch view counts.
 */
public class ArticleInfo {
    private String docid;
    private String title;
    private String thumbnail;
    private String srclink;
    private String contentType;
    private String author;
    private String source;
    private String pushTime;
    private String ctime;
    private String src;
    private String summary;
    private String companyid;
    private String userid;
    /**
     * Starts at 0 until set, so the getter can't tell "not yet filled" from a real zero.
     */
    private int viewCount;
    /**
     * Defaults to false, so an article counts as unread until setScan(true) is called.
     */
    private boolean scan;
    /**
     * Null until set, so callers reading images must handle null as well as an empty list.
     */
    private List<ArticleInfo.Image> images;

    /**
     * Leaves every field at its default, so all values come in through the setters.
     */
    public ArticleInfo() {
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

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    public List<ArticleInfo.Image> getImages() {
        return images;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getImages().
     */
    public void setImages(List<ArticleInfo.Image> images) {
        this.images = images;
    }

    /**
     * One picture of an article: itype and iurl are kept as given strings, with no parsing or
     * check of either.
     */
    public static class Image {
        private String itype;
        private String iurl;

        public Image() {
        }

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }
    }
}
