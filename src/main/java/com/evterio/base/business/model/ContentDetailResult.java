/*
 * Pairs one ContentDetailModel with the reply's code and message. data stays null until it is set,
 * so callers check code and then null before using getData().
 */
package com.evterio.base.business.model;

/**
 * Reply of the content-detail query.
 */
public class ContentDetailResult {
    private int code;
    private String message;
    private ContentDetailModel data;

    public ContentDetailResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ContentDetailModel getData() {
        return data;
    }

    public void setData(ContentDetailModel data) {
        this.data = data;
    }
}
