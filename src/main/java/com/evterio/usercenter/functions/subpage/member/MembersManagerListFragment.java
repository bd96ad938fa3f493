/*
 * Shows one paged list of circle members for a given tab. On the all-members tab it also lets
 * members be muted, unmuted or removed. initViews builds the list and adapter, and initData reads
 * page and circleId from the arguments and requests page 1. Presenter callbacks then fill or trim
 * mMembers. A row click records currentPosition, and the mute and removal callbacks use that index
 * to update or drop the row.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员管理--全部成员/邀请成员界面
 */

public class MembersManagerListFragment extends BaseFragment<MembersManagerListPresenterImpl> implements MembersManagerListConstant.MembersManagerListView{

    /**
     * The list handed to the adapter at construction. It is changed in place and followed by
     * notifyDataSetChanged, and never reassigned afterwards.
     */
    private List<MemberModel> mMembers;
    private MembersManagerListAdapter mAdapter;
    /**
     * Tab index, set in initData: 0 is all members, and other values are the invite tab.
     */
    private int page;
    private String circleId;
    /**
     * Page size sent as pageNum. A response shorter than this marks the last page.
     */
    private int pageCount = 10;
    private BottomMenuDialog bottomMenu;
    /**
     * Row of the last child click, -1 until the first one. The mute and removal callbacks act on
     * this index.
     */
    private int currentPosition = -1;
    private CommonDialog commonDialog;
    private CommonLoadingDialog commonLoadingDialog;

    public static MembersManagerListFragment newInstance(int page, String circleId){
        MembersManagerListFragment fragment = new MembersManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putString("circleId", circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MembersManagerListPresenterImpl createPresenter() {
        return new MembersManagerListPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        mMembers = new ArrayList<>();
        // The adapter takes its page straight from the arguments, with -1 if the key is absent,
        // separately from the page field.
        mAdapter = new MembersManagerListAdapter(R.layout.uc_membersmanagerlist_itemview_layout, mMembers, getArguments().getInt("page", -1));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 1dp top gap, which shows as a divider. For
                // example, row 0 gets 0 and row 1 gets dp2px(1).
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    outRect.top = DPUtils.dp2px(1);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is stored before any dialog opens so the later callback can find
                // the row. Page 0 opens the mute/remove menu, and other tabs open a confirm
                // dialog.
                currentPosition = position;

                if (page != 0) {
                    initDialog(mMembers.get(position));
                } else {
                    showBottomDialog(mMembers.get(position));
                }
            }
        });
    }

    /**
     * Left is labeled confirm and right cancel, and each one only dismisses the dialog.
     */
    private void initDialog(MemberModel item) {
        commonDialog = new CommonDialog(getActivity());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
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

    /**
     * The first entry depends on speakStatus: a muted member (0) gets unmute, and any other value
     * gets mute in red. Remove is always offered. The handlers dismiss bottomMenu, which is
     * assigned below before the menu is shown, so it is set by the time any click fires.
     */
    private void showBottomDialog(MemberModel item) {
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(getActivity());
        if (item.getSpeakStatus() == 0){ //0代表被禁言, 1代表正常发言
            builder.addMenu("解除禁言", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomMenu.dismiss();
                    cancelForbiddenWords(item.getMemberId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else {
            builder.addMenu("禁言该用户", Color.parseColor("#ff0000"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomMenu.dismiss();
                    forbiddenWords(item.getMemberId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        builder.addMenu("移出圈子", Color.parseColor("#ff0000"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenu.dismiss();
                moveOutMember(item.getMemberId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        bottomMenu = builder.create();
        bottomMenu.show();
    }

    /**
     * Shows the loading dialog, which removeMemberSuccess dismisses, and sends circleId and
     * memberId as a JSON string.
     */
    private void moveOutMember(String memberId) {
        commonLoadingDialog.show();
        JSONObject object = new JSONObject();
        object.put("circleId", circleId);
        object.put("memberId", memberId);
        mPresenter.removeMember2Circle(object.toString());
    }

    /**
     * Same body as removal, sent to forbidenSpeak. The loading dialog stays up until a presenter
     * callback dismisses it.
     */
    private void forbiddenWords(String memberId) {
        commonLoadingDialog.show();
        JSONObject object = new JSONObject();
        object.put("circleId", circleId);
        object.put("memberId", memberId);
        mPresenter.forbidenSpeak(object.toString());
    }

    /**
     * Same body again, sent to relieveForbidenSpeak.
     */
    private void cancelForbiddenWords(String memberId) {
        commonLoadingDialog.show();
        JSONObject object = new JSONObject();
        object.put("circleId", circleId);
        object.put("memberId", memberId);
        mPresenter.relieveForbidenSpeak(object.toString());
    }

    @Override
    protected void initData() {
        // The loading layout acts as the empty view until the first response either fills rows or
        // swaps in notDataView.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());

        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setMessage("处理中");

        // Defaults when arguments are missing are an empty circle id and page 0. pageNo is reset
        // to 1 so the first request acts as a refresh.
        circleId = "";
        page = 0;
        if (getArguments() != null) {
            circleId = getArguments().getString("circleId");
            page = getArguments().getInt("page");
        }
        pageNo = 1;
        requestData();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        // Example: on the all-members tab, page 1 sends currentPage 1, pageNum 10, sort {fanCount:
        // -1} and a condition of status "1" plus circleId. The invite tab sends only circleId as
        // the condition, with no sort.
        JSONObject param = new JSONObject();
        param.put("currentPage", pageNo);
        param.put("pageNum", pageCount);

        //查询条件
        JSONObject conditionParam = new JSONObject();
        if (page == 0){
            conditionParam.put("status", "1");
            JSONObject sort = new JSONObject();
            sort.put("fanCount", -1);
            param.put("sort", sort);
        }
        conditionParam.put("circleId", circleId);
        param.put("conditionParam", conditionParam);

        mPresenter.listCircleMember(param.toString());
    }

    @Override
    public void showFinish(boolean isSuccess) {
        // Returns early once the refresh layout is gone. Page 1 ends a refresh and later pages end
        // a load-more. A failed load-more steps pageNo back by one, so a failed page 3 leaves
        // pageNo at 2.
        if (mSmartRefreshLayout == null){
            return;
        }
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(isSuccess);
        } else {
            if (!isSuccess){
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(isSuccess);
        }
    }

    @Override
    public void queryManagerMembersSuccess(List<MemberModel> data) {
        // An empty first page clears the list, shows notDataView and ends the refresh normally.
        // An empty later page just ends the load-more as a success.
        if (data == null || data.size() <= 0){
            if (pageNo == 1) {
                showFinish(true);
                mMembers.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
            return;
        }

        // A short page ends paging: with pageCount 10, a response of 7 rows sets isNextPage false.
        // A full 10 sets it true even if nothing follows.
        if (data.size() < pageCount){
            isNextPage = false;
        }else {
            isNextPage = true;
        }
        // Page 1 replaces the list, and later pages append to it.
        if (pageNo == 1){
            mMembers.clear();
        }

        mMembers.addAll(data);
        mAdapter.notifyDataSetChanged();
        showFinish(true);
    }

    @Override
    public void forbindenStatusUpdate(int status) {
        // The loading dialog is dismissed whatever the status. With a row recorded, the new status
        // is written into it and the list redrawn, so its muted label and next menu follow the
        // change.
        commonLoadingDialog.dismiss();
        if (currentPosition > -1) {
            MemberModel model = mMembers.get(currentPosition);
            model.setSpeakStatus(status);
            mMembers.set(currentPosition, model);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeMemberSuccess(boolean isSuccess) {
        // The loading dialog closes on both outcomes, but the row at currentPosition is dropped
        // only on success. When the last row goes, notDataView becomes the empty view.
        commonLoadingDialog.dismiss();
        if (currentPosition > -1 && isSuccess){
            mMembers.remove(currentPosition);
            mAdapter.notifyDataSetChanged();
            if (mMembers.size() == 0){
                mAdapter.setEmptyView(notDataView);
            }
        }
    }
}
