/*
 * Pairs a numeric reply code with a page of notices. An unset code reads 0 and unset data reads
 * null.
 */
package com.evterio.news.model;

/**
 * Reply of a notice page.
 */
public class NoticesResult {
    private int code;
    private NoticesModel data;

    public NoticesResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public NoticesModel getData() {
        return data;
    }

    public void setData(NoticesModel data) {
        this.data = data;
    }
}
