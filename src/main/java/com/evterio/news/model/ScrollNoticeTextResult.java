package com.evterio.news.model;

/**
 * Data of a text scroll notice module.
 */
public class ScrollNoticeTextResult {
    private ScrollNoticeTextModel docs;

    public ScrollNoticeTextResult() {
    }

    public ScrollNoticeTextModel getDocs() {
        return docs;
    }

    public void setDocs(ScrollNoticeTextModel docs) {
        this.docs = docs;
    }
}
