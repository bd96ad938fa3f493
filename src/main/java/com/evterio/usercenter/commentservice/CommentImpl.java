/*
 * Sends a comment-deletion request and reduces the outcome to one boolean for the caller.
 * deleteComment posts the caller's JSON string to the delete endpoint through the shared HTTP
 * manager singleton. The anonymous callback then maps the reply: a non-null result with code 0
 * reports true, while a null result, any other code or a request error reports false.
 */
package com.evterio.usercenter.commentservice;

import android.util.Log;

import com.evterio.base.business.model.InfluenceNumResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IComment;
import com.evterio.usercenter.network.Api;

public class CommentImpl implements IComment {

    @Override
    public void deleteComment(String params, CommentDeleteCallback callback) {
        String url = Api.deleteComment();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        // The params string is sent as it is; nothing here builds or checks the JSON, so the
        // caller owns its format.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params,
                new DefaultHttpCallback<InfluenceNumResult>() {
                    @Override
                    public void handleResponse(InfluenceNumResult data) {
                        Log.d("yzp", "---- data:" + (data != null ? data.getCode() + ", message:" + data.getMessage() : null));
                        // Every branch guards callback against null, so a caller may pass null
                        // when it does not need the outcome.
                        if (data != null) {
                            if (data.getCode() == 0) {
                                if (callback != null) {
                                    callback.onDelete(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onDelete(false);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onDelete(false);
                            }
                        }

                    }
                    @Override
                    public void onResponseError(Throwable e) {
                        e.printStackTrace();
                        Log.e("yzp", String.valueOf(e.getMessage()));
                        if (callback != null) {
                            callback.onDelete(false);
                        }
                    }
                });
    }
}
