/*
 * Fetches the tab (channel) list for this section from the server and hands it to a TabListener.
 * requestTabs sends an asynchronous JSON request and parses the body into a TabResult with
 * fastjson. A usable result is stored in channelItems before success is called, and a transport
 * error calls fail. A result that is null, has a non-zero code or has no data list returns early,
 * so neither listener method runs.
 */
package com.evterio.newtimes_center;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;

public class NewTimesTabConfig {

    /**
     * Last list delivered by this instance; null until the first usable response.
     */
    ArrayList<ChannelItem> channelItems;

    public void requestTabs(final TabListener tabListener) {
        String url = Api.getNewTimesTabs();
        DefaultHttpManager.getInstance().callForJsonData(
                1,
                url,
                null, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        TabResult result = JSON.parseObject(response, TabResult.class);
                        Log.e("yzp", "success "+result);
                        if (result == null || result.getCode() != 0 || result.getData() == null){
                            return;
                        }
                        if (result.getData().size() > 0) {
                            // The previous list, already handed to the listener by an earlier
                            // success call, is emptied in place before the new one replaces it.
                            if (channelItems != null) {
                                channelItems.clear();
                            }
                            channelItems = result.getData();
                        } else {
                            // An empty data list still counts as success and is delivered as a
                            // fresh empty list, so listeners see an empty tab set rather than a
                            // failure.
                            channelItems = new ArrayList<>();
                        }
                        if(tabListener != null){
                            tabListener.success(channelItems);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        error.printStackTrace();
                        if(tabListener != null){
                            tabListener.fail();
                        }
                    }
                });
    }

    public interface TabListener{
        void success(ArrayList<ChannelItem> list);
        void fail();
    }
}
