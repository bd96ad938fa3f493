/*
 * The view calls queryTvRadioPrograms with the request params; the reply comes back on the
 * callback thread chosen by DefaultHttpManager. Both the success and the error path end in one
 * queryTvRadioProgramsSuccess call, with a list or with null, as long as the view is still
 * attached.
 */
package com.evterio.news.page.tv.list;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BasePresenter;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.Map;

/**
 * Loads a channel's schedule for one day: params {rid, date yyyy-MM-dd}, reply {code, data:[ProgrammeInfo]}.
 */
public class ProgrammePresenter extends BasePresenter<ProgrammeContract.ProgrammeView> {

    public void queryTvRadioPrograms(Map<String, String> params) {
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryTvRadioPrograms(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The view may have detached while the request was in flight; the reply is then
                // dropped without parsing.
                if (!isViewAttached()) {
                    return;
                }
                // Stays null for a non-zero code or a missing data array, so the view treats a bad
                // reply the same way as a failed request.
                ArrayList<ProgrammeInfo> list = null;
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0 && result.getJSONArray("data") != null) {
                    // Copied into an ArrayList because the view method takes that type rather than
                    // the List that parseArray returns.
                    list = new ArrayList<>(JSON.parseArray(result.getJSONArray("data").toJSONString(), ProgrammeInfo.class));
                }
                getView().queryTvRadioProgramsSuccess(list);
            }

            @Override
            public void onResponseError(Throwable error) {
                // An error also reports null, so the view has a single method for ending its
                // loading state.
                if (isViewAttached()) {
                    getView().queryTvRadioProgramsSuccess(null);
                }
            }
        });
    }
}
