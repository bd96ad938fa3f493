/*
 * Holds one circle post: ids, author and text fields, time, circle reference, counters, a
 * StatisticBean, a UserBean, and lists of images and videos. Each nested type is a plain holder
 * with getters and setters only. Several values appear twice (counts at the top level and in
 * StatisticBean, author data at the top level and in UserBean), and each copy is set on its own
 * with nothing keeping them in step.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * A circle dynamic (user post). circleId may hold the JSON-array text ["id"].
 */
public class DynamicInfo {
    private String docid;
    private String userid;
    private String author;
    private String authorThumbnail;
    private String srcontent;
    private String title;
    private String ctime;
    /**
     * Because the value can be bracketed, quoted text, comparing it directly with a plain id such
     * as ChannelItem's circleId fails. It has to be unwrapped first.
     */
    private String circleId;
    private String circleName;
    private String companyid;
    /**
     * likeNum, commentNum and support also exist in StatisticBean. The two copies are filled
     * independently, so one can read 0 while the other holds the real value.
     */
    private int likeNum;
    private int commentNum;
    private int support;
    private int pv;
    /**
     * imageCount and videoCount are stored values and are not computed from the images and videos
     * lists, so they can differ from those list sizes.
     */
    private int imageCount;
    private int videoCount;
    private int isTop;
    private int viewCount;
    /**
     * statistic and user stay null when the reply lacks them, so they are checked before their
     * getters are called.
     */
    private StatisticBean statistic;
    private UserBean user;
    /**
     * Inside this class, the simple name Image means the nested DynamicInfo.Image, not the
     * package-level Image with the same single field. The two are not assignable to each other.
     */
    private List<Image> images;
    private List<VideosBean> videos;

    public DynamicInfo() {
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorThumbnail() {
        return authorThumbnail;
    }

    public void setAuthorThumbnail(String authorThumbnail) {
        this.authorThumbnail = authorThumbnail;
    }

    public String getSrcontent() {
        return srcontent;
    }

    public void setSrcontent(String srcontent) {
        this.srcontent = srcontent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public StatisticBean getStatistic() {
        return statistic;
    }

    public void setStatistic(StatisticBean statistic) {
        this.statistic = statistic;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /**
     * checkFlag is a primitive boolean, so it reads false when unset. The two counts read 0 in the
     * same case.
     */
    public static class StatisticBean {
        private int support;
        private int commentNum;
        private boolean checkFlag;

        public StatisticBean() {
        }

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public boolean isCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(boolean checkFlag) {
            this.checkFlag = checkFlag;
        }
    }

    /**
     * Holds identity, name and thumbnail. These overlap by name with the top-level author and
     * authorThumbnail fields, but the two sets are stored separately and neither is copied into
     * the other.
     */
    public static class UserBean {
        private int identity;
        private String name;
        private String thumbnail;

        public UserBean() {
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * This nested type hides the package-level Image inside DynamicInfo, so both the field and the
     * accessors above use this one.
     */
    public static class Image {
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

    /**
     * width and height are ints that read 0 when missing. A ratio computed as width / height would
     * throw ArithmeticException with integer division, or give NaN with floats, so height is
     * checked against 0 first.
     */
    public static class VideosBean {
        private String vurl;
        private String vh5url;
        private String vthumburl;
        private int width;
        private int height;

        public VideosBean() {
        }

        public String getVh5url() {
            return vh5url;
        }

        public void setVh5url(String vh5url) {
            this.vh5url = vh5url;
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

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
