package com.evterio.add_comment;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.List;

/**
 * Posts a comment or a reply built from the bundle the detail screens hand to the comment dialogs.
 * Every bundle value goes into the body under its own key; the text, the picture urls and the
 * commenting user are added.
 */
class CommentPoster {

    interface Callback {
        void onResult(boolean success, String message);
    }

    static void post(Bundle args, String content, List<String> images, final Callback callback) {
        JSONObject body = new JSONObject();
        if (args != null) {
            for (String key : args.keySet()) {
                body.put(key, args.get(key));
            }
        }
        IUserData userData = IService.getService(IUserData.class);
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis());
        body.put("content", content);
        body.put("images", images);
        body.put("doCommentId", userData.getUserId());
        body.put("doCommentName", userData.getNickName());
        body.put("doCommentPortrait", userData.getUserHead());
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommentApi.addComment(), body.toJSONString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject result = null;
                        try {
                            result = JSON.parseObject(response);
                        } catch (Exception e) {
                            // An unreadable reply counts as a failure.
                        }
                        if (result != null && result.getIntValue("code") == 0) {
                            callback.onResult(true, null);
                        } else {
                            callback.onResult(false, result == null ? null : result.getString("message"));
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        callback.onResult(false, null);
                    }
                });
    }
}
