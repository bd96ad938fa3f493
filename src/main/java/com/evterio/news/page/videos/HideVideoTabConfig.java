/*
 * Fetches the video page's tab configuration from the address given by Api.queryHidePage, parses
 * the JSON body into a TabResult and keeps only the channels whose names equal one of four fixed
 * strings. requestTabs returns at once, and the outcome reaches the caller only through a
 * TabListener. success gets the filtered list. error covers four cases: a null parse result, a
 * non-zero code, empty data, and a transport failure. A null listener is allowed on every path.
 */
package com.evterio.news.page.videos;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.List;

public class HideVideoTabConfig
{
    /**
     * The listener may be null, and every callback site checks it before use; nothing is returned,
     * so the caller learns the result only through the listener.
     */
    public void requestTabs(final TabListener tabListener){

        final String url = Api.queryHidePage();
        DefaultHttpManager.getInstance().callForJsonData(1, url, null,
                new DefaultHttpCallback<String>() {

                    @Override
                    public void handleResponse(String response) {
                        TabResult result = JSON.parseObject(response, TabResult.class);
                        Log.e("yzp","success "+result);
                        // A null parse result falls through to the outer else and is reported as
                        // an error.
                        if(result!=null){

                            // Only code 0 counts as success; any other code reports an error
                            // without looking at the data.
                            if(result.getCode()==0){
                                if(result.getData()!=null && result.getData().size()>0){
                                    List<ChannelItem> tabs = result.getData();
                                    // Output keeps the server's order, and each item is added at
                                    // most once because a name can equal only one of the
                                    // constants. For example, server items [A, X, B] where only A
                                    // and B match give [A, B]. If nothing matches, success is
                                    // still called, with an empty list, rather than error.
                                    List<ChannelItem> tabList = new ArrayList<>();
                                    if(tabs!=null&&tabs.size()>0){
                                        // keep only the tabs shown on the video page
                                        for(ChannelItem channelItem : tabs){
                                            if("\u77ed\u89c6\u9891".equals(channelItem.getName()))
                                                tabList.add(channelItem);
                                            if("\u6df3\u5b89\u65b0\u95fb".equals(channelItem.getName()))
                                                tabList.add(channelItem);
                                            if("\u793e\u6559\u4e13\u9898".equals(channelItem.getName()))
                                                tabList.add(channelItem);
                                            if("\u6df3\u5b89\u5f71\u89c6".equals(channelItem.getName()))
                                                tabList.add(channelItem);
                                        }
                                        if(tabListener!=null)
                                            tabListener.success(tabList);
                                    }else{
                                        if(tabListener!=null){
                                            tabListener.error();
                                        }
                                    }
                                }else{
                                    if(tabListener!=null)
                                        tabListener.error();
                                }
                            }else{
                                if(tabListener!=null)
                                    tabListener.error();
                            }

                        }else{
                            if(tabListener!=null)
                                tabListener.error();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable exception) {
                        // Network or HTTP failures end here; the stack trace is printed and the
                        // listener gets error with no detail about the cause.
                        exception.printStackTrace();
                        if(tabListener!=null)
                            tabListener.error();
                    }
                });
    }

    /**
     * Each path through requestTabs ends in a single call to one of these two methods.
     */
    public interface TabListener{
        void success(List<ChannelItem> tabs);
        void error();
    }
}
