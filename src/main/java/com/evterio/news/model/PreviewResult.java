/*
 * Pairs a reply code with a bare list of review videos rather than a BaseDoc page. An unset list
 * reads null and an unset code reads 0.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * Reply of the review videos of a live room.
 */
public class PreviewResult {
    private int code;
    private List<PreviewInfoModel> data;

    public PreviewResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<PreviewInfoModel> getData() {
        return data;
    }

    public void setData(List<PreviewInfoModel> data) {
        this.data = data;
    }
}
