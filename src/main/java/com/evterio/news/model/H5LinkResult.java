package com.evterio.news.model;

/**
 * Data of an H5 link module.
 */
public class H5LinkResult {
    private H5LinkListModel docs;

    public H5LinkResult() {
    }

    public H5LinkListModel getDocs() {
        return docs;
    }

    public void setDocs(H5LinkListModel docs) {
        this.docs = docs;
    }
}
