/*
 * Persists a short video's publish job as a LitePal row: its title, media, measured size and
 * duration, plus one flag per publish step. A publisher can read the flags back after an
 * interruption and resume with the first step that is still false. Each field is a private column
 * with a plain getter and setter.
 */
package com.evterio.base.service.shortvideopublish;

import org.litepal.crud.LitePalSupport;

/**
 * A short video waiting to be published, stored (LitePal) so an interrupted publish can go on.
 * cover and videoPath start as local paths and become the uploaded urls.
 */
public class ShortVideoPublishInfo extends LitePalSupport {

    /**
     * Post title, sent with the video once both uploads are done.
     */
    private String title;
    private String cover;
    private String videoPath;
    /** In ms. */
    private long duration;
    private int width;
    private int height;
    /** In bytes. */
    private long videoSize;
    /**
     * Step flags, all false on a new object, following the publish order of cover upload, then
     * video upload, then the post itself; hasPublishComplete marks the whole job as done.
     */
    private boolean coverUploaded;
    private boolean videoUploaded;
    private boolean hasPublishComplete;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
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

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public boolean isCoverUploaded() {
        return coverUploaded;
    }

    public void setCoverUploaded(boolean coverUploaded) {
        this.coverUploaded = coverUploaded;
    }

    public boolean isVideoUploaded() {
        return videoUploaded;
    }

    public void setVideoUploaded(boolean videoUploaded) {
        this.videoUploaded = videoUploaded;
    }

    public boolean isHasPublishComplete() {
        return hasPublishComplete;
    }

    public void setHasPublishComplete(boolean hasPublishComplete) {
        this.hasPublishComplete = hasPublishComplete;
    }
}
