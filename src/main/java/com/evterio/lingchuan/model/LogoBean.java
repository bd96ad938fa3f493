package com.evterio.lingchuan.model;

/**
 * Top logo of the news home page in the config.
 */
public class LogoBean {

    private String show; //是否显示
    private String imgUrl; //logo地址

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
