/*
 * Plain holder for one note, bound from JSON through the default constructor and setters; the
 * detail page rebuilds it from a JSON string passed in its Intent. Several fields feed the comment
 * flow there, and commentNum is also changed locally after queries and deletes.
 */
package com.evterio.ugc.model;

import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;

import java.util.List;

/**
 * A user-submitted note (报料, 文明随拍 ...). srcontent is HTML; ctime is the creation time in milliseconds as text.
 */
public class UgcModel {

    /**
     * docid identifies the note on the comment side. The detail page sends it as both sid and pid
     * when it loads comments and when the user comments on the note itself.
     */
    private String docid;
    /**
     * companyid is handed to the comment dialog twice, as companyId and as docCompanyId.
     */
    private String companyid;
    private String title;
    /**
     * userid is the note owner's id and goes to the comment dialog as docUserId. author goes as
     * userName.
     */
    private String userid;
    private String author;
    /**
     * These field names keep the underscore of their JSON keys, and so do their getters and
     * setters, because JSON binding matches properties through those accessor names.
     */
    private String ugc_name;
    private String ugc_headimgurl;
    private String srcontent;
    private String ctime;
    private String workMark;
    private String locationAddress;
    private int likeNum;
    /**
     * commentNum is also kept in step on the device. The detail page overwrites it with the
     * comment query's totalRecord, and after a successful delete it lowers it by one, never below
     * zero.
     */
    private int commentNum;
    private List<Image> images;
    private List<Video> videos;

    public UgcModel() {
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUgc_name() {
        return ugc_name;
    }

    public void setUgc_name(String ugc_name) {
        this.ugc_name = ugc_name;
    }

    public String getUgc_headimgurl() {
        return ugc_headimgurl;
    }

    public void setUgc_headimgurl(String ugc_headimgurl) {
        this.ugc_headimgurl = ugc_headimgurl;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getWorkMark() {
        return workMark;
    }

    public void setWorkMark(String workMark) {
        this.workMark = workMark;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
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

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
