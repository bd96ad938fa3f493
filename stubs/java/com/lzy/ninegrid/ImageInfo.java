/*
 * Stand-in for NineGridView (com.lzy.widget:ninegridview, with the app's ClickListener addition),
 * which is not served on Maven Central. Only the members this app calls, written from its callers.
 */
package com.lzy.ninegrid;

import java.io.Serializable;

/**
 * One picture of a grid: a thumbnail for the cell and the full-size URL for the preview.
 */
public class ImageInfo implements Serializable {

    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
