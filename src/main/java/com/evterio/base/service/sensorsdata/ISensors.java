/*
 * Declares the analytics events the app reports: login and registration type, shares, searches
 * with a count, clicks on navigation, columns, menus, services, areas and branches, and views of
 * news, videos and live streams. It holds only signatures, so each implementation decides how and
 * where the events are sent.
 */
package com.evterio.base.service.sensorsdata;

/**
 * 神策埋点
 */

public interface ISensors {
    void loginType(String type);
    void register(String type);
    void share(String type);
    void search(String type, int count);
    void clickNavigation(String name);
    void clickFindColumn(String columnName, String columnId);
    void clickRecommendColumn(String columnName, int position);
    void clickMainColumn(String columnName, int position);
    void readNews(String newsId, String newsTitle, String newsType, String columnName);
    /**
     * Duration is a String, unlike the int positions used by the column clicks, so callers format
     * it before passing it.
     */
    void watchVideo(String newsId, String videoTitle, String videoType, String columnName, String
            videoDuration);
    void watchLive(String newsId, String activityTitle);
    void clickBottomMenu(String menuName);
    void clickService(String buttonClassification, String buttonName);
    void clickModel(String position, String titleId, String titleName, String value);
    void clickAction(String titleId, String titleName, String interactionType);
    void clickArea(String area);
    void clickGovernment(String branchName);
}
