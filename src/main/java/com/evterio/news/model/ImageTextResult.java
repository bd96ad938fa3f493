/*
 * Pairs a numeric reply code with a page of posts. An unset code reads 0 and unset data reads
 * null, so callers must check both.
 */
package com.evterio.news.model;

/**
 * Reply of an image-text page.
 */
public class ImageTextResult {
    private int code;
    private ImageTextModel data;

    public ImageTextResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ImageTextModel getData() {
        return data;
    }

    public void setData(ImageTextModel data) {
        this.data = data;
    }
}
