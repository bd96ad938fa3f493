/*
 * Requests one page of a tab's channels and reports it to the registered GetTvListListener along
 * with the page number the caller passed in. A reply is handed on only when its code is 0 and it
 * carries a data array; every other reply, and a failed request, reports loadFailed for that page.
 */
package com.evterio.tvandradio;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.tvandradio.model.TvItemModel;

import java.util.List;
import java.util.Map;

/**
 * Pages of the channels of one TV or radio tab.
 */
public class TvListApi {

    /**
     * Set once by the owner; when it is null, results are dropped.
     */
    private GetTvListListener listListener;

    public void setListListener(GetTvListListener listener) {
        listListener = listener;
    }

    /**
     * params: currentPage, pageNum and id (the tab id).
     */
    public void queryLive4page(Map<String, String> params, final int page) {
        // The page number is captured so that the listener learns which page each reply belongs
        // to.
        DefaultHttpManager.getInstance().callForStringData(1, TvApi.queryLive4page(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if (listListener == null) {
                    return;
                }
                // A missing code reads as 0 through getIntValue, so the data array is what decides
                // between success and failure here.
                if (object == null || object.getIntValue("code") != 0 || object.getJSONArray("data") == null) {
                    listListener.loadFailed(page);
                    return;
                }
                // Each element of data is mapped onto a TvItemModel; an empty array gives an empty
                // list, which loadSucceess treats as no channels.
                List<TvItemModel> list = object.getJSONArray("data").toJavaList(TvItemModel.class);
                listListener.loadSucceess(page, list);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (listListener != null) {
                    listListener.loadFailed(page);
                }
            }
        });
    }

    public interface GetTvListListener {
        void loadFailed(int page);

        void loadSucceess(int page, List<TvItemModel> list);
    }
}
