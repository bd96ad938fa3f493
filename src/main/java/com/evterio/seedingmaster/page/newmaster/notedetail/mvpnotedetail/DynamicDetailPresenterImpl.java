/*
 * Wraps the HTTP calls of the dynamic detail page around DefaultHttpManager and passes their
 * results to the attached DynamicDetailView. Each reply arrives as a raw string and is parsed with
 * fastjson. It counts as good only when its code is 0 and it carries data. The detail and comment
 * calls post a JSON body that the caller builds, while the circle and view-count calls send a
 * string map. The presenter keeps no state beyond the view attachment it inherits, so the calls
 * can run in any order and may overlap.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BasePresenter;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a dynamic, its comment tree and its circle. Answers arriving after the page closed are
 * dropped.
 */
public class DynamicDetailPresenterImpl extends BasePresenter<DynamicDetailConstant.DynamicDetailView> {

    /**
     * json: {docid, isNew}. A reply without a detail calls queryDetailFailed.
     */
    public void queryContentByDocId(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryContentByDocId(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The attach check comes before parsing, so a reply that arrives after the page
                // closed is never parsed and never touches a detached view.
                if (!isViewAttached()) {
                    return;
                }
                ContentDetailResult result = JSON.parseObject(response, ContentDetailResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    getView().queryDetailSuccess(result.getData());
                } else {
                    // A null parse result, from an empty or unparsable body, passes an empty
                    // message, so the view's failure path still runs.
                    getView().queryDetailFailed(result != null ? result.getMessage() : "");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (isViewAttached()) {
                    getView().queryDetailFailed(error.getMessage());
                }
            }
        });
    }

    /**
     * json: {sid, pid, pageNum, currentPage, [commentTimeStamp], [commentId], ...}. A failed
     * request ends the refresh or load-more as failed.
     */
    public void queryTreeComments(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.queryTreeComments(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                CommentTreeResult result = JSON.parseObject(response, CommentTreeResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    // The page's results and the total record count go to the view together.
                    getView().queryCommentsSuccess(result.getData().getResults(), result.getData().getTotalRecord());
                } else {
                    // A non-zero code or missing data is reported as an empty success with total
                    // 0, not as a failure. Only a network error reaches showFinish(false).
                    getView().queryCommentsSuccess(null, 0);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (isViewAttached()) {
                    getView().showFinish(false);
                }
            }
        });
    }

    /**
     * The circle of the dynamic, for its company id. Nothing is reported for an empty id or a
     * failure.
     */
    public void getCircleDetails(String circleId) {
        // Null and "" both return before any request is made.
        if (circleId == null || circleId.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        DefaultHttpManager.getInstance().callForStringData(1, Api.getCircleDetails(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The reply is parsed as a generic JSONObject, so only code is read before the
                // data field is mapped. Here the attach check comes after parsing, unlike the
                // other two calls.
                JSONObject result = JSON.parseObject(response);
                if (isViewAttached() && result != null && result.getIntValue("code") == 0) {
                    // The data field is taken as a JSON string and parsed a second time into
                    // CircleListInfo.
                    getView().queryCircleDetailsSuccess(JSON.parseObject(result.getString("data"), CircleListInfo.class));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
            }
        });
    }

    /**
     * Counts a view of the dynamic docId, with id being the viewed item and userId its author.
     */
    public void addPv(String docId, String id, String userId) {
        // All three values go in as given, with no empty check.
        Map<String, String> params = new HashMap<>();
        params.put("docId", docId);
        params.put("id", id);
        params.put("userId", userId);
        // Both callbacks are empty, so the count is fire-and-forget and the view learns nothing of
        // success or failure.
        DefaultHttpManager.getInstance().callForStringData(1, Api.addPv(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
            }

            @Override
            public void onResponseError(Throwable error) {
            }
        });
    }
}
