/*
 * Holds a link's name, thumbnailUrl and outerUrl as strings. Each has its own getter and setter
 * that pass the value straight through with no checks, and all three start null and stay so until
 * set.
 */
package com.evterio.news.model;

/**
 * A link of the H5 link module.
 */
public class H5LinkInfo {
    private String name;
    private String thumbnailUrl;
    private String outerUrl;

    public H5LinkInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
