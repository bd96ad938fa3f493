/*
 * Implements the invitation presenter by posting the caller's JSON string unchanged and turning
 * each reply into one view callback. Every callback first checks getView(), so a reply that
 * arrives after the view is gone does nothing.
 */
package com.evterio.usercenter.mynotices;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BasePresenter;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.network.Api;

/**
 * Loads the circles the user is invited to and accepts an invitation.
 */
public class MyNoticesPresenterImpl extends BasePresenter<MyNoticesConstant.MyNoticesView> implements MyNoticesConstant.MyNoticesPresenter {

    @Override
    public void getCirclesByFansId(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getCirclesByFansId(), json, new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult result) {
                // A missing view means the screen has detached; returning early avoids calling
                // into it.
                if (getView() == null) {
                    return;
                }
                // Success needs code 0 and a data object; the result list inside data is passed on
                // as it is.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    getView().queryManagerCirclesSuccess(result.getData().getResults());
                } else {
                    getView().showFinish(false);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().showFinish(false);
                }
            }
        });
    }

    @Override
    public void bindMember2Circle(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.bindMember2Circle(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                // The reply is read as a generic JSON object, and only code 0 counts as success.
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getIntValue("code") == 0) {
                    getView().setManagerSuccess();
                } else {
                    // On failure the toast comes before setManagerFailed, and it shows the
                    // server's message when there is one.
                    getView().showToast(object != null && object.getString("message") != null ? object.getString("message") : "操作失败");
                    getView().setManagerFailed();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().showToast("操作失败");
                    getView().setManagerFailed();
                }
            }
        });
    }
}
