package com.evterio.base.mvp.baseui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Base of the MVP list and detail fragments. onCreateView inflates getLayoutId(), creates and
 * attaches the presenter, then calls initViews(view). When initViews has set mSmartRefreshLayout,
 * a pull reloads page 1 and reaching the end loads the next page while isNextPage is true; both
 * call requestData() with pageNo set. initData() runs once the view exists.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;
    protected View rootView;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Empty-list view for the subclasses' adapters ("暂无数据").
     */
    protected View notDataView;
    /**
     * 1-based page being requested.
     */
    protected int pageNo = 1;
    /**
     * Whether the last page was full, so another page may follow.
     */
    protected boolean isNextPage = true;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initViews(View view);

    protected abstract void initData();

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        notDataView = new EmptyDataView(inflater.getContext());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initViews(rootView);
        setupRefreshLayout();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void setupRefreshLayout() {
        if (mSmartRefreshLayout == null) {
            return;
        }
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                isNextPage = true;
                mSmartRefreshLayout.setNoMoreData(false);
                requestData();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isNextPage) {
                    pageNo++;
                    requestData();
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * Loads page pageNo. Screens with paging override it.
     */
    public void requestData() {
    }

    /**
     * Ends the running refresh (page 1) or load-more. A failed load-more steps pageNo back so the
     * next attempt asks for the same page.
     */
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

    /**
     * A request failed: the running refresh or load-more stops as failed. pageNo is left as it is,
     * because subclasses read it after this to choose between the error view and a toast.
     */
    public void showError(String msg) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(false);
        } else {
            mSmartRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
