/*
 * Loads the channel tabs for a menu in two requests: the configured tabs first, then the
 * subscribed channels, which are appended after them. The field channelItems carries the first
 * result into the second step. Every response and error path of both requests ends in
 * compareChannels, which hands the listener the merged list and a JSON string that wraps it with
 * code 0. The list passed on is null when neither request yields items.
 */
package com.evterio.news;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.YSLoggerUtil;
import com.evterio.news.model.SubsribedResult;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabConfig {

    private static final String TAG = TabConfig.class.getSimpleName();
    /**
     * Merged result of the two requests; HomeFragment creates a new TabConfig for each request, so
     * this starts out null there.
     */
    private ArrayList<ChannelItem> channelItems;

    public interface TabListener {
        /**
         * data is the merged list wrapped in a JSON object, and channelItems is the same list,
         * which may be null.
         */
        void success(String data, ArrayList<ChannelItem> channelItems);
    }

    /**
     * 请求配置tab
     */
    public void requestTabs(String menuId, TabListener tabListener) {
        String url = Api.queryPageByMenuId();
        YSLoggerUtil.e(TAG, "获取新闻配置的顶部导航URL--->>>" + url);
        Map<String, String> map = new HashMap<>(2);
        map.put("menuId", menuId);
        YSLoggerUtil.e(TAG, "获取新闻配置的顶部导航Param--->>>" + map.toString());
        DefaultHttpManager.getInstance().callForJsonData(1, url, (Map) map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                YSLoggerUtil.e(TAG, "获取新闻配置的顶部导航成功响应--->>>" + response);
                TabResult result = JSON.parseObject(response, TabResult.class);
                // Only a code of 0 with a non-empty list counts as configured tabs.
                if (result != null && result.getCode() == 0) {
                    ArrayList<ChannelItem> data = result.getData();
                    // A failed or empty result drops the previous list. When the list is replaced,
                    // the old one is cleared in place, which also empties it for anyone holding
                    // it.
                    if (data != null && !data.isEmpty()) {
                        if (channelItems != null) {
                            channelItems.clear();
                        }
                        channelItems = data;
                        queryBackChannels(menuId, tabListener);
                        return;
                    }
                }
                channelItems = null;
                // The subscribed channels are queried whatever the first result was, also on a
                // network error below.
                queryBackChannels(menuId, tabListener);
            }

            @Override
            public void onResponseError(Throwable error) {
                YSLoggerUtil.e(TAG, "获取新闻配置的顶部导航错误响应--->>>" + error.getMessage());
                channelItems = null;
                queryBackChannels(menuId, tabListener);
            }
        });
    }

    /**
     * 查询已订阅的导航
     */
    private void queryBackChannels(String menuId, TabListener tabListener) {
        String url = Api.querySubscribeMenuColumn();
        YSLoggerUtil.e(TAG, "获取已订阅的导航URL--->>>" + url);
        Map<String, String> map = new HashMap<>(2);
        map.put("menuId", menuId);
        YSLoggerUtil.e(TAG, "获取已订阅的导航Param--->>>" + map.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, (Map) map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                YSLoggerUtil.e(TAG, "获取已订阅的导航成功响应--->>>" + response);
                SubsribedResult result = JSON.parseObject(response, SubsribedResult.class);
                if (result != null && result.getCode() == 0) {
                    ArrayList<ChannelItem> data = result.getData();
                    if (data != null && !data.isEmpty()) {
                        // When the configured request gave nothing, the subscribed channels alone
                        // make up the list.
                        if (channelItems == null) {
                            channelItems = new ArrayList<>();
                        }
                        // Subscribed channels go after the configured ones; for example, 5
                        // configured and 2 subscribed give 7 tabs, with the subscribed two last.
                        channelItems.addAll(data);
                    }
                }
                compareChannels(tabListener);
            }

            @Override
            public void onResponseError(Throwable error) {
                YSLoggerUtil.e(TAG, "获取已订阅的导航失败响应--->>>" + error.getMessage());
                compareChannels(tabListener);
            }
        });
    }


    /**
     * 将合并后的导航数据回调给监听者
     */
    private void compareChannels(TabListener tabListener) {
        // The wrapper always reports code 0 and the same message, even when both requests failed;
        // only a null or empty data list shows that.
        JSONObject result = new JSONObject();
        result.put("data", channelItems);
        result.put("code", 0);
        result.put("message", "处理成功");
        String data = result.toString();
        // A null listener is skipped, and the merged list stays in the field either way.
        if(tabListener!=null){
            tabListener.success(data, channelItems);
        }
    }

}
