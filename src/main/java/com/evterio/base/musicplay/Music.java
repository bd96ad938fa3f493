/*
 * Describes one playable track as a mutable bean: PlayService hands path to MediaPlayer, and
 * Notifier shows title. Every field is null until set, and Type has NEWS as its one value.
 */
package com.evterio.base.musicplay;

/**
 * A track for PlayService: id (the news docId for NEWS), title, cover and the audio url.
 */
public class Music {

    public enum Type {
        NEWS
    }

    private String id;
    private String title;
    private String coverPath;
    /**
     * Passed straight to MediaPlayer.setDataSource in PlayService.play, so it must be a source
     * MediaPlayer can open; a failure there stops playback.
     */
    private String path;
    private Type type;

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

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
