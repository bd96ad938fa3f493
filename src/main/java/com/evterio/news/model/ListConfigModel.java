/*
 * Holds one module's settings as plain fields with no checks between them. Every int starts at 0
 * and every String at null.
 */
package com.evterio.news.model;

/**
 * A module configured on a channel page. pNo is the page requested next; position is the slot
 * in the client's config list.
 */
public class ListConfigModel {
    private String _id;
    private String type;
    private String src;
    private String moduleName;
    /**
     * The accessors for this field are named getpNo and setpNo, keeping the field's lowercase p
     * after get and set.
     */
    private int pNo;
    /**
     * index and position are separate ints. Nothing here ties one to the other or keeps either
     * within a list's bounds.
     */
    private int index;
    private int position;

    public ListConfigModel() {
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

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getpNo() {
        return pNo;
    }

    public void setpNo(int pNo) {
        this.pNo = pNo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
