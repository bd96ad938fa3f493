/*
 * Holds one short video's metadata as a plain mutable bean, with a no-argument constructor,
 * getters and setters, and two nested bean types for its lists, so a bean-style mapper or any
 * caller can fill it. It has no behaviour of its own: no field is validated or derived from
 * another, and unset fields stay null, 0 or false. The videos list carries media entries as
 * VideosBean items, each with its own strings, duration and pixel size. The cibiao list holds
 * CibiaoBean id and name pairs.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * A short video of the list and swipe-detail screens. isFollow / isPushUp are "yes"/"no"; type is 6 or 12; duration is in ms.
 */
public class ShortVideoInfoModel {
    /**
     * docid and docId are two separate fields with separate accessors, and writing one never fills
     * the other. Code that reads an id must check whichever one its source set.
     */
    private String docid;
    private String docId;
    /**
     * companyid and companyId follow the same rule: they are independent fields, and either may be
     * null.
     */
    private String companyid;
    private String companyId;
    /**
     * The accessors keep the leading underscore, as get_id and set_id.
     */
    private String _id;
    private String userid;
    private String title;
    private String author;
    private String authorThumbnail;
    private String source;
    private String thumbnail;
    private String contentType;
    private String pushTime;
    /**
     * Stored as String rather than boolean, so compare the text with equals. A null here means the
     * value was never set.
     */
    private String isFollow;
    private String isPushUp;
    private int articleType;
    private int type;
    private int likeNum;
    private int commentNum;
    /**
     * viewCount and pv are separate counters, and nothing here keeps them in step.
     */
    private int viewCount;
    private int pv;
    /**
     * The getter is isScan rather than getScan, following the bean convention for boolean
     * properties.
     */
    private boolean scan;
    private List<CibiaoBean> cibiao;
    private List<VideosBean> videos;

    /**
     * Needed for bean-style creation. The lists stay null until set, so iterate them only after a
     * null check.
     */
    public ShortVideoInfoModel() {
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsPushUp() {
        return isPushUp;
    }

    public void setIsPushUp(String isPushUp) {
        this.isPushUp = isPushUp;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    public List<CibiaoBean> getCibiao() {
        return cibiao;
    }

    public void setCibiao(List<CibiaoBean> cibiao) {
        this.cibiao = cibiao;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /**
     * One media entry. Duration is a long, and width and height are ints that default to 0 when
     * unset, so any aspect-ratio division must guard against a zero.
     */
    public static class VideosBean {
        private String vh5url;
        private String describe;
        private String vthumburl;
        private long duration;
        private int width;
        private int height;

        public VideosBean() {
        }

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getVthumburl() {
            return vthumburl;
        }

        public void setVthumburl(String vthumburl) {
            this.vthumburl = vthumburl;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * A pair of Strings, cbid and cbname, either of which may be null.
     */
    public static class CibiaoBean {
        private String cbid;
        private String cbname;

        public CibiaoBean() {
        }

        public String getCbid() {
            return cbid;
        }

        public void setCbid(String cbid) {
            this.cbid = cbid;
        }

        public String getCbname() {
            return cbname;
        }

        public void setCbname(String cbname) {
            this.cbname = cbname;
        }
    }
}
