/*
 * Plain data row of a centre list. NewTimesListFragment's adapter shows thumbUrl as the picture,
 * title as the heading and intro as an optional second line; id is carried but that adapter does
 * not read it.
 */
package com.evterio.newtimes_center.page.model;

/**
 * One row of a centre list screen (team, activity, ranking entry or need).
 */
public class NewTimesItem {
    private String id;
    private String title;
    private String intro;
    private String thumbUrl;

    public NewTimesItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
