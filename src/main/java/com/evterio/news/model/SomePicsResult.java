/*
 * Wraps one ArticleInfoModel, not a list, as the docs of a some-pictures module, with plain
 * accessors.
 */
package com.evterio.news.model;

/**
 * Data of a some-pictures module.
 */
public class SomePicsResult {
    private ArticleInfoModel docs;

    public SomePicsResult() {
    }

    public ArticleInfoModel getDocs() {
        return docs;
    }

    public void setDocs(ArticleInfoModel docs) {
        this.docs = docs;
    }
}
