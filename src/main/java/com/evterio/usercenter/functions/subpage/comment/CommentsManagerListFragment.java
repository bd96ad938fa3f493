/*
 * Shows one tab of a circle's comments ten at a time and lets a moderator publish or withdraw a
 * comment, or mute or unmute its author. initViews builds the list and adapter over the shared
 * mComments list. initData then reads the tab and circle id and requests page one, and the
 * presenter answers through queryCommentsSuccess, showFinish, updateCommentsSuccess and
 * updateFansSuccess. Each row click stores the row index in currentPosition, which those callbacks
 * use to find the affected comment. A successful mute change is recorded in the
 * CommentForbidenUtils singleton, and a NotifyListEvent is posted so that registered fragments
 * redraw their rows.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CommentInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentsManagerListFragment extends BaseFragment<CommentsManagerListPresenterImpl> implements CommentsManagerListConstant.CommentsManagerListView {

    private CommentsManagerListAdapter mAdapter;
    private BottomMenuDialog bottomMenu;
    private CommonDialog commonDialog;
    private List<CommentInfo> mComments;
    private String circleId;
    /**
     * Sent as pageNum. A reply with fewer rows than this marks the last page.
     */
    private int pageCount = 10;
    /**
     * Index of the last tapped row, where -1 means none. It is set on every child click and read
     * later by the asynchronous result callbacks.
     */
    private int currentPosition = -1;
    /**
     * The tab from the arguments. On tab 0 the button publishes at once, and on tab 1 it withdraws
     * after a confirmation dialog.
     */
    private int page;

    /**
     * Passing values through arguments keeps them across fragment re-creation.
     */
    public static CommentsManagerListFragment newInstance(int page, String circleId) {
        CommentsManagerListFragment commentsManagerListFragment = new CommentsManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putString("circleId", circleId);
        commentsManagerListFragment.setArguments(bundle);
        return commentsManagerListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected CommentsManagerListPresenterImpl createPresenter() {
        // Registration happens when the presenter is created and is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        return new CommentsManagerListPresenterImpl();
    }

    @Override
    protected void initData() {
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        // The adapter receives its page separately in initViews, read with a default of -1, while
        // this field defaults to 0.
        page = getArguments() != null ? getArguments().getInt("page", 0) : 0;
        // The loading view stays as the empty view until the first result arrives.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        // pageNo 1 is what showFinish and queryCommentsSuccess treat as a refresh rather than a
        // load-more.
        pageNo = 1;
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mComments = new ArrayList<>();
        mAdapter = new CommentsManagerListAdapter(R.layout.uc_commentsmanagerlist_itemview_layout, mComments, getArguments().getInt("page", -1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // Adds a 1dp gap above every row except the first.
                if (itemPosition != 0) {
                    outRect.top = DPUtils.dp2px(1);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Stored before dispatching so the asynchronous callbacks can find this row.
                currentPosition = position;
                int id = view.getId();
                if (id == R.id.headThumbnail) {
                    showBottomDialog(mComments.get(position));
                } else if (id == R.id.publishOrDeleteBtn) {
                    // Tab 0 updates immediately and tab 1 asks for confirmation first. Any other
                    // page value does nothing.
                    if (page == 0) {
                        updateComment(mComments.get(position));
                    } else if (page == 1) {
                        initDialog(mComments.get(position));
                    }
                } else if (id == R.id.noteLayout) {
                    DynamicDeleteUtils.getInstance().setPage(6);
                    jumpToDetail(mComments.get(position));
                }

            }
        });
    }


    private void jumpToDetail(CommentInfo commentInfo) {
        if (commentInfo == null) {
            showToast("数据异常");
            return;
        }
        // articleType "0" opens the dynamic detail with sid as docId, and "2" or "3" do nothing.
        // Any other value, including null, opens the media news page with beCommentedId.
        String articleType = commentInfo.getArticleType();
        if ("0".equals(articleType)) {
            Bundle bundle = new Bundle();
            bundle.putString("docId", commentInfo.getSid());
            bundle.putString("circleId", circleId);
            bundle.putString("userId", "");
            Router.launchDynamicdetailActivity(getActivity(), bundle);
            return;
        } else if ("2".equals(articleType) || "3".equals(articleType)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", commentInfo.getBeCommentedId());//docId
        Router.launchMediaNumNewsActivity(getActivity(), bundle, false);
    }

    /**
     * 发布或撤回评论
     */
    private void updateComment(CommentInfo commentInfo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("commentId", commentInfo.getCommentId());
        jsonObject.put("sid", commentInfo.getSid());
        jsonObject.put("pid", commentInfo.getSid());
        jsonObject.put("ptype", commentInfo.getPtype());
        // isCache is "yes" on tab 0 and "no" otherwise, the opposite of what requestData sends for
        // the same tab.
        if (page == 0) {
            jsonObject.put("isCache", "yes");
        } else {
            jsonObject.put("isCache", "no");
        }
        // Adds the current user's phone number from the IUserData service.
        jsonObject.put("phone", IService.getService(IUserData.class).getPhoneNum());
        jsonObject.put("content", commentInfo.getContent());
        mPresenter.updateComment(jsonObject.toString());
    }


    /**
     * The left button confirms and the right one cancels. The update is sent only after
     * confirmation.
     */
    private void initDialog(final CommentInfo item) {
        commonDialog = new CommonDialog(getActivity());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                updateComment(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commonDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commonDialog.show();
    }

    private void showBottomDialog(final CommentInfo item) {
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(getActivity());
        // A commenter with status "0" is offered unmute. Any other status is offered mute, shown
        // in red.
        if ("0".equals(item.getPingLunRen().getPingLunRen_status())) {
            bottomMenu = builder
                    .addMenu("解除禁言", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            //解除禁言
                            updateForbiddenWords(item, 0);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).create();
        } else {
            bottomMenu = builder
                    .addMenu("禁言该用户", Color.parseColor("#ff0000"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            //禁言
                            updateForbiddenWords(item, 1);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).create();
        }
        // When the PUT_GRAY preference is true, a hardware layer carrying the filtered paint makes
        // the whole dialog window draw grey, including every child view.
        if (SpManager.getInstance().get("PUT_GRAY", false)) {
            Paint paint = new Paint();
            ColorMatrix ma = new ColorMatrix();
            //饱和度设为0，显示为灰色
            ma.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(ma));
            bottomMenu.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        bottomMenu.show();
    }

    /**
     * 更新用户禁言状态 0解除禁言 1禁言
     */
    private void updateForbiddenWords(CommentInfo commentInfo, int flag) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", commentInfo.getPingLunRen().getPingLunRen_id());
        // Flag 0 (unmute) sends status 1, and flag 1 (mute) sends status 0. The flag passed on is
        // flipped as well, so 0 becomes 1 and 1 becomes 0.
        if (flag == 0) {
            jsonObject.put("status", 1);
            jsonObject.put("status_zh", "解除禁言");
            flag = 1;
        } else {
            jsonObject.put("status", 0);
            jsonObject.put("status_zh", "禁止发言");
            flag = 0;
        }
        mPresenter.updateFansById(jsonObject.toString(), flag);
    }


    @Override
    public void showToast(String str) {
        ToastUtils.show(str);
    }

    @Override
    public void requestData() {
        // Both singletons are cleared before every query, including load-more pages.
        CommentForbidenUtils.getInstance().reset();
        DynamicDeleteUtils.getInstance().reset();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageNum", pageCount);
        JSONObject conditionParam = new JSONObject();
        // The query sends isCache "no" on tab 0 and "yes" otherwise, and articleType is always 0.
        if (page == 0) {
            conditionParam.put("isCache", "no");
        } else {
            conditionParam.put("isCache", "yes");
        }
        conditionParam.put("articleType", 0);
        conditionParam.put("circleId", circleId);
        jsonObject.put("conditionParam", conditionParam);
        mPresenter.queryComments4Page(jsonObject.toString());
    }

    @Override
    public void showFinish(boolean success) {
        // Returns when initViews has not yet set the refresh layout.
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            // A failed load-more steps pageNo back by one, so a page 3 that fails leaves pageNo at
            // 2.
            if (!success) {
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(success);
        }
    }

    @Override
    public void queryCommentsSuccess(List<CommentInfo> datas) {
        // An empty first page clears the list, shows notDataView and ends the refresh normally.
        // An empty later page ends load-more normally and leaves isNextPage unchanged.
        if (datas == null || datas.size() <= 0) {
            if (pageNo == 1) {
                showFinish(true);
                mComments.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
            return;
        }
        // Exactly ten rows keeps paging on, while seven rows sets isNextPage to false.
        if (datas.size() < pageCount) {
            isNextPage = false;
        } else {
            isNextPage = true;
        }
        // Page one replaces the list and later pages append to it.
        if (pageNo == 1) {
            mComments.clear();
        }
        mComments.addAll(datas);
        mAdapter.notifyDataSetChanged();
        showFinish(true);
    }

    /**
     * 更新粉丝状态结果 0禁言 1解除禁言
     */
    @Override
    public void updateFansSuccess(boolean success, int flag) {
        // Without a remembered row there is no user to record, so the result is ignored.
        if (currentPosition == -1) {
            return;
        }
        // The two branches differ only in the stored status, "0" for flag 0 and "1" otherwise. The
        // posted event makes subscribers redraw, so each row passes through checkForbiden again.
        if (flag == 0) {
            if (success) {
                CommentForbidenUtils.getInstance().setChange(true);
                CommentForbidenUtils.getInstance().setUserId(mComments.get(currentPosition).getUserId());
                CommentForbidenUtils.getInstance().setForbidenStatus("0");
                NotifyListEvent notifyListEvent = new NotifyListEvent();
                notifyListEvent.type = 1;
                EventBus.getDefault().post(notifyListEvent);
            } else {
                showToast("操作失败");
            }
        } else {
            if (success) {
                CommentForbidenUtils.getInstance().setChange(true);
                CommentForbidenUtils.getInstance().setUserId(mComments.get(currentPosition).getUserId());
                CommentForbidenUtils.getInstance().setForbidenStatus("1");
                NotifyListEvent notifyListEvent = new NotifyListEvent();
                notifyListEvent.type = 1;
                EventBus.getDefault().post(notifyListEvent);
            } else {
                showToast("操作失败");
            }
        }
    }

    @Subscribe
    public void notifyList(NotifyListEvent notifyListEvent) {
        // Redraws every row, so each one is bound again through the adapter's convert.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 评论更新成功后从列表移除
     */
    @Override
    public void updateCommentsSuccess(boolean success) {
        if (success) {
            // The bounds check guards against a list that changed since the tap. Resetting to -1
            // makes a repeated success callback show a failure toast instead of removing another
            // row.
            if (currentPosition > -1 && currentPosition < mComments.size()) {
                mComments.remove(currentPosition);
                mAdapter.notifyItemRemoved(currentPosition);
                currentPosition = -1;
                if (mComments.size() == 0) {
                    // Removing the last row shows notDataView.
                    mAdapter.setEmptyView(notDataView);
                }
            } else {
                showToast("操作失败");
            }
        } else {
            showToast("操作失败");
        }

    }
}
