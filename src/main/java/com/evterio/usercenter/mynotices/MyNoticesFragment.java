/*
 * Lists circle invitations for the current user page by page and lets the user agree to one.
 * requestData sends a page number, a page size of pageCount and a search on the user id with
 * status "0" to the presenter. Results come back through queryManagerCirclesSuccess, showFinish,
 * setManagerSuccess and setManagerFailed. pageNo, isNextPage, mRecyclerView, mSmartRefreshLayout
 * and notDataView are inherited from BaseFragment. mCircles is the very list the adapter displays,
 * so each change to it is followed by notifyDataSetChanged.
 */
package com.evterio.usercenter.mynotices;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyNoticesFragment extends BaseFragment<MyNoticesPresenterImpl> implements MyNoticesConstant.MyNoticesView{

    /**
     * Page size sent as pageNum. A page that returns fewer rows than this marks the last page.
     */
    private int pageCount = 10;
    private MyNoticesAdapter mAdapter;
    private List<CircleModel> mCircles;
    private CommonLoadingDialog commonLoadingDialog;
    /**
     * Index in mCircles of the row whose agree request is in flight, or -1 when there is none.
     */
    private int currentManagerPosition = -1;

    @Override
    protected MyNoticesPresenterImpl createPresenter() {
        return new MyNoticesPresenterImpl();
    }

    @Override
    protected void initData() {
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setMessage("正在处理...");
        commonLoadingDialog.setCancelable(false);
        // Shows a loading placeholder as the empty view until the first page arrives. This relies
        // on mAdapter and mRecyclerView already being created in initViews.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mCircles = new ArrayList<>();
        mAdapter = new MyNoticesAdapter(R.layout.uc_mynotice_itemview_layout, mCircles);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog is not cancelable, so it blocks further taps until setManagerSuccess
                // or setManagerFailed dismisses it. The position is stored so the accepted row can
                // be removed afterwards.
                commonLoadingDialog.show();
                currentManagerPosition = position;
                CircleModel item = mCircles.get(position);
                bindMember2Circle(item.getCircleId());
            }
        });
    }

    private void bindMember2Circle(String circleId) {
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("memberId", IService.getService(IUserData.class).getUserId());
        mPresenter.bindMember2Circle(params.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void requestData() {
        JSONObject params = new JSONObject();
        // For example, the first load sends currentPage 1, pageNum 10 and conditionParam
        // {memberId: current user id, status: "0"}.
        params.put("currentPage", pageNo);
        params.put("pageNum", pageCount);
        JSONObject search = new JSONObject();
        search.put("memberId", IService.getService(IUserData.class).getUserId());
        search.put("status", "0");
        params.put("conditionParam", search);
        mPresenter.getCirclesByFansId(params.toString());
    }

    /**
     * needFinish is passed on as the success flag. On page 1 it ends the pull-to-refresh. On later
     * pages a failure rolls pageNo back by one, so pageNo again names the last page that loaded.
     */
    @Override
    public void showFinish(boolean needFinish) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(needFinish);
        } else {
            if (!needFinish) {
                pageNo--;
            }
            mSmartRefreshLayout.finishLoadMore(needFinish);
        }
    }

    @Override
    public void queryManagerCirclesSuccess(List<CircleModel> circleModels) {
        if (circleModels != null && circleModels.size() > 0) {
            // With pageCount 10, a full page of 10 rows sets isNextPage true, while 7 rows sets it
            // false.
            if (circleModels.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
        } else {
            // On an empty or null result for page 1, the list is cleared and the no-data view is
            // shown. On later pages only the load-more indicator is closed, and existing rows
            // stay.
            if (pageNo == 1) {
                showFinish(true);
                mCircles.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
                return;
            } else {
                showFinish(true);
                return;
            }
        }
        // Page 1 replaces the list as a refresh; later pages append to it.
        if (pageNo == 1) {
            mCircles.clear();
        }
        mCircles.addAll(circleModels);
        mAdapter.notifyDataSetChanged();
        showFinish(true);
    }

    @Override
    public void setManagerSuccess() {
        commonLoadingDialog.dismiss();
        // The accepted invitation is removed locally instead of reloading the page, and the
        // tracker is then reset to -1.
        if(currentManagerPosition > -1) {
            mCircles.remove(currentManagerPosition);
            currentManagerPosition = -1;
            mAdapter.notifyDataSetChanged();
            // When the last invitation is removed, the no-data view replaces the list.
            if(mCircles.size() == 0) {
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            }
        }
    }

    @Override
    public void setManagerFailed() {
        commonLoadingDialog.dismiss();
    }
}
