package com.evterio.base.model;

/**
 * A report reason: the text shown and the type code sent.
 */
public class ReportBean {

    private String content;
    private String type;

    public ReportBean(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
