/*
 * Envelope of the content-list reply, with code, message and data, and no checks of its own. A
 * reader has to test code, and then test for null data and null results, before using
 * getData().getResults().
 */
package com.evterio.medianumber.model;

public class MediaNumPublishListResult {
    private int code;
    private String message;
    private MediaNumPublishListModel data;

    public MediaNumPublishListResult() {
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

    public MediaNumPublishListModel getData() {
        return data;
    }

    public void setData(MediaNumPublishListModel data) {
        this.data = data;
    }
}
