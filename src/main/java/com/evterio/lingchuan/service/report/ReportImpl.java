/*
 * startReport builds one JSON body from the ReportInfo fields plus the access token, the send time
 * and the logged-in user id, and posts it to the report URL. The reply or error is only written to
 * the log.
 */
package com.evterio.lingchuan.service.report;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.lingchuan.network.Api;

/**
 * Sends a report on a piece of content. Fire and forget: the caller tells the user at once, so the
 * reply is only logged.
 */
public class ReportImpl implements IReport {

    @Override
    public void startReport(ReportInfo info) {
        // A null info returns without sending anything and without telling the caller.
        if (info == null) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // The time stamp is taken at send time, in milliseconds.
        params.put("timeStamp", System.currentTimeMillis());
        params.put("companyId", info.companyId);
        params.put("contentId", info.contentId);
        params.put("contentType", info.contentType);
        params.put("desc", info.desc);
        params.put("type", info.type);
        params.put("circleId", info.circleId);
        // The reporter is the logged-in user, read from IUserData rather than from info.
        params.put("userId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.addReport(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The reply is logged without checking its code.
                Log.d("TAG", "/addReport " + response);
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "/addReport error: " + (t != null ? t.getMessage() : null));
            }
        });
    }
}
