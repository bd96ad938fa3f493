/*
 * Sends follow and unfollow requests for one media number and turns each reply into a call on a
 * DataListener. Each request is built from the number and company ids given at construction plus
 * the current user's id. addFocus and cancelFocus post the same JSON body to different addresses,
 * and a reply or an error reaches the listener through the callback. The listener field is read
 * when the reply arrives, not when the request starts, so it must be set before the reply comes or
 * that result is not reported.
 */
package com.evterio.news.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

/**
 * Subscribes the user to a media number (follows it) or cancels that, and reports the result.
 */
public class MediaNumberApi {
    private String mediaNumId;
    private String companyId;
    private DataListener dataListener;

    public MediaNumberApi(String mediaNumId, String companyId) {
        this.mediaNumId = mediaNumId;
        this.companyId = companyId;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void addFocus() {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.attention(), params(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject object = JSON.parseObject(s);
                // Any reply whose code is 0 counts as a follow, whatever its data; any other
                // reply, including a null parse result, goes to focusFail.
                if (object != null && object.getIntValue("code") == 0) {
                    if (dataListener != null) {
                        dataListener.focusStatus(true, true);
                    }
                } else if (dataListener != null) {
                    dataListener.focusFail();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (dataListener != null) {
                    dataListener.focusFail();
                }
            }
        });
    }

    /**
     * The server answers data 1 when a follow was removed; anything else is a failure.
     */
    public void cancelFocus() {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.unsubscribe(), params(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject object = JSON.parseObject(s);
                if (object != null && object.getIntValue("code") == 0 && object.getIntValue("data") == 1) {
                    if (dataListener != null) {
                        // Reports success with isFocus false, through the same listener method
                        // that addFocus calls with true, so one handler can update the follow
                        // state for both.
                        dataListener.focusStatus(true, false);
                    }
                } else if (dataListener != null) {
                    dataListener.cancelFocusFail();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (dataListener != null) {
                    dataListener.cancelFocusFail();
                }
            }
        });
    }

    /**
     * Builds a new body on every call and reads the user id at that moment, so a change of user
     * between calls is picked up.
     */
    private String params() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", companyId);
        jsonObject.put("attentionFansId", mediaNumId);
        return jsonObject.toString();
    }

    public interface DataListener {
        void focusStatus(boolean isSuccess, boolean isFocus);

        void focusFail();

        void cancelFocusFail();
    }
}
