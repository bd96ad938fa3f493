/*
 * Holds an app's configuration as plain fields with a getter and setter each, plus two nested
 * holders: AboutObj for about-page text and styling, and ShareBean for sharing texts and their
 * switches. No accessor validates or converts anything: setters store what they are given, null
 * included, and getters hand back the stored reference. Most values, times and flags included, are
 * kept as raw strings, so any parsing or comparison is left to the code that reads them.
 */
package com.evterio.lingchuan.model;

public class ConfigModel {

    private AboutObj about; //关于应用
    /**
     * Being a primitive it can never be null, so an object built with the no-argument constructor
     * and never given a value reports false from isPutGray.
     */
    private boolean putGray = false; // 应用是否置灰，默认为否
    private ShareBean share; //分享地址等共用配置
    private String color; //app主题颜色
    private String uuserId; //修改人id
    private String cuserId; //创建人id
    /**
     * Kept as text, like ctime; nothing here parses it, so its format is whatever the setter was
     * given.
     */
    private String utime; //修改时间
    private NavigationBarBean navigationBar; //底部导航栏样式
    private String ctime; //创建时间
    private WelcomeModel welcomePage; //欢迎页配置
    /**
     * The leading underscore is part of the name, which is why its accessors are get_id and set_id
     * rather than getId and setId.
     */
    private String _id;
    private String serviceCode;
    private String companyId;
    private String productId;
    private String browserTitle; //浏览器标题
    private String appCode;
    private String loadingGif; //启动页gif地址
    private String componentAppId; //第三方APP id
    /**
     * A String rather than a boolean, so what marks a deleted config depends on the text stored;
     * nothing in this class checks it.
     */
    private String isDel;
    /**
     * A long primitive, so it reads as 0 rather than null when never set; its accessors sit at the
     * end of the class, after those of the later fields.
     */
    private long order; //排序字段
    private String baseMap;
    private LogoBean logo;
    private AppDownloadMapBean appDownloadMap;	//app.对应二维码路径
    private CommentBean comment; //评论配置

    public AboutObj getAbout() {
        return about;
    }

    public void setAbout(AboutObj about) {
        this.about = about;
    }

    /**
     * Uses the is prefix for the boolean, unlike the get prefix of every other getter in this
     * class.
     */
    public boolean isPutGray() {
        return putGray;
    }

    public void setPutGray(boolean putGray) {
        this.putGray = putGray;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUuserId() {
        return uuserId;
    }

    public void setUuserId(String uuserId) {
        this.uuserId = uuserId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public NavigationBarBean getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(NavigationBarBean navigationBar) {
        this.navigationBar = navigationBar;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }


    public WelcomeModel getWelcomePage() {
        return welcomePage;
    }

    public void setWelcomePage(WelcomeModel welcomePage) {
        this.welcomePage = welcomePage;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBrowserTitle() {
        return browserTitle;
    }

    public void setBrowserTitle(String browserTitle) {
        this.browserTitle = browserTitle;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getLoadingGif() {
        return loadingGif;
    }

    public void setLoadingGif(String loadingGif) {
        this.loadingGif = loadingGif;
    }

    public String getComponentAppId() {
        return componentAppId;
    }

    public void setComponentAppId(String componentAppId) {
        this.componentAppId = componentAppId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getBaseMap() {
        return baseMap;
    }

    public void setBaseMap(String baseMap) {
        this.baseMap = baseMap;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public AppDownloadMapBean getAppDownloadMap() {
        return appDownloadMap;
    }

    public void setAppDownloadMap(AppDownloadMapBean appDownloadMap) {
        this.appDownloadMap = appDownloadMap;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    /**
     * About-page text with its own name, font size, colour and content, all strings; font size and
     * colour are stored as text, not parsed into numbers or colour values.
     */
    public static class AboutObj{

        private String name;
        private String fontSize;
        private String color;
        private String content;

        /**
         * Leaves all four fields null; they can be filled later through the setters.
         */
        public AboutObj() {
        }

        /**
         * Sets all four fields at once in the order name, fontSize, color, content; swapping two
         * string arguments still compiles but stores them in the wrong fields.
         */
        public AboutObj(String name, String fontSize, String color, String content) {
            this.name = name;
            this.fontSize = fontSize;
            this.color = color;
            this.content = content;
        }

        @Override
        public String toString() {
            // Wraps each value in single quotes; an unset field prints as 'null', which cannot be
            // told apart from a field holding the text null.
            return "AboutObj{" +
                    "name='" + name + '\'' +
                    ", fontSize='" + fontSize + '\'' +
                    ", color='" + color + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFontSize() {
            return fontSize;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Groups the sharing description, URL and title, each paired with a switch field; the switches
     * are strings, and nothing in this class reads them or ties them to their values.
     */
    public static class ShareBean {
        /**
         * shareDesc : 分享描述内容
         * shareUrl : 分享路径
         * shareTitleSwitch : 分享标题开关
         * shareDescSwitch : 分享描述内容开关
         * shareTitle : 分享标题
         * shareUrlSwitch : 分享路径开关
         */

        private String shareDesc;
        /**
         * Each switch is independent of its value: setting shareTitleSwitch leaves shareTitle
         * unchanged, and the reverse.
         */
        private String shareTitleSwitch;
        private String shareDescSwitch;
        private String shareUrl;
        private String shareUrlSwitch;
        private String shareTitle;

        public String getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public String getShareTitleSwitch() {
            return shareTitleSwitch;
        }

        public void setShareTitleSwitch(String shareTitleSwitch) {
            this.shareTitleSwitch = shareTitleSwitch;
        }

        public String getShareDescSwitch() {
            return shareDescSwitch;
        }

        public void setShareDescSwitch(String shareDescSwitch) {
            this.shareDescSwitch = shareDescSwitch;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareUrlSwitch() {
            return shareUrlSwitch;
        }

        public void setShareUrlSwitch(String shareUrlSwitch) {
            this.shareUrlSwitch = shareUrlSwitch;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }
    }
}
