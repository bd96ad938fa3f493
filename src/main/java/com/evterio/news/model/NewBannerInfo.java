/*
 * Keeps one banner slide as strings only, and no field is checked against another.
 */
package com.evterio.news.model;

/**
 * A slide of the new banner module; src "1" article, "2" live, "3" topic, "9" link.
 */
public class NewBannerInfo {
    private String _id;
    /**
     * src is a String code, so compare it with equals. "1" matches, but "01" or " 1" does not, and
     * a null or unlisted value falls outside the four codes the class comment names.
     */
    private String src;
    /**
     * srclink, h5url and outerUrl are three separate address fields. This class does not choose
     * between them or check that any of them is set.
     */
    private String srclink;
    private String docid;
    private String title;
    /**
     * type is kept as text next to src, and nothing here keeps the two consistent.
     */
    private String type;
    private String h5url;
    private String outerUrl;
    private String remark;
    private String thumbnail;

    public NewBannerInfo() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
