package com.evterio.news.model;

/**
 * The text of a text scroll notice and the link it opens.
 */
public class ScrollNoticeTextModel {
    private String text;
    private String noticeLink;

    public ScrollNoticeTextModel() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNoticeLink() {
        return noticeLink;
    }

    public void setNoticeLink(String noticeLink) {
        this.noticeLink = noticeLink;
    }
}
