/*
 * Gathers every field a live room may need for any of its views in one flat bean, with three
 * static nested beans for view settings, comment settings and the list of streams. Nothing checks
 * which fields a given type fills, so any String may be null and viewCount reads 0 when unset. The
 * setters store the given objects and lists as they are, and the getters return those same
 * references, so edits made through a returned list change the room.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * A live room (list cards, live detail pages, TV/radio channels).
 * viewCount is filled from view counts; menu holds the tab keys imgText/comment/review/hotSell.
 */
public class LiveInfoModel {
    private String _id;
    private String type;
    private String h5url;
    private String roomName;
    private String listImg;
    /**
     * startTime and endTime stay raw strings. Nothing here parses or orders them, so an end before
     * the start is kept as given.
     */
    private String startTime;
    private String endTime;
    private String desc;
    private String cuserId;
    private String cuserName;
    private String companyId;
    private String name;
    private String videoUrl;
    private String thumbUrl;
    private String radioUrl;
    /**
     * status is a String, not an enum, so any value passes through; compare it by string content.
     */
    private String status;
    private String thumbnail;
    /**
     * viewCount is an int, so it cannot hold counts beyond Integer.MAX_VALUE, while the figures in
     * viewSet are kept as strings.
     */
    private int viewCount;
    /**
     * menu keeps the order and any duplicates of the tab keys exactly as set, and a null menu is
     * not the same as an empty one.
     */
    private List<String> menu;
    private ViewSetBean viewSet;
    private CommentConfigBean commentConfig;
    /**
     * lives holds the room's streams. The selection is kept as a flag on each LivesBean rather
     * than as an index here.
     */
    private List<LivesBean> lives;

    public LiveInfoModel() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public List<String> getMenu() {
        return menu;
    }

    public void setMenu(List<String> menu) {
        this.menu = menu;
    }

    public ViewSetBean getViewSet() {
        return viewSet;
    }

    public void setViewSet(ViewSetBean viewSet) {
        this.viewSet = viewSet;
    }

    public CommentConfigBean getCommentConfig() {
        return commentConfig;
    }

    public void setCommentConfig(CommentConfigBean commentConfig) {
        this.commentConfig = commentConfig;
    }

    public List<LivesBean> getLives() {
        return lives;
    }

    public void setLives(List<LivesBean> lives) {
        this.lives = lives;
    }

    /**
     * Static, so it can be created without an outer LiveInfoModel. Both values stay strings, and
     * no arithmetic is done on them here.
     */
    public static class ViewSetBean {
        private String pvBase;
        private String pvShow;

        public ViewSetBean() {
        }

        public String getPvBase() {
            return pvBase;
        }

        public void setPvBase(String pvBase) {
            this.pvBase = pvBase;
        }

        public String getPvShow() {
            return pvShow;
        }

        public void setPvShow(String pvShow) {
            this.pvShow = pvShow;
        }
    }

    /**
     * Holds the comment settings as a single state string, and no fixed set of values is checked
     * here.
     */
    public static class CommentConfigBean {
        private String state;

        public CommentConfigBean() {
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    /**
     * One stream entry: a stream address, a backUrl kept alongside it, a name and a thumbnail,
     * plus a selection flag.
     */
    public static class LivesBean {
        private String thumbnail;
        private String stream;
        private String backUrl;
        private String name;
        /**
         * selected starts false. Nothing in the bean stops several entries in lives from being
         * selected at once, so callers that need a single choice must clear the others themselves.
         */
        private boolean selected;

        public LivesBean() {
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
