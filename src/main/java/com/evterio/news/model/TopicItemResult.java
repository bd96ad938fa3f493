/*
 * Pairs a status code with an ArticlesListModel, the articles of a topic; it has no message field,
 * and data is null until set.
 */
package com.evterio.news.model;

/**
 * Reply of a topic's article page.
 */
public class TopicItemResult {
    private int code;
    private ArticlesListModel data;

    public TopicItemResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArticlesListModel getData() {
        return data;
    }

    public void setData(ArticlesListModel data) {
        this.data = data;
    }
}
