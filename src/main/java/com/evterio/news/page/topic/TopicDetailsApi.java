/*
 * Fetches the details of one topic by id. queryTopicContent chooses the topic or word-mark
 * endpoint, sends the id, parses the reply into TopicDetailsModel and passes its data to the
 * listener. On a request error the listener receives null instead, so callers must handle a null
 * model.
 */
package com.evterio.news.page.topic;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.TopicDetailsModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.Map;

public class TopicDetailsApi {

    /**
     * Sent as the "id" parameter on every query made by this instance.
     */
    private String pId;
    public TopicDetailsApi(String pId){
        this.pId = pId;
    }
    public void queryTopicContent(boolean isTopic,final TopicContentListener listener){
        String url;
        if (isTopic) {
            url = Api.getTopicContent();
        } else {
            url = Api.getWordMarkContent();
        }
        // A capacity of 1 matches the single parameter put into the map.
        Map<String, String> params = new HashMap<>(1);
        params.put("id", pId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(final String responseStr) {
                TopicDetailsModel result = JSON.parseObject(responseStr, TopicDetailsModel.class);
                // With a null listener the request still runs, but its result is dropped.
                if (listener != null) {
                    listener.getTopicDetails(result.getData());
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (listener != null) {
                    listener.getTopicDetails(null);
                }
            }
        });
    }

    /**
     * Receives the parsed data on success and null when the request fails.
     */
    public interface TopicContentListener{
        void getTopicDetails(TopicInfoModel model);
    }
}
