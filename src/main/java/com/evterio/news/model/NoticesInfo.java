package com.evterio.news.model;

/**
 * A notice of a live room (HTML content).
 */
public class NoticesInfo {
    private String content;

    public NoticesInfo() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
