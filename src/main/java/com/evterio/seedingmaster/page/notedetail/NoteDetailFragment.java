/*
 * Shows one post with its paged comment list in a recycler view, and lets a tapped comment be
 * deleted after a confirmation dialog. getDataFromBundle must run before requestData and
 * getAdapter, because it sets the post model, the type and the NoteDetailApi that they read.
 * requestData asks NoteDetailApi for a page, and the API answers through onSuccess or onError. On
 * page 1 those callbacks rebuild the adapter list with a type-1 header item, holding the post, at
 * position 0. Deletion goes through the IComment service. The fragment is registered on EventBus
 * from getDataFromBundle until onDestroy, so it can play a like animation.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements NoteDetailApi.DetailListener so the API's page results come back to onSuccess and
 * onError.
 */
public class NoteDetailFragment extends BaseRecyclerViewFragment implements NoteDetailApi.DetailListener {
    private static final String POSTING_INFO = "POSTING_INFO";
    private static final String TYPE = "TYPE";
    private NoteDetailAdapter adapter;
    private PostModel ugcModel;
    private NoteDetailApi postingDetailApi;
    private CommonDialog commonDialog;
    private int type;

    /**
     * Packs the post, as a Parcelable, and the type into the arguments, which getDataFromBundle
     * reads back under the same keys.
     */
    public static NoteDetailFragment newInstance(PostModel PostModel, int type) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(POSTING_INFO, PostModel);
        bundle.putInt(TYPE, type);
        NoteDetailFragment fragment = new NoteDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void getDataFromBundle() {
        ugcModel = getArguments().getParcelable(POSTING_INFO);
        type = getArguments().getInt(TYPE);
        // The API is keyed by the post id, so every later page request is for this post's
        // comments.
        postingDetailApi = new NoteDetailApi(ugcModel.getPostId());
        postingDetailApi.setListener(this);
        // Registration here pairs with the unregister in onDestroy, and lets onLikeAnimPlay
        // receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void requestData(int pageIndex) {
        postingDetailApi.queryCommentList(pageIndex);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new NoteDetailAdapter(getActivity());
        adapter.setType(type);
        // The adapter is told whether the signed-in user's id equals the post author's id.
        adapter.setSelf(IService.getService(IUserData.class).getUserId().equals(ugcModel.getUserId()));
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row view carries its adapter position as an Integer tag; negative tags are
                // ignored.
                int position = (int) v.getTag();
                if (position >= 0) {
                    CommentInfo commentInfo = adapter.getmMessageList().get(position).getCommentInfo();
                    if (commentInfo != null) {
                        // The position is kept on the CommentInfo so the delete callback later
                        // knows which row to remove.
                        commentInfo.setPosition(position);
                        showDeleteDialog(commentInfo);
                    }
                }
            }

        });
        return adapter;
    }

    /**
     * Left button confirms and runs deleteComment, right button only dismisses; both close the
     * dialog first.
     */
    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commonDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void deleteComment(CommentInfo commentInfo) {
        JSONObject jsonObject = new JSONObject();
        // The request body is a JSON string holding the comment's sid and commentId.
        jsonObject.put("sid", commentInfo.getSid());
        jsonObject.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean success) {
                if (success) {
                    int position = commentInfo.getPosition();
                    // A position of -1 or less means no row is known, so the list is left as it
                    // is.
                    if (position > -1) {
                        // Removing the item and then notifying the removal keeps the list and the
                        // RecyclerView in step.
                        adapter.getmMessageList().remove(position);
                        adapter.notifyItemRemoved(position);
                        // Rows below the removed one are rebound so their position tags stay current.
                        adapter.notifyItemRangeChanged(position, adapter.getmMessageList().size() - position);
                    }
                } else {
                    // On failure the row stays and only a toast is shown.
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    @Override
    public void onSuccess(int pageIndex, List<DetailItemModel> list) {
        if (list != null && list.size() > 0) {
            // The first page replaces whatever is shown: the old items are cleared and a header
            // item with hasComment true is put in front of the comments.
            if (pageIndex == 1) {
                requestComplete();
                adapter.getmMessageList().clear();
                adapter.notifyDataSetChanged();
                DetailItemModel ugcCommentItemModel = new DetailItemModel();
                ugcCommentItemModel.setType(1);
                ugcCommentItemModel.setUgcModel(ugcModel);
                ugcCommentItemModel.setHasComment(true);
                list.add(0, ugcCommentItemModel);
            }
            // The size counted here includes the header on page 1; for example, 10 comments give
            // 11.
            this.hasMoreData(list.size(), pageIndex);
            adapter.setmMessageList(list);
            adapter.notifyDataSetChanged();
        } else {
            // An empty or null result on page 1 still shows the post, through a header whose
            // hasComment is false.
            if (pageIndex == 1) {
                requestComplete();
                adapter.getmMessageList().clear();
                adapter.notifyDataSetChanged();
                if (list == null) {
                    list = new ArrayList<>();
                }
                //加上没有评论的view
                DetailItemModel ugcCommentItemModel = new DetailItemModel();
                ugcCommentItemModel.setType(1);
                ugcCommentItemModel.setUgcModel(ugcModel);
                ugcCommentItemModel.setHasComment(false);
                list.add(0, ugcCommentItemModel);
                // This branch is only reached with no comments, so after the header is added the
                // size is 1 and 0 is passed. For example, a null list becomes a new list of one
                // header, giving hasMoreData(0, 1).
                this.hasMoreData(list.size() == 1 ? 0 : list.size() - 1, pageIndex);
                adapter.setmMessageList(list);
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page passes 0, which tells the base class there is nothing more
                // to load.
                this.hasMoreData(0, pageIndex);
            }
        }
    }

    @Override
    public void onError(int pageIndex) {
        // A failed first page switches the list to the empty state; a failed later page ends
        // paging instead.
        if (pageIndex == 1) {
            requestEmpty();
        } else {
            this.hasMoreData(0, pageIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only events with add equal to 1 play the like animation; any other value is ignored.
     */
    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent addLikeEvent) {
        if (addLikeEvent.add == 1) {
            showLikeAnim();
        }
    }
}
