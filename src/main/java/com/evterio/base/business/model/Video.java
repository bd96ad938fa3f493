package com.evterio.base.business.model;

/**
 * One video of a post or dynamic.
 */
public class Video {
    private String vurl;
    private String vthumburl;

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
}
