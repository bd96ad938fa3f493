/*
 * Wraps one ArticleInfoModel under the name docs. Until setDocs is called, getDocs returns null.
 */
package com.evterio.news.model;

/**
 * Data of a left-text right-picture module.
 */
public class LeftTextRightPicResult {
    private ArticleInfoModel docs;

    public LeftTextRightPicResult() {
    }

    public ArticleInfoModel getDocs() {
        return docs;
    }

    public void setDocs(ArticleInfoModel docs) {
        this.docs = docs;
    }
}
