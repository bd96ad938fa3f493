/*
 * Shows a paged list of the top-level comments on one document and lets the user open a comment's
 * replies or delete a comment. setDocData resets the list, sets the adapter flags and the query
 * ids, and asks for page 1. CommentTreeApi answers through onSuccess or onError, which replace or
 * extend the rows and report the total through CallBack. The running total in commentNum is shared
 * by loading and deleting: a load overwrites it with the server figure, and a delete subtracts the
 * removed comment and its replies. getAdapter must have run before setDocData, because it creates
 * mComments and adapter.
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentListFirstLayout extends BaseRecyclerViewLayout implements CommentTreeApi.CommentListener {
    private String docId;
    private CommentTreeApi commentTreeApi;
    private List<CommentInfo> mComments;
    private CommentListAdapter adapter;
    private CallBack callBack;
    /**
     * Running total of comments, replies included, as last reported by the server and then lowered
     * by deletes; sent out through CallBack.updateNumStatus.
     */
    private int commentNum = 0;
    private CommonDialog commonDialog;
    private String docUserId;

    public CommentListFirstLayout(Context context) {
        super(context);
    }

    public CommentListFirstLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The query object is created before any document is known; setDocData supplies the ids
        // through setId before the first request.
        commentTreeApi = new CommentTreeApi(docId, false);
        commentTreeApi.setListener(this);
    }

    @Override
    public void requestData(int page) {
        // The end-of-list footer stays hidden while a page loads; onSuccess shows it again only
        // when the page has rows.
        hideEndLayout();
        commentTreeApi.queryCommentList(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A fresh list is built on every call and handed to the adapter; later code edits
        // mComments and then calls notifyDataSetChanged.
        mComments = new ArrayList<>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getContext());
        // Tapping a row passes its comment to the callback, which opens the reply level for it;
        // with no callback the tap does nothing.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            CommentInfo commentInfo = mComments.get(position);
            if (callBack != null) {
                callBack.showSecondLayout(commentInfo);
            }
        });
        adapter.setOnItemChildClickListener((adapter12, view, position) -> {
            int viewId = view.getId();
            final CommentInfo commentInfo = mComments.get(position);
            if (viewId == R.id.delete) {
                // The index is stored on the item as well. The asynchronous delete result looks
                // the row up again in the current list.
                commentInfo.setPosition(position);
                showDeleteDialog(commentInfo);
            }
        });
        return adapter;
    }

    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(v -> {
            commonDialog.dismiss();
            deleteComment(commentInfo);
        });
        commonDialog.setRightButtonClickListener(v -> {
            commonDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        commonDialog.show();
    }

    /**
     * The delete request body is a JSON object holding the comment's sid and commentId.
     */
    private void deleteComment(CommentInfo commentInfo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", commentInfo.getSid());
        jsonObject.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), isSuccess -> {
            if (isSuccess) {
                int position = mComments.indexOf(commentInfo);
                // Items that are no longer in the list are not removed from it.
                if (position > -1) {
                    // A comment is removed together with its replies, so the total drops by
                    // replies plus one, e.g. 10 - (3 + 1) = 6.
                    commentNum = commentNum - (commentInfo.getSubordinateQualifiedNum() + 1);
                    // When the total reaches zero the empty state is shown, but the row is still
                    // removed below.
                    if (commentNum == 0) {
                        hideEndLayout();
                        requestCommentsEmpty();
                    }
                    setCommentNum();
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.show("删除失败");
            }
        });
    }

    private void setCommentNum() {
        if (callBack != null) {
            callBack.updateNumStatus(commentNum);
        }
    }

    /**
     * Order matters: old rows are cleared first so rows from the previous document never sit
     * beside the new page 1.
     */
    public void setDocData(String docId, String docUserId, boolean hasDelete) {
        this.docId = docId;
        this.docUserId = docUserId;
        mComments.clear();
        adapter.notifyDataSetChanged();
        adapter.setHasDelete(hasDelete);
        // Marks whether the signed-in user owns the document by comparing user ids.
        adapter.setSelf(IService.getService(IUserData.class).getUserId().equals(docUserId));
        // At this top level, sid and pid are both the document id; the reply level passes the
        // parent comment id as pid instead.
        commentTreeApi.setId(docId, docId);
        requestData(1);
    }

    @Override
    public void onSuccess(int pageNo, List<CommentInfo> comments, int commentNum) {
        // A non-empty page: page 1 replaces all rows, later pages are appended.
        if (comments != null && comments.size() > 0) {
            requestComplete();
            showEndLayout();
            if (pageNo == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            // hasMoreData receives this page's row count and page number to decide whether loading
            // more continues.
            hasMoreData(comments.size(), pageNo);
            this.commentNum = commentNum;
            setCommentNum();
            // The last row's creation time is turned into a string, e.g. 42 becomes "42", and
            // becomes the cursor for the next request.
            String commentTimeStamp = "" + comments.get(comments.size() - 1).getCtime_Long();
            commentTreeApi.setCommentTimeStamp(commentTimeStamp);
            mComments.addAll(comments);
            adapter.notifyDataSetChanged();
        } else {
            // An empty page 1 shows the empty state with the reported total; an empty later page
            // only ends further loading.
            if (pageNo == 1) {
                this.commentNum = commentNum;
                setCommentNum();
                requestCommentsEmpty();
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, pageNo);
            }
        }
    }

    @Override
    public void onError(int pageNo) {
        // A failed first page shows the network error view; a failed later page is treated as
        // having no more data.
        if (pageNo == 1) {
            requestNetError();
        } else {
            hasMoreData(0, pageNo);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void showSecondLayout(CommentInfo commentInfo);

        void updateNumStatus(int commentNum);
    }

    /**
     * Finds the row whose _id equals commentId and stores the new reply count second on it. An
     * empty or unknown id leaves the list unchanged.
     */
    public void updateCommentList(int second, String commentId) {
        int index = -1;
        for (int i = 0; i < mComments.size(); i++) {
            String oldCommentId = mComments.get(i).get_id();
            if (!TextUtils.isEmpty(oldCommentId) && oldCommentId.equals(commentId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mComments.get(index).setSubordinateQualifiedNum(second);
            adapter.notifyDataSetChanged();
        }
    }
}
