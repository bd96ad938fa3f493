/*
 * Holds one listener. tvPlusQueryPage sends the type as a text param; on a reply with code 0 and a
 * data array, it converts the array to LiveInfoModel objects and hands them to the listener. A
 * reply with another code, no data or a network error is never reported, so a caller cannot rely
 * on a callback to end a loading state.
 */
package com.evterio.news.page.tv.tab;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the TV (type 0) or radio (type 1) channels: reply {code, data:[LiveInfoModel]}. The
 * listener hears only a successful load.
 */
public class TvNewListApi {
    private MastNoteListener listener;

    public TvNewListApi() {
    }

    public void setListener(MastNoteListener listener) {
        this.listener = listener;
    }

    public void tvPlusQueryPage(int type) {
        Map<String, String> params = new HashMap<>();
        // The params map holds only strings, so the type is sent as text: 0 becomes "0".
        params.put("type", String.valueOf(type));
        DefaultHttpManager.getInstance().callForStringData(1, Api.tvPlusQueryPage(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0 && result.getJSONArray("data") != null) {
                    // The data array is serialised back to text and parsed again as LiveInfoModel
                    // objects.
                    List<LiveInfoModel> list = JSON.parseArray(result.getJSONArray("data").toJSONString(), LiveInfoModel.class);
                    // Parsing happens even without a listener; the result is then discarded.
                    if (listener != null) {
                        listener.onSuccess(list);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // Only logged; the listener has no failure method.
                error.printStackTrace();
            }
        });
    }

    public interface MastNoteListener {
        void onSuccess(List<LiveInfoModel> list);
    }
}
