/*
 * Wraps one ArticlesListModel page under docs, and docs stays null until setDocs is called.
 */
package com.evterio.news.model;

/**
 * Data of an article-list module.
 */
public class ArticleListResult {
    private ArticlesListModel docs;

    public ArticleListResult() {
    }

    public ArticlesListModel getDocs() {
        return docs;
    }

    public void setDocs(ArticlesListModel docs) {
        this.docs = docs;
    }
}
