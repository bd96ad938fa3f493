/*
 * Shows one note with its threaded comments. onCreate parses the note from the Intent, wires the
 * toolbar, the pull-to-refresh and load-more listeners and the comment entry, registers with
 * EventBus and loads page 1. queryComments, showCommentDialog and deleteComment all work on the
 * shared comments list and ugcModel. They then redraw through CommentAdapter, which puts the note
 * in row 0 and the comments after it. A comment or reply that succeeds reloads the list from page
 * 1.
 */
package com.evterio.ugc.ugcdetail;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.CommentTreeResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.list.UgcItemView;
import com.evterio.ugc.model.UgcModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A note (UgcModel handed over as JSON) above its comments, ten a page. "写评论..." comments on the
 * note, a comment's reply button (CommentView posts a BeComment) replies to it, and the user's own
 * comments can be deleted.
 */
public class PostingDetailActivity extends BaseActivity {

    /**
     * Keys of the Intent extras written by launch.
     */
    private static final String UGC_INFO = "UGC_INFO";
    private static final String TYPE = "TYPE";
    private static final String PAGE_TYPE = "PAGE_TYPE";
    /**
     * PAGE_COUNT is sent as pageNum, the page size. A reply with fewer rows than this marks the
     * end of the list.
     */
    private static final int PAGE_COUNT = 10;

    private UgcModel ugcModel;
    private String type;
    /**
     * Shared by the query callbacks, deleteComment and the adapter. Comment i is shown in adapter
     * row i + 1.
     */
    private final List<CommentInfo> comments = new ArrayList<>();
    private CommentAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * page is 1-based. A refresh sets it to 1, a load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Kept in a field so the success listener can dismiss the dialog it belongs to.
     */
    private CommentDialog commentDialog;

    /**
     * type is the kind of content commented on ("content").
     */
    public static void launch(Context context, String ugcJson, String type, String pageType) {
        Intent intent = new Intent(context, PostingDetailActivity.class);
        intent.putExtra(UGC_INFO, ugcJson);
        intent.putExtra(TYPE, type);
        intent.putExtra(PAGE_TYPE, pageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_activity_posting_detail_layout);
        setImmersiveStatusBar(true, ContextCompat.getColor(this, R.color.white));
        // Every later step reads ugcModel, so the UGC_INFO extra must hold the JSON of a UgcModel.
        ugcModel = JSON.parseObject(getIntent().getStringExtra(UGC_INFO), UgcModel.class);
        type = getIntent().getStringExtra(TYPE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("详情");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.smartRefresh);
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            queryComments();
        });
        // page is raised before the request. If the request fails, onResponseError lowers it back,
        // so the next pull asks for the same page again.
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            queryComments();
        });
        findViewById(R.id.commentContent).setOnClickListener(v -> {
            showCommentDialog(null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Registered so that onReply receives the BeComment posts. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Row 0, the note, shows before this reply arrives, because getItemCount is never below 1.
        queryComments();
    }

    private void queryComments() {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        // The same docid as both sid and pid asks for the comments made on this note.
        params.put("sid", ugcModel.getDocid());
        params.put("pid", ugcModel.getDocid());
        params.put("currentPage", page);
        params.put("pageNum", PAGE_COUNT);
        // The page asked for is captured here because page may change through another refresh or
        // load-more before this reply arrives. The branches below use this captured value, not
        // page.
        final int requested = page;
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.queryTreeComments(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // If the activity is closing, the reply is dropped and no views are touched.
                if (isFinishing()) {
                    return;
                }
                CommentTreeResult result = JSON.parseObject(response, CommentTreeResult.class);
                // list is null when the reply cannot be parsed, code is not 0, or data is missing.
                // Nothing is added then, but the refresh or load-more below is still closed.
                List<CommentInfo> list = result != null && result.getCode() == 0 && result.getData() != null
                        ? result.getData().getResults() : null;
                // A page-1 reply replaces the list instead of adding to it. For example, a refresh
                // with 25 comments loaded clears all 25 and then adds the new first 10.
                if (requested == 1) {
                    comments.clear();
                    refreshLayout.finishRefresh(true);
                }
                if (list != null) {
                    comments.addAll(list);
                }
                // The count comes from totalRecord whenever data is present, even when code is not
                // 0.
                if (result != null && result.getData() != null) {
                    ugcModel.setCommentNum(result.getData().getTotalRecord());
                }
                if (requested > 1) {
                    refreshLayout.finishLoadMore(true);
                }
                // For example, if page 3 returns 4 rows, that is fewer than 10 and load-more turns
                // off. If it returns exactly 10, load-more stays on, and an empty page 4 then ends
                // it.
                refreshLayout.setNoMoreData(list == null || list.size() < PAGE_COUNT);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable error) {
                // A failed page-1 load keeps the comments already shown, and page stays at 1.
                if (requested == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    page--;
                    refreshLayout.finishLoadMore(false);
                }
                ToastUtils.show(getString(R.string.toast_net_error));
            }
        });
    }

    /**
     * A reply to the comment behind beComment, or a comment on the note when it is null.
     */
    private void showCommentDialog(BeComment beComment) {
        // A user who is not logged in goes to the login screen and no dialog opens.
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(this);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sid", ugcModel.getDocid());
        // A null beComment means a comment on the note: pid is the docid, the commented-on fields
        // are empty and secondComment is false.
        if (beComment == null) {
            bundle.putString("pid", ugcModel.getDocid());
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            bundle.putBoolean("secondComment", false);
        } else {
            // A reply instead carries the target comment through commentId, beCommentedId,
            // beCommentedName and scid; this branch puts no pid.
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putString("scid", beComment.getScid());
            bundle.putBoolean("secondComment", true);
        }
        bundle.putString("stype", type);
        bundle.putString("title", ugcModel.getTitle());
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", ugcModel.getCompanyid());
        bundle.putString("docCompanyId", ugcModel.getCompanyid());
        bundle.putString("docUserId", ugcModel.getUserid());
        bundle.putString("userName", ugcModel.getAuthor());
        commentDialog = CommentDialog.newInstance(bundle);
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(new CommentDialog.CommentResultListener() {
            @Override
            public void onSuccess() {
                // After a successful post, the list reloads from page 1 so the new comment and the
                // fresh totalRecord both show.
                commentDialog.dismiss();
                page = 1;
                queryComments();
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. Because it opens a
     * dialog, the BeComment must be posted from the main thread.
     */
    @Subscribe
    public void onReply(BeComment beComment) {
        showCommentDialog(beComment);
    }

    /**
     * Asks the comment service to delete by sid and commentId. On success it drops info from the
     * local list and lowers the count by one, floored at zero, without querying again.
     */
    private void deleteComment(final CommentInfo info) {
        JSONObject object = new JSONObject();
        object.put("sid", info.getSid());
        object.put("commentId", info.getCommentId());
        IService.getService(IComment.class).deleteComment(object.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean success) {
                if (success) {
                    comments.remove(info);
                    ugcModel.setCommentNum(Math.max(0, ugcModel.getCommentNum() - 1));
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A back press first goes to the video player, which may leave full screen. Only when the
        // player does not consume it does the page close.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Videos are released whenever the page leaves the foreground, so none keeps playing
        // behind another screen.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Row 0 is the note, the others its comments.
     */
    private class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // View type 0 is the note, in row 0 only; every other row is type 1, a comment.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = viewType == 0 ? new UgcItemView(PostingDetailActivity.this) : new CommentView(PostingDetailActivity.this);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The ViewHolder is an empty anonymous subclass because RecyclerView.ViewHolder is
            // abstract. The views are reached through itemView.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                ((UgcItemView) holder.itemView).setData(ugcModel);
                return;
            }
            // The offset of one skips the note row, so row 1 shows comments.get(0).
            final CommentInfo info = comments.get(position - 1);
            CommentView commentView = (CommentView) holder.itemView;
            commentView.setData(info);
            commentView.setSelf(false);
            // The delete listener is set again on every bind because views are recycled. Each
            // click deletes the comment now bound to that row.
            commentView.getDelete().setOnClickListener(v -> {
                deleteComment(info);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the note row, so the list is never empty.
            return comments.size() + 1;
        }
    }
}
