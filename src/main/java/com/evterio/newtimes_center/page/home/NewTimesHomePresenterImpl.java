/*
 * Presenter of the centre home, running two independent requests: one loads the centre config, and
 * one posts a JSON body for source names. Both pass results to the view only while isViewAttached
 * is true, so replies that arrive after the view has detached are dropped. Both show a failure as
 * a toast with the exception's message.
 */
package com.evterio.newtimes_center.page.home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BasePresenter;
import com.evterio.news.model.configmodel.ConfigModel;
import com.evterio.newtimes_center.network.NewTimesApi;

import java.util.HashMap;
import java.util.Map;

public class NewTimesHomePresenterImpl extends BasePresenter<NewTimesHomeContract.NewTimesHomeView> {

    /**
     * The config of the centre saved by the screen that opened it (NEW_TIMES_CENTER_COMPANYID and
     * NEW_TIMES_CENTER_PRODUCTID); params, when given, are sent as well.
     */
    public void queryNewTimesConfig(Map<String, String> params) {
        Map<String, String> map = new HashMap<>();
        // Company and product ids come from preferences and default to "" when absent. putAll
        // below runs after these puts, so caller params with the same keys override them.
        map.put("companyId", SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", ""));
        map.put("productId", SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", ""));
        if (params != null) {
            map.putAll(params);
        }
        DefaultHttpManager.getInstance().callForStringData(1, NewTimesApi.queryNewTimesConfig(), map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // A null parse result, a code other than 0 or a missing data object ends the
                // handler silently: the view gets neither a success call nor a toast.
                if (object == null || object.getIntValue("code") != 0 || object.getJSONObject("data") == null) {
                    return;
                }
                if (isViewAttached()) {
                    getView().queryNewTimesConfigSuccess(object.getObject("data", ConfigModel.class));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (isViewAttached()) {
                    getView().showToast(throwable.getMessage());
                }
            }
        });
    }

    public void queryToSourceName(String json) {
        // The reply goes to the view unparsed, whatever code it carries; reading it is left to
        // queryToSourceNameSuccess.
        DefaultHttpManager.getInstance().postJsonStringForData(2, NewTimesApi.queryToSourceName(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (isViewAttached()) {
                    getView().queryToSourceNameSuccess(response);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (isViewAttached()) {
                    getView().showToast(throwable.getMessage());
                }
            }
        });
    }
}
