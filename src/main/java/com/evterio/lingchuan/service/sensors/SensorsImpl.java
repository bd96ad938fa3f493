/*
 * Implements `ISensors` by turning each user action into one
 * `SensorsDataAPI.sharedInstance().track` call, with a fresh `JSONObject` of properties and an
 * event name taken from `SensorsEvent`. The older camelCase events send only their arguments. The
 * navigation, service, interaction and module events also send the platform and app name. Several
 * of them share click context through `SpManager`: `clickNavigation` stores "click_top_menu" and
 * `clickModel` stores "click_module". `clickNavigation`, `clickAction` and `clickModel` read these
 * keys and "click_menu" back, so a later event carries the context of earlier clicks. A
 * `JSONException` is caught and printed, so the event is dropped without reaching the caller.
 */
package com.evterio.lingchuan.service.sensors;

import android.util.Log;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsImpl implements ISensors {
    private static final String TAG = "SensorsImpl";
    /**
     * Sends the register event with the phone number as its only property.
     */
    @Override
    public void register(String phoneNumber) {
        try {
            // A new object per call keeps properties from one event out of the next.
            JSONObject properties = getObject();
            properties.put("phoneNumber", phoneNumber);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.REGISTER, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginType(String loginType) {
        try {
            JSONObject properties = getObject();
            properties.put("loginType", loginType);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.LOGIN, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @Deprecated
    public void clickMainColumn(String columnName, int columnIndex) {
        try {
            JSONObject properties = getObject();
            properties.put("columnName", columnName);
            // `columnIndex` is put as an int, so it reaches the SDK as a number rather than a
            // string.
            properties.put("columnIndex", columnIndex);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.MAIN_COLUMN_CLICK, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickRecommendColumn(String content, int contentIndex) {
        try {
            JSONObject properties = getObject();
            properties.put("content", content);
            properties.put("contentIndex", contentIndex);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.RECOMMEND_COLUMN_CLICK, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void readNews(String newsId, String newsType, String newsTitle, String newsReleaseDate) {
        try {
            JSONObject properties = getObject();
            properties.put("newsId", newsId);
            properties.put("newsType", newsType);
            properties.put("newsTitle", newsTitle);
            properties.put("newsReleaseDate", newsReleaseDate);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.NEWS_READ, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickFindColumn(String contentModule, String contentName) {
        try {
            JSONObject properties = getObject();
            properties.put("contentModule", contentModule);
            properties.put("contentName", contentName);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.FIND_COLUMN_CLICK, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void watchVideo(String videoId, String videoTitle, String videoTotalDuration, String videoWatchDuration, String videoReleaseDuration) {
        try {
            JSONObject properties = getObject();
            properties.put("videoId", videoId);
            properties.put("videoTitle", videoTitle);
            properties.put("videoTotalDuration", videoTotalDuration);
            properties.put("videoWatchDuration", videoWatchDuration);
            properties.put("videoReleaseDuration", videoReleaseDuration);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.WATCH_VIDEO, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void watchLive(String liveRoomId, String liveRoomName) {
        try {
            JSONObject properties = getObject();
            properties.put("liveRoomId", liveRoomId);
            properties.put("liveRoomName", liveRoomName);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.WATCH_LIVE, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickGovernment(String governmentType) {
        try {
            JSONObject properties = getObject();
            properties.put("governmentType", governmentType);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.GOVERNMENT_CLICK, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickArea(String area) {
        try {
            JSONObject properties = getObject();
            properties.put("area", area);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.AREA_CLICK, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * `searchNumber` is sent as an int next to the raw search text.
     */
    @Override
    public void search(String searchContent, int searchNumber) {
        try {
            JSONObject properties = getObject();
            properties.put("searchContent", searchContent);
            properties.put("searchNumber", searchNumber);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.SEARCH, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void share(String shareType) {
        try {
            JSONObject properties = getObject();
            properties.put("shareType", shareType);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.SHARE, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickBottomMenu(String menuName) {
        // Logs the menu name before tracking, so the log line appears even if building the
        // properties fails.
        Log.d(TAG, "clickBottomMenu: 底部导航：" + menuName);
        JSONObject properties = null;
        try {
            properties = new JSONObject();
            // Sent under the bottom-menu key; unlike `clickNavigation`, this method stores nothing
            // in `SpManager`.
            properties.put(SensorsEvent.under_navigation_bar_name, menuName);
            properties.put("platform", "Android");
            properties.put(SensorsEvent.APPNAME_STR, SensorsEvent.APPNAME);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.Bottom_NAVBAR_CLICK, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickNavigation(String menuName) {
        Log.d(TAG, "clickNavigation: 顶部导航：" + menuName);
        try {
            // Stored before the event is built, so later `clickAction` and `clickModel` calls
            // report this menu as their top navigation.
            SpManager.getInstance().set("click_top_menu",menuName);
            JSONObject properties = new JSONObject();
            properties.put(SensorsEvent.top_navigation_bar_name,menuName);
            // The bottom-menu value is whatever `SpManager` holds under "click_menu" when this
            // runs, so the event pairs the new top menu with the bottom menu last stored there.
            properties.put(SensorsEvent.under_navigation_bar_name,SpManager.getInstance().get("click_menu"));
            properties.put(SensorsEvent.APPNAME_STR, SensorsEvent.APPNAME);
            properties.put("platform","Android");
            SensorsDataAPI.sharedInstance().track(SensorsEvent.TOP_NAVIGATION_CLICK,properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void clickService(String buttonClassification, String buttonName) {
        Log.d(TAG, "clickService: "+buttonName);
        try {
            JSONObject properties = new JSONObject();
            properties.put("button_classification",buttonClassification);
            properties.put("button_name",buttonName);
            properties.put("platform","Android");
            properties.put(SensorsEvent.APPNAME_STR, SensorsEvent.APPNAME);
            SensorsDataAPI.sharedInstance().track(SensorsEvent.SERVICE_CLICK,properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickAction(String titleId,String titleName,String interactionType) {
        Log.d(TAG, "clickAction: "+interactionType+"  "+titleName);
        try {
            JSONObject properties = new JSONObject();
            properties.put("app_title_id",titleId);
            properties.put("app_title_name",titleName);
            properties.put("interaction_type",interactionType);
            properties.put("platform","Android");
            properties.put(SensorsEvent.APPNAME_STR, SensorsEvent.APPNAME);
            // These three reads attach the last stored bottom menu, top menu and module, so an
            // interaction is credited to the screen area the user last clicked.
            properties.put(SensorsEvent.under_navigation_bar_name,SpManager.getInstance().get("click_menu"));
            properties.put(SensorsEvent.top_navigation_bar_name,SpManager.getInstance().get("click_top_menu"));
            properties.put("operation_position",SpManager.getInstance().get("click_module"));
            SensorsDataAPI.sharedInstance().track(SensorsEvent.ACTION_CLICK,properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickModel(String position,String titleId,String titleName,String value) {
        Log.d(TAG, "clickModel: "+position+"  "+titleName+"  "+value);
        try {
            // Stored up front as the default module; the catch-all branch below replaces it with
            // `value`.
            SpManager.getInstance().set("click_module",position);
            JSONObject properties = new JSONObject();
            // An empty title is replaced with a placeholder before it is put, so the property is
            // never sent empty.
            if (TextUtil.isEmpty(titleName)){
                titleName = "无";
            }
            properties.put("platform","Android");
            properties.put(SensorsEvent.APPNAME_STR, SensorsEvent.APPNAME);
            properties.put(SensorsEvent.under_navigation_bar_name,SpManager.getInstance().get("click_menu"));
            properties.put(SensorsEvent.top_navigation_bar_name,SpManager.getInstance().get("click_top_menu"));
            // `position` is the default; the catch-all branch below puts `value` under this key
            // and overwrites it.
            properties.put("operation_position",position);
            properties.put("app_title_id",titleId);
            properties.put("app_title_name",titleName);
            // Suffixes are tested in order and the first match wins. For example, `position`
            // "首页轮播图" ends with "轮播图", so `value` goes under "rotation_chart" and nothing else
            // changes.
            if (!TextUtil.isEmpty(position)) {
                if (position.endsWith("轮播图")) {
                    properties.put("rotation_chart",value);
                } else if (position.endsWith("滚动广告位")) {
                    properties.put("advertising_space",value);
                }  else if (position.endsWith("新闻列表")) { //新闻列表
                    // The "功能模块" branch that follows adds nothing, so `value` is not sent for that
                    // suffix.
                    properties.put("news_list",value);
                }  else if (position.endsWith("功能模块")) {
                    // 功能模块不附加额外属性
                }  else if (position.endsWith("h5外链")) {
                    properties.put("h5_outer_chain_module_name",value);
                } else {
                    // For any other suffix, `value` replaces `position` both here and in
                    // "click_module". For example, `position` "推荐" with `value` "天气" sends
                    // operation_position "天气", and a later `clickAction` reports "天气".
                    properties.put("operation_position",value);
                    properties.put("functional_module",value);

                    SpManager.getInstance().set("click_module",value);
                }
            }
            SensorsDataAPI.sharedInstance().track(SensorsEvent.MODEL_CLICK,properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new empty object on every call, so `put` calls never reach a shared instance.
     */
    private JSONObject getObject() {
        return new JSONObject();
    }
}
