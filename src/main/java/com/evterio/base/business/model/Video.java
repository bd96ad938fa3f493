/*
 * Holds three strings of one video, vurl, vthumburl and vh5url, as a plain mutable bean with a
 * no-argument constructor. Nothing validates them, and unset ones stay null.
 */
package com.evterio.base.business.model;

/**
 * One video of a post or dynamic.
 */
public class Video {
    private String vurl;
    private String vthumburl;
    private String vh5url;

    public Video() {
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getVthumburl() {
        return vthumburl;
    }

    public void setVthumburl(String vthumburl) {
        this.vthumburl = vthumburl;
    }

    public String getVh5url() {
        return vh5url;
    }

    public void setVh5url(String vh5url) {
        this.vh5url = vh5url;
    }
}
