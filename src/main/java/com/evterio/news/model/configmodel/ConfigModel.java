/*
 * Groups three config parts: detail page switches, share overrides and logo settings. Each is null
 * until its setter runs, and the nested LogoBean holds an image address and a show flag.
 */
package com.evterio.news.model.configmodel;

/**
 * App configuration as the news part reads it.
 */
public class ConfigModel {
    private DocDetailPageBean docDetailPage;
    private ShareConfigModel share;
    private LogoBean logo;

    public ConfigModel() {
    }

    public DocDetailPageBean getDocDetailPage() {
        return docDetailPage;
    }

    public void setDocDetailPage(DocDetailPageBean docDetailPage) {
        this.docDetailPage = docDetailPage;
    }

    public ShareConfigModel getShare() {
        return share;
    }

    public void setShare(ShareConfigModel share) {
        this.share = share;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public static class LogoBean {
        private String imgUrl;
        /**
         * show is a String, not a boolean, so the reader decides which value means visible;
         * nothing here converts it.
         */
        private String show;

        public LogoBean() {
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }
    }
}
