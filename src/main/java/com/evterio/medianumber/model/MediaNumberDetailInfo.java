/*
 * Plain bean that fastjson fills from the profile JSON, matching each key to the property of the
 * same name through the setters. MediaFansInfo extends it with the two ids that list rows need. An
 * absent key leaves ints at 0 and strings at null, so a profile without identity reads as not
 * admin.
 */
package com.evterio.medianumber.model;

/**
 * A media number's profile as the fans-detail endpoint returns it. identity 1 marks an admin
 * (verified) account.
 */
public class MediaNumberDetailInfo {
    /**
     * Shown as the row title in FocusFragment.
     */
    private String colorfulCloudName;
    /**
     * Image URL that FocusFragment rows bind as a circular picture, with default_img as the
     * fallback.
     */
    private String thumbnail;
    private String colorfulCloudBackGround;
    private String backImgLinkUrl;
    private String userDesc;
    private int contentNum;
    private int likeNum;
    /**
     * Follower count. FocusFragment formats it with UtilsTools.numberFormatToString under the fans
     * label.
     */
    private int volumeOfFollowed;
    private int volumeOfAttention;
    private int identity;

    public MediaNumberDetailInfo() {
    }

    public String getColorfulCloudName() {
        return colorfulCloudName;
    }

    public void setColorfulCloudName(String colorfulCloudName) {
        this.colorfulCloudName = colorfulCloudName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getColorfulCloudBackGround() {
        return colorfulCloudBackGround;
    }

    public void setColorfulCloudBackGround(String colorfulCloudBackGround) {
        this.colorfulCloudBackGround = colorfulCloudBackGround;
    }

    public String getBackImgLinkUrl() {
        return backImgLinkUrl;
    }

    public void setBackImgLinkUrl(String backImgLinkUrl) {
        this.backImgLinkUrl = backImgLinkUrl;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getVolumeOfFollowed() {
        return volumeOfFollowed;
    }

    public void setVolumeOfFollowed(int volumeOfFollowed) {
        this.volumeOfFollowed = volumeOfFollowed;
    }

    public int getVolumeOfAttention() {
        return volumeOfAttention;
    }

    public void setVolumeOfAttention(int volumeOfAttention) {
        this.volumeOfAttention = volumeOfAttention;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
