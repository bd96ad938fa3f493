package com.evterio.base.business.apiutils;

import android.text.TextUtils;

import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries one page of a comment tree. The reply is {code, data:{results:[CommentInfo],
 * totalRecord}}.
 */
public class QueryCommentsUtils {

    public static final String PAGE_SIZE = "10";

    /**
     * sid is the commented content; pid and commentId narrow the tree to one comment's replies;
     * commentTimeStamp is the paging cursor of the previous page, so page 1 (newest first) goes
     * without it. Empty values are not sent.
     */
    public static void queryTreeComments(String sid, String pid, String commentId, boolean isLiveDetails,
                                         int pageNo, String commentTimeStamp,
                                         DefaultHttpCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        putIfPresent(params, "sid", sid);
        putIfPresent(params, "pid", pid);
        putIfPresent(params, "commentId", commentId);
        putIfPresent(params, "commentTimeStamp", pageNo > 1 ? commentTimeStamp : null);
        params.put("isLive", isLiveDetails ? "yes" : "no");
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum", PAGE_SIZE);
        params.put("companyId", OnAirConsts.COMPANY_ID);
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.queryTreeComments(), params, callback);
    }

    private static void putIfPresent(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
