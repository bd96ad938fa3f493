/*
 * Reply envelope of the fans-detail request. MediaNumberDetailApi.queryDetail parses it with
 * fastjson and treats it as success only when code is 0 and data is not null.
 */
package com.evterio.medianumber.model;

public class MediaFansResult {
    private int code;
    private String message;
    private MediaFansInfo data;

    public MediaFansResult() {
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

    public MediaFansInfo getData() {
        return data;
    }

    public void setData(MediaFansInfo data) {
        this.data = data;
    }
}
