/*
 * Wraps a page of media numbers under docs. getDocs returns null until setDocs runs.
 */
package com.evterio.news.model;

/**
 * Data of a media-number module.
 */
public class MediaNumResult {
    private MediaNumListModel docs;

    public MediaNumResult() {
    }

    public MediaNumListModel getDocs() {
        return docs;
    }

    public void setDocs(MediaNumListModel docs) {
        this.docs = docs;
    }
}
