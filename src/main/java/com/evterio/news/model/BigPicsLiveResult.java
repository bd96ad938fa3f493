package com.evterio.news.model;

/**
 * Data of a big-picture list of lives.
 */
public class BigPicsLiveResult {
    private LiveListModel docs;

    public BigPicsLiveResult() {
    }

    public LiveListModel getDocs() {
        return docs;
    }

    public void setDocs(LiveListModel docs) {
        this.docs = docs;
    }
}
