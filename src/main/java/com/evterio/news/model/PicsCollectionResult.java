/*
 * Wraps a page of picture collections under docs. getDocs returns null until setDocs has been
 * called.
 */
package com.evterio.news.model;

/**
 * Data of a picture-collection module.
 */
public class PicsCollectionResult {
    private PicsCollectionListModel docs;

    public PicsCollectionResult() {
    }

    public PicsCollectionListModel getDocs() {
        return docs;
    }

    public void setDocs(PicsCollectionListModel docs) {
        this.docs = docs;
    }
}
