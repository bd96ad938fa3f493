package com.evterio.newtimes_center.page.model;

/**
 * One tile of the centre home: its label and its icon resource.
 */
public class TagBean {
    private String tvTag;
    private int bitmap;

    public TagBean(String tvTag, int bitmap) {
        this.tvTag = tvTag;
        this.bitmap = bitmap;
    }

    public String getTvTag() {
        return tvTag;
    }

    public int getBitmap() {
        return bitmap;
    }
}
