/*
 * Pairs a status code with one TopicInfoModel; it has no message field, and data stays null until
 * setData is called.
 */
package com.evterio.news.model;

/**
 * Reply of a topic's details.
 */
public class TopicDetailsModel {
    private int code;
    private TopicInfoModel data;

    public TopicDetailsModel() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public TopicInfoModel getData() {
        return data;
    }

    public void setData(TopicInfoModel data) {
        this.data = data;
    }
}
