/*
 * Shows one parent comment as a header above the paged replies to it, with reply and delete
 * actions. setCommentInfo picks the parent and seeds the reply count; setSecondDocData then resets
 * the list, points the query at the document and that comment, and loads page 1. Results come back
 * through onSuccess or onError, which update the rows, the header count and SecondCallBack.
 * commentNum is overwritten by loads and lowered by one on each delete. getAdapter must run before
 * setSecondDocData, and setCommentInfo before any count is reported, since setCommentNum reads
 * commentInfo.get_id().
 */
package com.evterio.comment_layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentListSecondLayout extends BaseRecyclerViewLayout implements CommentTreeApi.CommentListener {
    private String docId;
    private CommentTreeApi commentTreeApi;
    private List<CommentInfo> mComments;
    private CommentListAdapter adapter;
    private SecondCallBack callBack;
    private CommentHeadView headView;
    /**
     * Number of replies under commentInfo, shown in the header and reported to the callback.
     */
    private int commentNum = 0;
    /**
     * Parent comment whose replies are listed; its _id labels every count update.
     */
    private CommentInfo commentInfo;
    private CommonDialog commonDialog;

    public CommentListSecondLayout(Context context) {
        super(context);
        commentTreeApi = new CommentTreeApi(docId, false);
        commentTreeApi.setListener(this);
    }

    public CommentListSecondLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentTreeApi = new CommentTreeApi(docId, false);
        commentTreeApi.setListener(this);
    }

    @Override
    public void requestData(int page) {
        hideEndLayout();
        // Page 1 sends an empty cursor. Later pages send the commentId of the last loaded reply,
        // e.g. after replies a, b, c page 2 sends c's id.
        String commentId = "";
        if (page != 1) {
            if (mComments != null && mComments.size() > 0) {
                commentId = mComments.get(mComments.size() - 1).getCommentId();
            }
        }
        commentTreeApi.setCommentId(commentId);
        commentTreeApi.queryCommentList(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mComments = new ArrayList<CommentInfo>();
        adapter = new CommentListAdapter(R.layout.base_comment_item_view, mComments, getContext());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            final CommentInfo commentInfo = mComments.get(position);
            // Signed-in users may reply to any reply except their own, which shows a toast;
            // signed-out users are sent to the login screen.
            if (IService.getService(IUserData.class).isLogined()) {
                if (callBack != null) {
                    if (!IService.getService(IUserData.class).getUserId().equals(commentInfo.getDoCommentId())) {
                        callBack.secondCreateComment(commentInfo);
                    } else {
                        ToastUtils.show("不能回复自己～");
                    }
                }
            } else {
                Router.launchLoginActivity(view.getContext());
            }
        });
        adapter.setOnItemChildClickListener((adapter12, view, position) -> {
            int viewId = view.getId();
            final CommentInfo commentInfo = mComments.get(position);
            if (viewId == R.id.delete) {
                commentInfo.setPosition(position);
                showDeleteDialog(commentInfo);
            }
        });
        // The header view is created once and reused, so a later getAdapter call adds the same
        // view and keeps what setCommentInfo put in it.
        if (headView == null) {
            headView = new CommentHeadView(getContext());
        }
        adapter.addHeaderView(headView);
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

    private void deleteComment(CommentInfo commentInfo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", commentInfo.getSid());
        jsonObject.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), isSuccess -> {
            if (isSuccess) {
                // The row is looked up again in the current list; a reply no longer in it is left.
                int position = mComments.indexOf(commentInfo);
                if (position > -1) {
                    // Each deleted reply lowers the count by exactly one, e.g. 5 becomes 4; unlike
                    // the top level, nested replies are not subtracted.
                    commentNum = commentNum - 1;
                    if (commentNum == 0) {
                        hideEndLayout();
                    }
                    // true marks this as a delete, so the callback hears deleteCommentNum and the
                    // header count is refreshed.
                    setCommentNum(true);
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.show("删除失败");
            }
        });
    }

    /**
     * After a delete, deleteCommentNum is sent and the header updated. After a load, only
     * updateNumStatus is sent, because onSuccess updates the header itself. Both pass the parent's
     * _id, which the top-level list matches in updateCommentList.
     */
    private void setCommentNum(boolean isSelfDelete) {
        if (isSelfDelete) {
            if (callBack != null) {
                callBack.deleteCommentNum(commentNum, commentInfo.get_id());
            }
            headView.setHasComment(commentNum);
        } else {
            if (callBack != null) {
                callBack.updateNumStatus(commentNum, commentInfo.get_id());
            }
        }
    }

    public void setCommentInfo(CommentInfo info) {
        this.commentInfo = info;
        // The count starts from the parent's stored reply number until the first page reports the
        // server total.
        commentNum = info.getSubordinateQualifiedNum();
        if (headView != null) {
            headView.setCommentInfo(info);
        }
    }

    public void setSecondDocData(String docId, String docUserId, boolean hasDelete) {
        this.docId = docId;
        mComments.clear();
        adapter.notifyDataSetChanged();
        adapter.setHasDelete(hasDelete);
        adapter.setSelf(IService.getService(IUserData.class).getUserId().equals(docUserId));
        // pid is the parent comment's commentId, falling back to docId when no parent has been
        // set.
        commentTreeApi.setId(docId, commentInfo != null ? commentInfo.getCommentId() : docId);
        requestData(1);
    }

    @Override
    public void onSuccess(int pageNo, List<CommentInfo> comments, int commentNum) {
        // The loading state is cleared before branching, so it also ends for empty pages.
        requestComplete();
        if (comments != null && comments.size() > 0) {
            showEndLayout();
            if (pageNo == 1) {
                mComments.clear();
                adapter.notifyDataSetChanged();
            }
            hasMoreData(comments.size(), pageNo);
            headView.setHasComment(commentNum);
            this.commentNum = commentNum;
            setCommentNum(false);
            String commentTimeStamp = "" + comments.get(comments.size() - 1).getCtime_Long();
            commentTreeApi.setCommentTimeStamp(commentTimeStamp);
            mComments.addAll(comments);
            adapter.notifyDataSetChanged();
        } else {
            if (pageNo == 1) {
                // An empty first page always reports zero replies.
                this.commentNum = 0;
                setCommentNum(false);
                mComments.clear();
                adapter.notifyDataSetChanged();
            } else {
                hasMoreData(0, pageNo);
            }
        }
    }

    @Override
    public void onError(int pageNo) {
        // The loading state is cleared for every page. A failed first page reports zero replies.
        requestComplete();
        if (pageNo == 1) {
            this.commentNum = 0;
            setCommentNum(false);
        } else {
            hasMoreData(0, pageNo);
        }
    }

    public void setSecondCallBack(SecondCallBack callBack) {
        this.callBack = callBack;
    }

    public interface SecondCallBack {
        void secondCreateComment(CommentInfo commentInfo);

        void updateNumStatus(int commentNum, String commentId);

        void deleteCommentNum(int commentNum, String commentId);
    }
}
