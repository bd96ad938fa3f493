/*
 * Fetches one page of a post's comment tree and turns each comment into a type-2 DetailItemModel.
 * queryCommentList sends the request, and the reply, good or bad, comes back through the
 * DetailListener with the page number that was asked for. The listener must be set before the
 * reply arrives, or the result is dropped.
 */
package com.evterio.seedingmaster.page.notedetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the top-level comments of a post, ten a page, as type-2 detail rows.
 */
public class NoteDetailApi {

    private final String postId;
    private DetailListener listener;

    public NoteDetailApi(String postId) {
        this.postId = postId;
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    /**
     * A reply with a code other than 0 counts as an empty page; a failed request calls onError.
     */
    public void queryCommentList(final int page) {
        JSONObject params = new JSONObject();
        // The access token from OnAirConsts and the current time in milliseconds go with every
        // request.
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        // The post id fills both sid and pid.
        params.put("sid", postId);
        params.put("pid", postId);
        params.put("currentPage", page);
        // The page size is fixed at 10, and currentPage is the caller's number as given.
        params.put("pageNum", 10);
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.queryTreeComments(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The list starts empty, so any failed check below still yields an empty list
                // rather than null.
                List<DetailItemModel> items = new ArrayList<>();
                CommentTreeResult result = JSON.parseObject(response, CommentTreeResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults() != null) {
                    for (CommentInfo info : result.getData().getResults()) {
                        DetailItemModel item = new DetailItemModel();
                        // Type 2 makes NoteDetailAdapter render the row as a CommentView.
                        item.setType(2);
                        item.setCommentInfo(info);
                        items.add(item);
                    }
                }
                if (listener != null) {
                    // The page is echoed back so the listener can tell which request answered.
                    listener.onSuccess(page, items);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (listener != null) {
                    listener.onError(page);
                }
            }
        });
    }

    /**
     * Reported on the HTTP callback; onError carries only the page, not the cause.
     */
    public interface DetailListener {
        void onSuccess(int page, List<DetailItemModel> list);

        void onError(int page);
    }
}
