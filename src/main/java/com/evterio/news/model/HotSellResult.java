/*
 * Pairs an int code with the HotSellModel page in data. The code defaults to 0 and data to null,
 * and nothing here ties one to the other.
 */
package com.evterio.news.model;

/**
 * Reply of a hot-sell page.
 */
public class HotSellResult {
    private int code;
    private HotSellModel data;

    public HotSellResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HotSellModel getData() {
        return data;
    }

    public void setData(HotSellModel data) {
        this.data = data;
    }
}
