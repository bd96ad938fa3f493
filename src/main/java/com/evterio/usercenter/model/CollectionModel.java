/*
 * Plain data holder for one list entry, with a no-argument constructor and a getter/setter pair
 * for each field, so a bean-style mapper can fill it from the server's record. The three
 * client-side fields start as false, 0 and false until screen code sets them. Nothing here checks
 * that type or beFollowedType holds one of the listed values.
 */
package com.evterio.usercenter.model;

/**
 * One collected, visited or followed item of the collection list (collections, browse history,
 * followed masters). The server flattens the record's "others" fields (type, thumbnail, author,
 * source, url) into it. focus, position and select are kept on the client only.
 */
public class CollectionModel {

    private String _id;
    private String beFollowedId;
    private String beFollowedName;
    private String beFollowedType; // "collection", "browse", "fans"
    private String type; // CLOUDTYPE / LIVETYPE / VIDEO / MASTER
    private String thumbnail;
    private String author;
    private String source;
    private String url;
    /**
     * Kept as the server's raw text; nothing in this class parses or formats it.
     */
    private String ctime;
    private boolean focus; // 关注列表中当前是否关注
    /**
     * Defaults to 0; this class does not tie it to the item's index in any list, so whoever
     * displays the item must keep it current.
     */
    private int position;
    private boolean select; // 历史编辑时是否选中

    /**
     * Kept explicitly so the class still has a public no-argument constructor for reflective
     * creation.
     */
    public CollectionModel() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBeFollowedId() {
        return beFollowedId;
    }

    public void setBeFollowedId(String beFollowedId) {
        this.beFollowedId = beFollowedId;
    }

    public String getBeFollowedName() {
        return beFollowedName;
    }

    public void setBeFollowedName(String beFollowedName) {
        this.beFollowedName = beFollowedName;
    }

    public String getBeFollowedType() {
        return beFollowedType;
    }

    public void setBeFollowedType(String beFollowedType) {
        this.beFollowedType = beFollowedType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
