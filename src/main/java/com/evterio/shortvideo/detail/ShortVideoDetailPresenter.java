/*
 * Sends a follow request and hands the outcome to the detail view. The reply arrives
 * asynchronously, so each callback first checks that the view is still attached. A reply whose
 * code is 0 calls attentionSuccess. Anything else, including an unreadable reply or a failed
 * request, shows a toast.
 */
package com.evterio.shortvideo.detail;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BasePresenter;

/**
 * Follows the author of a short video.
 */
public class ShortVideoDetailPresenter extends BasePresenter<ShortVideoDetailConst.ShortVideoDetailView> {

    /**
     * json is {fansId, companyId, attentionFansId}; code 0 means followed.
     */
    public void attention(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.attention(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The screen may have closed before the reply arrives; getView() is not used then.
                if (!isViewAttached()) {
                    return;
                }
                JSONObject result = null;
                try {
                    result = JSON.parseObject(response);
                } catch (Exception e) {
                    // An unreadable reply counts as a failure.
                }
                // fastjson's getIntValue gives 0 for a missing key, so a reply without a code
                // reads as success here.
                if (result != null && result.getIntValue("code") == 0) {
                    getView().attentionSuccess();
                } else {
                    String message = result == null ? null : result.getString("message");
                    // The server's message is shown when it is non-empty; otherwise, and when the
                    // reply could not be parsed, a fixed failure text is shown.
                    getView().showToast(TextUtils.isEmpty(message) ? "关注失败" : message);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (isViewAttached()) {
                    getView().showToast("关注失败");
                }
            }
        });
    }
}
