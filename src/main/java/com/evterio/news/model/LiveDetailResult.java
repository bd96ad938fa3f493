/*
 * Bundles a reply code, a message string and one live room. The class only stores what it is
 * given, so an absent room reads null and an absent code reads 0.
 */
package com.evterio.news.model;

/**
 * Reply of a live room.
 */
public class LiveDetailResult {
    private int code;
    private String message;
    private LiveInfoModel data;

    public LiveDetailResult() {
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

    public LiveInfoModel getData() {
        return data;
    }

    public void setData(LiveInfoModel data) {
        this.data = data;
    }
}
