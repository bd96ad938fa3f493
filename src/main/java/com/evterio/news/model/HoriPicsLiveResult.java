package com.evterio.news.model;

/**
 * Data of a horizontal strip of lives.
 */
public class HoriPicsLiveResult {
    private LiveListModel docs;

    public HoriPicsLiveResult() {
    }

    public LiveListModel getDocs() {
        return docs;
    }

    public void setDocs(LiveListModel docs) {
        this.docs = docs;
    }
}
