/*
 * Pairs a reply code with one ArticleInfoModel of search hits. An unset code reads 0 and unset
 * data reads null.
 */
package com.evterio.news.model;

/**
 * Reply of a search page.
 */
public class SearchResult {
    private int code;
    private ArticleInfoModel data;

    public SearchResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArticleInfoModel getData() {
        return data;
    }

    public void setData(ArticleInfoModel data) {
        this.data = data;
    }
}
