/*
 * Runs the paged member search for a circle and lets the user invite rows from the results.
 * doSearch stores the keyword and resets to page 1, then queryDatas builds the JSON request for
 * the presenter. The presenter answers through queryFansSuccess and showFinish, which fill
 * mMembers and settle the refresh layout. Tapping a row's button with status "2" shows a loading
 * dialog, remembers the row in currentPosition and sends an invite whose result arrives in
 * inviteComplete. mMembers is the adapter's own list, so it is changed in place and each change is
 * followed by a notify call.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.FansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchMembersListFragment extends BaseFragment<SearchMembersPresenterImpl> implements SearchMembersListConstant.SearchMembersListView {
    private SearchMembersListAdapter mAdapter;
    private List<FansInfo> mMembers;
    /**
     * Sent as pageNum, and also the threshold that decides whether another page may exist.
     */
    private int pageCount = 10;
    private CommonLoadingDialog commonLoadingDialog;
    private String circleId;
    private String content;
    /**
     * -1 means no invite has been sent yet; inviteComplete updates a row only once this holds a
     * real position.
     */
    private int currentPosition = -1;

    public static SearchMembersListFragment newInstance(String circleId) {
        SearchMembersListFragment fragment = new SearchMembersListFragment();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SearchMembersPresenterImpl createPresenter() {
        return new SearchMembersPresenterImpl();
    }

    @Override
    protected void initData() {
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setMessage("处理中");
        // The arguments come from newInstance; without them the circle id falls back to "".
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        pageNo = 1;
        // content is still null at this point, so requestData does nothing and the list stays
        // empty until the first search.
        requestData();
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        // Pull-to-refresh is off, so only load-more fetches further pages.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mMembers = new ArrayList<>();
        mAdapter = new SearchMembersListAdapter(R.layout.uc_membersmanagerlist_itemview_layout, mMembers, getArguments().getInt("page", -1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DPUtils.dp2px(1);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FansInfo fansInfo = mMembers.get(position);
                // Rows that are already invited or joined are ignored, so only the "邀请" state
                // starts a request.
                if ("2".equals(fansInfo.getCircleStatus())) {
                    commonLoadingDialog.show();
                    currentPosition = position;
                    inviteMember(fansInfo);
                }
            }
        });
    }

    private void inviteMember(FansInfo fansInfo) {
        JSONObject requestBody = new JSONObject();
        requestBody.put("circleId", this.circleId);
        requestBody.put("memberId", fansInfo.get_id());
        requestBody.put("memberName", fansInfo.getName());
        // getIdentity must hold a decimal integer string, since Integer.valueOf throws
        // NumberFormatException otherwise.
        requestBody.put("identity", Integer.valueOf(fansInfo.getIdentity()));
        mPresenter.invitCircleMember(requestBody.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        // With no keyword stored yet there is nothing to page through, so no request is made.
        if (!TextUtils.isEmpty(content)) {
            queryDatas();
        }
    }

    @Override
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null)
            return;
        // The first page settles the refresh state. On a failed later page, pageNo is lowered by
        // one (for example 3 becomes 2) before load-more is finished.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            if (!success) {
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(success);
        }
    }

    @Override
    public void queryFansSuccess(List<FansInfo> lists) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        if (null != lists && lists.size() > 0) {
            // A short page marks the end: with pageCount 10, a result of 7 items sets isNextPage
            // to false, while exactly 10 leaves another page possible.
            if (lists.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }

            // Page 1 replaces earlier results, for example those of a previous keyword; later
            // pages append.
            if (pageNo == 1) {
                mMembers.clear();
                mAdapter.notifyDataSetChanged();
            }

            mMembers.addAll(lists);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page clears the list and shows the empty view. An empty later page
            // just ends the load-more successfully.
            if (pageNo == 1) {
                showFinish(false);
                mMembers.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void inviteComplete(boolean success) {
        commonLoadingDialog.dismiss();
        // On success, marks the row as invited ("0") so it re-binds as "已邀请" and further taps on
        // it are ignored.
        if (success && currentPosition > -1) {
            FansInfo fansInfo = mMembers.get(currentPosition);
            fansInfo.setCircleStatus("0");
            mMembers.set(currentPosition, fansInfo);
            mAdapter.notifyItemChanged(currentPosition);
        }
    }

    public void doSearch(String content) {
        pageNo = 1;
        this.content = content;
        queryDatas();
    }

    private void queryDatas() {
        // keyWord names the field to match ("name") and keyValue carries the search text.
        // conditionParam adds a nested isDel filter.
        JSONObject pageRequestBody = new JSONObject();
        pageRequestBody.put("circleId", circleId);
        pageRequestBody.put("currentPage", pageNo);
        pageRequestBody.put("pageNum", pageCount);
        pageRequestBody.put("keyWord", "name");
        pageRequestBody.put("keyValue", content);
        pageRequestBody.put("fromCompanyGroup", "true");
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("isDel", "0");
        pageRequestBody.put("conditionParam", conditionParam);
        mPresenter.queryV2Fans4page(pageRequestBody.toString());
    }
}
