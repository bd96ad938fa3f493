package com.evterio.news.page.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.event.CommentsUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热门评论 tab of a live page: the comments of the live (id), reloaded after the user comments
 * (CommentsUpdateEvent type 1). type is how the list is loaded ("request": from the server);
 * self is whether the user owns the live (may delete comments).
 */
public class CommentFragment extends Fragment {
    private CommentTreeListLayout commentLayout;

    public static CommentFragment newInstance(String id, String type, boolean self) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        bundle.putBoolean("self", self);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        commentLayout = new CommentTreeListLayout(inflater.getContext());
        commentLayout.setFirstDocData(getArguments().getString("id"), "", getArguments().getBoolean("self"));
        commentLayout.showBottomComment(false);
        EventBus.getDefault().register(this);
        return commentLayout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentsUpdate(CommentsUpdateEvent event) {
        if (event.type == 1) {
            commentLayout.startRefresh(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
