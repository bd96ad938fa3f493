package com.evterio.seedingmaster.model;

/**
 * A tab of the circle channel page: its title and type (1 all masters, 2 the post list).
 */
public class TabInfo {

    private String title;
    private int type;

    public TabInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
