package com.evterio.news.model;

/**
 * Data of an article scroll notice module.
 */
public class ScrollNoticeArticleResult {
    private ArticleInfoModel docs;

    public ScrollNoticeArticleResult() {
    }

    public ArticleInfoModel getDocs() {
        return docs;
    }

    public void setDocs(ArticleInfoModel docs) {
        this.docs = docs;
    }
}
