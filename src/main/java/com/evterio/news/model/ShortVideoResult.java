package com.evterio.news.model;

/**
 * Data of a short-video module (also the video waterfall).
 */
public class ShortVideoResult {
    private ShortVideoListModel docs;

    public ShortVideoResult() {
    }

    public ShortVideoListModel getDocs() {
        return docs;
    }

    public void setDocs(ShortVideoListModel docs) {
        this.docs = docs;
    }
}
