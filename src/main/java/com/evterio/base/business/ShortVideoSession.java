/*
 * Holds the short-video list, the tapped position and the paging values in one process-wide
 * singleton. The list screen writes them and the detail screen reads them. The setter keeps the
 * list reference itself, so changes either screen makes to the list are seen by the other.
 */
package com.evterio.base.business;

import com.evterio.base.business.model.ShortVideoInfoModel;

import java.util.List;

/**
 * Hands the short-video list, the tapped position and the paging state from a list screen to the
 * swiping detail screen.
 */
public class ShortVideoSession {

    private static final ShortVideoSession INSTANCE = new ShortVideoSession();

    /**
     * There is no reset, so each value stays until the next setter call overwrites it.
     */
    private List<ShortVideoInfoModel> playList;
    private int currentPosition;
    private int pageNum;
    private int page;

    private ShortVideoSession() {
    }

    public static ShortVideoSession getInstance() {
        return INSTANCE;
    }

    public List<ShortVideoInfoModel> getPlayList() {
        return playList;
    }

    public void setPlayList(List<ShortVideoInfoModel> playList) {
        this.playList = playList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
