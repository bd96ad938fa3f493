/*
 * Constant strings for Sensors Analytics tracking: event names passed as the first argument of
 * `track`, property keys, and the fixed app name value that `SensorsImpl` sends.
 */
package com.evterio.lingchuan.service.sensors;

/**
 * sensors 埋点事件
 */
public class SensorsEvent {
    /**
     * Key and value are put together as a pair on each snake_case event that `SensorsImpl` sends.
     */
    public static final String APPNAME_STR = "app_name";
    public static final String APPNAME = "掌上太谷";
    /**
     * These two are property keys rather than event names; `SensorsImpl` uses them to label which
     * top and bottom menu an event came from.
     */
    public static final String top_navigation_bar_name = "top_navigation_bar_name";//顶部导航栏名称
    public static final String under_navigation_bar_name = "under_navigation_bar_name";//底部导航栏名称
    public static final String LOGIN = "login";// 登录
    public static final String REGISTER = "register";// 注册
    public static final String MAIN_COLUMN_CLICK = "mainColumnClick";// 点击主栏目
    public static final String RECOMMEND_COLUMN_CLICK = "recommendColumnClick";// 点击推荐位栏目
    public static final String NEWS_READ = "newsRead";// 阅读新闻
    public static final String FIND_COLUMN_CLICK = "findColumnClick";// 点击发现栏目
    public static final String WATCH_VIDEO = "watchVideo";// 观看视频
    public static final String WATCH_LIVE = "watchLive";// 观看直播
    public static final String GOVERNMENT_CLICK = "governmentClick";// 点击政务栏目
    public static final String AREA_CLICK = "areaClick";// 点击县域频道
    public static final String SEARCH = "search";// 搜索
    public static final String SHARE = "share";// 分享
    /**
     * The camelCase events above carry only their own arguments; the snake_case events from here
     * down also carry the platform and app name properties.
     */
    public static final String Bottom_NAVBAR_CLICK = "click_under_navigation_bar";// 点击底部导航

    /**
     * sensors 我的服务页面
     */
    public static final String SERVICE_CLICK = "click_service_page";// 我的服务
    public static final String ACTION_CLICK = "click_interact";// 点击互动
    public static final String MODEL_CLICK = "click_home_operation_position";//点击首页功能模块

    public static final String TOP_NAVIGATION_CLICK = "click_top_navigation_bar";// 点击顶部导航栏
}
