/*
 * Data holder for one user row, filled through setters. It serves the member search and the
 * followed-account list, and holds no logic.
 */
package com.evterio.usercenter.bean;

/**
 * A user found by the member search. circleStatus: "2" not in the circle, "0" invited, else joined.
 */
public class FansInfo {

    /**
     * The leading underscore carries into the accessors get_id and set_id. MediaNumFocusFragment
     * uses this value as the key of its unfollowed set.
     */
    private String _id;
    private String name;
    private String thumbnail;
    private int fanCount;
    private String circleStatus;
    private String identity;

    public FansInfo() {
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public String getCircleStatus() {
        return circleStatus;
    }

    public void setCircleStatus(String circleStatus) {
        this.circleStatus = circleStatus;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
