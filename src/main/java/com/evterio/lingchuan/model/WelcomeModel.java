package com.evterio.lingchuan.model;

import java.util.List;

/**
 * Welcome page in the config: show "1" shows the configured image, displayTime is in whole
 * seconds, and only the first of imgs is used.
 */
public class WelcomeModel {

    private String show; //是否显示，1显示0为不显示
    private List<ImgsBean> imgs; //欢迎页图片
    private String displayTime; //显示时间，单位秒

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImgsBean> imgs) {
        this.imgs = imgs;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * One welcome image; link, when set, is the web page a tap on the image opens.
     */
    public static class ImgsBean {

        private String imgUrl; //图片地址
        private String link; //跳转链接

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
