/*
 * Holds one post waiting to be published as a plain mutable bean. Each field stays null until its
 * setter runs, except publishType, which stays 0. The getters return exactly what was set, and
 * nothing here checks that fields fit together. For example, nothing ties type to whether
 * videoLocalPath or source is filled.
 */
package com.evterio.base.model;

import java.util.List;

/**
 * A UGC post to publish: texts, place, where it belongs, and the local media (source) to upload first. publishType: 1, 2 or 3 as the create screen sets it; type: video or images.
 */
public class PublishInfo {
    private String title;
    private String imgPath;
    private String content;
    private String contentHtml;
    private String locationAddress;
    private String id;
    private String parentId;
    private String userId;
    private String commentType;
    private String moduleNamePinyin;
    private String isCache;
    /**
     * isCache is kept as text, exactly as set; the bean never parses it, so a reader compares the
     * string itself.
     */
    private String src;
    private String pageType;
    private String videoLocalPath;
    /**
     * Left unset, publishType reads 0, which is outside the 1 to 3 the create screen uses, so a
     * reader can tell a post whose type was never chosen.
     */
    private int publishType;
    /**
     * Null until setType runs, and kept apart from publishType: setting one never changes the
     * other.
     */
    private PublishType type;
    private List<String> source;

    public PublishInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getModuleNamePinyin() {
        return moduleNamePinyin;
    }

    public void setModuleNamePinyin(String moduleNamePinyin) {
        this.moduleNamePinyin = moduleNamePinyin;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public PublishType getType() {
        return type;
    }

    public void setType(PublishType type) {
        this.type = type;
    }

    public List<String> getSource() {
        return source;
    }

    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show
     * through getSource.
     */
    public void setSource(List<String> source) {
        this.source = source;
    }

    public enum PublishType {
        VIDEO,
        IMAGES
    }
}
