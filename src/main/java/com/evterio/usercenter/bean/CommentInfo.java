/*
 * Data holder for one circle comment, filled through setters from a review list reply. The
 * top-level fields describe the comment itself. Three nested beans group the commented post, the
 * commenting user and the replied-to user, and each is reached only through its getter and setter.
 * Nothing here is checked, derived or defaulted, so a reader must be ready for null in every
 * string, in the images list and in each nested bean.
 */
package com.evterio.usercenter.bean;

import java.util.List;

/**
 * A comment of a circle as the comment review list returns it. A reply has pid != sid and carries
 * the replied-to user in beiPingLunRen; properties describe the commented post.
 */
public class CommentInfo {

    private String commentId;
    /**
     * sid and pid are strings, so the reply test between them must use equals; == would compare
     * references and could call two equal ids different.
     */
    private String sid;
    private String pid;
    private String ptype;
    private String content;
    private String ctime;
    private String author;
    private String articleType;
    private String beCommentedId;
    private String userId;
    /**
     * The setter stores the given list itself with no copy, so later changes to the caller's list
     * show through getImages, and a null list stays null.
     */
    private List<String> images;
    /**
     * The nested beans stay null until a setter assigns one; the class never creates them, so
     * getProperties().getTitle() on a freshly built instance throws NullPointerException.
     */
    private PropertiesBean properties;
    private PingLunRenBean pingLunRen;
    private BeiPingLunRenBean beiPingLunRen;

    public CommentInfo() {
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getBeCommentedId() {
        return beCommentedId;
    }

    public void setBeCommentedId(String beCommentedId) {
        this.beCommentedId = beCommentedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    public PingLunRenBean getPingLunRen() {
        return pingLunRen;
    }

    public void setPingLunRen(PingLunRenBean pingLunRen) {
        this.pingLunRen = pingLunRen;
    }

    public BeiPingLunRenBean getBeiPingLunRen() {
        return beiPingLunRen;
    }

    public void setBeiPingLunRen(BeiPingLunRenBean beiPingLunRen) {
        this.beiPingLunRen = beiPingLunRen;
    }

    /**
     * Describes the post the comment is attached to, not the comment. isDelete is a string flag,
     * so a check must compare text rather than read a boolean.
     */
    public static class PropertiesBean {

        private String docId;
        private String isDelete; // "0" 动态未删除
        private String title;
        private String thumbnail;

        public PropertiesBean() {
        }

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * The commenting user. Every field name carries the pingLunRen_ prefix, and so do its getter
     * and setter names; renaming a field means renaming its accessors in step, or property-based
     * mapping by those names stops matching.
     */
    public static class PingLunRenBean {

        private String pingLunRen_id;
        private String pingLunRen_name;
        private String pingLunRen_thumbnail;
        /**
         * Held as a string, so status tests compare against the quoted values noted beside it, not
         * numbers.
         */
        private String pingLunRen_status; // "0" 禁言 "1" 正常

        public PingLunRenBean() {
        }

        public String getPingLunRen_id() {
            return pingLunRen_id;
        }

        public void setPingLunRen_id(String pingLunRen_id) {
            this.pingLunRen_id = pingLunRen_id;
        }

        public String getPingLunRen_name() {
            return pingLunRen_name;
        }

        public void setPingLunRen_name(String pingLunRen_name) {
            this.pingLunRen_name = pingLunRen_name;
        }

        public String getPingLunRen_thumbnail() {
            return pingLunRen_thumbnail;
        }

        public void setPingLunRen_thumbnail(String pingLunRen_thumbnail) {
            this.pingLunRen_thumbnail = pingLunRen_thumbnail;
        }

        public String getPingLunRen_status() {
            return pingLunRen_status;
        }

        public void setPingLunRen_status(String pingLunRen_status) {
            this.pingLunRen_status = pingLunRen_status;
        }
    }

    /**
     * The user a reply answers. It keeps only an id and a name, with no picture or status, unlike
     * the commenter bean.
     */
    public static class BeiPingLunRenBean {

        private String beiPingLunRen_id;
        private String beiPingLunRen_name;

        public BeiPingLunRenBean() {
        }

        public String getBeiPingLunRen_id() {
            return beiPingLunRen_id;
        }

        public void setBeiPingLunRen_id(String beiPingLunRen_id) {
            this.beiPingLunRen_id = beiPingLunRen_id;
        }

        public String getBeiPingLunRen_name() {
            return beiPingLunRen_name;
        }

        public void setBeiPingLunRen_name(String beiPingLunRen_name) {
            this.beiPingLunRen_name = beiPingLunRen_name;
        }
    }
}
