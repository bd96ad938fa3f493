/*
 * Each public method maps one user action to its actionType string and hands the StatisticsInfo to
 * addActionLog. addActionLog posts it as JSON to the action-log URL without waiting for the reply.
 * Responses and errors are only written to the log, and a null info sends nothing.
 */
package com.evterio.lingchuan.service.log;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.lingchuan.network.Api;

/**
 * Sends user actions (page views, shares, likes, follows, collections, logins) to the action log.
 * Each call posts the StatisticsInfo fields with the action type and returns at once; the reply is
 * only logged, and a null info sends nothing.
 */
public class LogImpl implements ILog {

    @Override
    public void addActionLogByPv(StatisticsInfo info) {
        addActionLog("pv", info);
    }

    @Override
    public void addActionLogByShare(StatisticsInfo info) {
        addActionLog("share", info);
    }

    @Override
    public void addActionLogByLike(StatisticsInfo info) {
        addActionLog("like", info);
    }

    @Override
    public void addActionLogByAttention(StatisticsInfo info) {
        addActionLog("attention", info);
    }

    @Override
    public void addActionLogByKeep(StatisticsInfo info) {
        addActionLog("keep", info);
    }

    @Override
    public void addActionLogByLogin(StatisticsInfo info) {
        addActionLog("login", info);
    }

    private void addActionLog(final String actionType, StatisticsInfo info) {
        if (info == null) {
            return;
        }
        // fastjson turns the info's properties into a JSON object. actionType is added afterwards,
        // so it replaces any property of the same name.
        JSONObject params = (JSONObject) JSON.toJSON(info);
        params.put("actionType", actionType);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.addActionLog(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The reply is logged as it is; a non-zero code is not treated as a failure.
                Log.d("TAG", "/addActionLog " + actionType + ": " + response);
            }

            @Override
            public void onResponseError(Throwable t) {
                // The throwable may be null, so its message is read only when one is present.
                Log.e("TAG", "/addActionLog " + actionType + " error: " + (t != null ? t.getMessage() : null));
            }
        });
    }
}
