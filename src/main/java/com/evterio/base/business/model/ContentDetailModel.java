/*
 * Holds one detail item: texts, author and source fields, ids, timing, counters and three nested
 * parts for images, id/name pairs and a body string. Every member is a plain getter or setter.
 * Only hasVoice has a non-zero starting value; the other ints start at 0 and the strings, lists
 * and nested beans start as null until set. The outer reply wrapper exposes it through getData().
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * A content (article, pictures, dynamic) as the detail query returns it. hasVoice is -1 when there is no audio.
 */
public class ContentDetailModel {
    private String title;
    private String src;
    private String source;
    private String author;
    private String summary;
    private String thumbnail;
    /**
     * This is spelled companyid in lowercase, unlike the companyId of ChannelItem and
     * MediaNumFocusInfo. The two spellings are separate keys and are not interchangeable.
     */
    private String companyid;
    private String contentType;
    /**
     * cuserId and userid are two independent fields, and nothing here links or derives one from
     * the other.
     */
    private String cuserId;
    private String userid;
    private String docid;
    private String pushtime;
    private String srcontent;
    private String fansName;
    private String fansThumbnail;
    private String circleId;
    /**
     * articleType, identity, likeNum and commentNum read 0 when unset, so a missing count looks
     * the same as a real zero.
     */
    private int articleType;
    private int identity;
    /**
     * The -1 initializer runs when the object is built through the no-arg constructor. A reply
     * that leaves out hasVoice then reads as -1, not the 0 a bare int would give.
     */
    private int hasVoice = -1;
    private int likeNum;
    private int commentNum;
    /**
     * images, cibiao and cDetail start as null, not as empty values. Each is checked before use,
     * for example before reading getCDetail().getContent().
     */
    private List<ImagesBean> images;
    private List<CibiaoBean> cibiao;
    private CDetailBean cDetail;

    public ContentDetailModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getFansName() {
        return fansName;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public String getFansThumbnail() {
        return fansThumbnail;
    }

    public void setFansThumbnail(String fansThumbnail) {
        this.fansThumbnail = fansThumbnail;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(int hasVoice) {
        this.hasVoice = hasVoice;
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

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public List<CibiaoBean> getCibiao() {
        return cibiao;
    }

    public void setCibiao(List<CibiaoBean> cibiao) {
        this.cibiao = cibiao;
    }

    /**
     * Under JavaBeans naming, getCDetail and setCDetail describe a property called CDetail,
     * because two leading capitals are kept as they are. A tool that works through accessors sees
     * that name, while the field is cDetail.
     */
    public CDetailBean getCDetail() {
        return cDetail;
    }

    public void setCDetail(CDetailBean cDetail) {
        this.cDetail = cDetail;
    }

    /**
     * Holds a URL and a caption. It differs from the package-level Image and from
     * DynamicInfo.Image, which have no describe field, so the three types cannot be swapped.
     */
    public static class ImagesBean {
        private String iurl;
        private String describe;

        public ImagesBean() {
        }

        public String getIurl() {
            return iurl;
        }

        public void setIurl(String iurl) {
            this.iurl = iurl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }

    /**
     * Holds an id and a name, both of which may be null when unset. The outer class keeps these in
     * a list.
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

    /**
     * Holds one content string. It is separate from the top-level srcontent field, and either may
     * be set without the other.
     */
    public static class CDetailBean {
        private String content;

        public CDetailBean() {
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
