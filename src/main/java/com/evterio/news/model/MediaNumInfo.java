/*
 * Describes one recommended media number using string fields only.
 */
package com.evterio.news.model;

/**
 * A recommended media number; isFollow is "yes" or "no".
 */
public class MediaNumInfo {
    private String _id;
    private String companyId;
    private String fansId;
    private String thumbnail;
    private String nickname;
    /**
     * isFollow is a String, so test it with equals against "yes". A null or any other text matches
     * neither of the two values the class comment names, and nothing here maps it to a boolean.
     */
    private String isFollow;

    public MediaNumInfo() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }
}
