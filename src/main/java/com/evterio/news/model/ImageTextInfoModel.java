/*
 * Data holder for one image-text post: the author's portrait and name, ctime and content as
 * strings, a list of image strings, and an optional nested LiveVideosBean. Each accessor reads or
 * writes one field directly with no checks.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * A post of an image-text live.
 */
public class ImageTextInfoModel {
    private String picTextId;
    private String portrait;
    private String name;
    private String ctime;
    private String content;
    /**
     * Holds plain strings, one per image. It is null until set, so readers must allow null as well
     * as an empty list.
     */
    private List<String> images;
    /**
     * Null until setLiveVideos is called, so readers must check it before reading thumbUrl or url.
     */
    private LiveVideosBean liveVideos;

    public ImageTextInfoModel() {
    }

    public String getPicTextId() {
        return picTextId;
    }

    public void setPicTextId(String picTextId) {
        this.picTextId = picTextId;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public LiveVideosBean getLiveVideos() {
        return liveVideos;
    }

    public void setLiveVideos(LiveVideosBean liveVideos) {
        this.liveVideos = liveVideos;
    }

    /**
     * A video attached to a post: thumbUrl and url are stored as given strings, and both are null
     * until set.
     */
    public static class LiveVideosBean {
        private String thumbUrl;
        private String url;

        public LiveVideosBean() {
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
