/*
 * Holds the query parameters for one level of a comment tree, fetches one page, and turns the
 * response into listener calls. Owners set sid and pid with setId, optionally set commentId and
 * commentTimeStamp as paging cursors, then call queryCommentList. These fields persist between
 * calls, so each request uses whatever was set last. A parsed response ends in onSuccess, with
 * rows and a total or with null and 0; a failed request ends in onError.
 */
package com.evterio.comment_layout;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;

import java.util.List;

public class CommentTreeApi {
    private String sid;
    private String pid;
    private String commentId;
    private String commentTimeStamp;
    private boolean isLiveDeatails;
    private CommentListener listener;

    /**
     * The flag is stored and passed unchanged into every query.
     */
    public CommentTreeApi(String id, boolean flag) {
        this.sid = id;
        this.isLiveDeatails = flag;
    }

    public void setId(String sid, String pid) {
        this.sid = sid;
        this.pid = pid;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentTimeStamp(String commentTimeStamp) {
        this.commentTimeStamp = commentTimeStamp;
    }

    public void queryCommentList(int pageNo) {
        // pageNo is captured by the callback, so each answer carries the page it was requested
        // for.
        QueryCommentsUtils.queryTreeComments(sid, pid, commentId, isLiveDeatails, pageNo, commentTimeStamp, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String commentResult) {
                CommentTreeResult result = JSON.parseObject(commentResult, CommentTreeResult.class);
                // Success needs a parsed result, non-null data and code 0. Anything else is
                // reported as an empty page with total 0, not as an error.
                if (result != null && result.getData() != null && result.getCode() == 0) {
                    List<CommentInfo> comments = result.getData().getResults();
                    if (comments != null && comments.size() > 0) {
                        // The total is the server's totalRecord, not the size of this page.
                        handleSuccess(pageNo, comments, result.getData().getTotalRecord());
                    } else {
                        handleSuccess(pageNo, null, 0);
                    }
                } else {
                    handleSuccess(pageNo, null, 0);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // String.valueOf turns a null message into "null" for the log.
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                handleError(pageNo);
            }
        });
    }

    private void handleSuccess(int pageNo, List<CommentInfo> comments, int commentNum) {
        // With no listener set, results are dropped.
        if (listener != null) {
            listener.onSuccess(pageNo, comments, commentNum);
        }
    }

    private void handleError(int pageNo) {
        if (listener != null) {
            listener.onError(pageNo);
        }
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public interface CommentListener {
        void onSuccess(int pageNo, List<CommentInfo> comments, int commentNum);

        void onError(int pageNo);
    }

}
