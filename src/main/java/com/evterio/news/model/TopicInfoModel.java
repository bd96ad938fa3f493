/*
 * Holds one topic card as flat fields: identity and ownership strings, display text, an image
 * address with its size, and a view count. All members are plain getters and setters with no
 * checks, so the strings stay null and the three numbers stay 0 until set.
 */
package com.evterio.news.model;

/**
 * A topic (special) card.
 */
public class TopicInfoModel {
    /**
     * The accessors get_id and set_id keep the leading underscore as well.
     */
    private String _id;
    private String name;
    private String remark;
    private String thumbnailUrl;
    private String outerUrl;
    /**
     * uuserName and userName are two separate fields with their own accessors; setting one leaves
     * the other unchanged.
     */
    private String uuserName;
    private String userName;
    private String cuserId;
    private String companyId;
    private String companyName;
    /**
     * Kept as a String, so no date parsing or format check happens here.
     */
    private String utime;
    private String productId;
    /**
     * A free String; no set of allowed values is checked here.
     */
    private String type;
    /**
     * thumbnailWidth and thumbnailHeight are ints that default to 0, so a card never given a size
     * reports 0 by 0; code that divides by them for an aspect ratio must check for zero first.
     */
    private int thumbnailWidth;
    private int thumbnailHeight;
    private int viewCount;

    public TopicInfoModel() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getUuserName() {
        return uuserName;
    }

    public void setUuserName(String uuserName) {
        this.uuserName = uuserName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
