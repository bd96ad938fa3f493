package com.evterio.base.business.model;

/**
 * One image of a post or dynamic.
 */
public class Image {
    private String iurl;

    public Image() {
    }

    public String getIurl() {
        return iurl;
    }

    public void setIurl(String iurl) {
        this.iurl = iurl;
    }
}
