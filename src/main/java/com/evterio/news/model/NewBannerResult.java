/*
 * Wraps the page of banner slides under docs. getDocs returns null until setDocs is called.
 */
package com.evterio.news.model;

/**
 * Data of a new banner module.
 */
public class NewBannerResult {
    private NewBannerListModel docs;

    public NewBannerResult() {
    }

    public NewBannerListModel getDocs() {
        return docs;
    }

    public void setDocs(NewBannerListModel docs) {
        this.docs = docs;
    }
}
