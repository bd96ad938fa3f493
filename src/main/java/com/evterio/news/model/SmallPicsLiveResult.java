package com.evterio.news.model;

/**
 * Data of a small-pictures grid of lives.
 */
public class SmallPicsLiveResult {
    private LiveListModel docs;

    public SmallPicsLiveResult() {
    }

    public LiveListModel getDocs() {
        return docs;
    }

    public void setDocs(LiveListModel docs) {
        this.docs = docs;
    }
}
