/*
 * Holds one comment as it appears in the results list of the comment-tree reply: ids, author and
 * addressee names, portrait, text, two forms of time, an identity code, a count and images. Apart
 * from position, every field comes from the reply. The class has no logic beyond getters and
 * setters, so unset strings and lists stay null and unset ints read 0.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * One comment. ctime is the display time, ctime_Long the epoch millis; position is set on the client.
 */
public class CommentInfo {
    private String _id;
    /**
     * sid, pid and commentId have the same names as three of the filters that queryTreeComments
     * sends. An empty or null value among them is left out of the request there.
     */
    private String sid;
    private String pid;
    private String scid;
    private String commentId;
    private String doCommentId;
    private String doCommentName;
    private String doCommentPortrait;
    private String beCommentedName;
    private String content;
    /**
     * If the reply lacks ctime and ctime_Long, they stay null and 0. Code that formats the long
     * should check for 0 rather than rely on ctime being present.
     */
    private String ctime;
    private long ctime_Long;
    private int identity;
    /**
     * This is an int, so a reply without it reads 0. That cannot be told apart from a real 0.
     */
    private int subordinateQualifiedNum;
    /**
     * The reply does not hold position. It reads 0 until the client sets it, and 0 is also a valid
     * first index, so a value of 0 does not prove it was assigned.
     */
    private int position;
    /**
     * images is null, not an empty list, when the reply has no images. Callers check for null
     * before iterating.
     */
    private List<String> images;

    public CommentInfo() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getDoCommentId() {
        return doCommentId;
    }

    public void setDoCommentId(String doCommentId) {
        this.doCommentId = doCommentId;
    }

    public String getDoCommentName() {
        return doCommentName;
    }

    public void setDoCommentName(String doCommentName) {
        this.doCommentName = doCommentName;
    }

    public String getDoCommentPortrait() {
        return doCommentPortrait;
    }

    public void setDoCommentPortrait(String doCommentPortrait) {
        this.doCommentPortrait = doCommentPortrait;
    }

    public String getBeCommentedName() {
        return beCommentedName;
    }

    public void setBeCommentedName(String beCommentedName) {
        this.beCommentedName = beCommentedName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getCtime_Long() {
        return ctime_Long;
    }

    public void setCtime_Long(long ctime_Long) {
        this.ctime_Long = ctime_Long;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getSubordinateQualifiedNum() {
        return subordinateQualifiedNum;
    }

    public void setSubordinateQualifiedNum(int subordinateQualifiedNum) {
        this.subordinateQualifiedNum = subordinateQualifiedNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
