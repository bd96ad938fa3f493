package com.evterio.news.network;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The comment settings of the detail pages and the comment count of a content.
 */
public class CommentApi {

    /**
     * Reply {code, data: {docDetailPage, share}} (configmodel.ConfigResult).
     */
    public static void requestCommentConfig(DefaultHttpCallback<String> callback) {
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryCommentConfig(), null, callback);
    }

    /**
     * Reply {code, data: {num}}.
     */
    public static void getCommentSizeTaskNew(String docId, DefaultHttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("docId", docId);
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryCommentCount(), params, callback);
    }
}
