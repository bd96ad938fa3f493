/*
 * Data holder for one list article, field for field alike to ArticleInfo but with pushtime in
 * lower case, no summary or src, and images of the nested ImagesBean type. Each accessor reads or
 * writes its own field directly, with no checks or conversion.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * An article of the "文章列表" module and of a topic's article list.
 */
public class ArticlesListInfo {
    private String docid;
    private String title;
    private String thumbnail;
    private String srclink;
    private String contentType;
    private String author;
    private String source;
    /**
     * getPushtime and setPushtime differ in case from ArticleInfo's getPushTime and setPushTime,
     * so the two types can't share accessor calls for this field.
     */
    private String pushtime;
    private String ctime;
    private String userid;
    private String companyid;
    /**
     * Defaults to 0 until setViewCount is called, so a zero here can mean either unset or no
     * views.
     */
    private int viewCount;
    /**
     * Defaults to false, so each new list article starts unread.
     */
    private boolean scan;
    /**
     * Null until setImages is called, and setImages keeps the passed list itself, so later edits
     * to that list show here.
     */
    private List<ArticlesListInfo.ImagesBean> images;

    public ArticlesListInfo() {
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

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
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

    public List<ArticlesListInfo.ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ArticlesListInfo.ImagesBean> images) {
        this.images = images;
    }

    /**
     * One picture of a list article, holding itype and iurl as plain strings. It is a separate
     * type from ArticleInfo.Image, so a list of one can't be assigned to the other.
     */
    public static class ImagesBean {
        private String itype;
        private String iurl;

        public ImagesBean() {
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
