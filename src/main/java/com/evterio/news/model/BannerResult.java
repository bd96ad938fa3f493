/*
 * Holds the ArticleInfoModel page of a banner under docs, which is null until setDocs is called.
 */
package com.evterio.news.model;

/**
 * Data of a banner module.
 */
public class BannerResult {
    private ArticleInfoModel docs;

    public BannerResult() {
    }

    public ArticleInfoModel getDocs() {
        return docs;
    }

    public void setDocs(ArticleInfoModel docs) {
        this.docs = docs;
    }
}
