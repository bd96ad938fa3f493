/*
 * Gives a SwipeBackActivity the same start-up order as BaseActivity: super.onCreate, the layout,
 * the presenter created and attached, then initView and initData. A subclass can therefore read
 * its views and mPresenter in both init methods.
 */
package com.evterio.base.mvp.baseui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.ui.swipeback.SwipeBackActivity;
import com.evterio.base.utils.ToastUtils;

/**
 * BaseActivity's MVP shape on top of SwipeBackActivity, so the screen closes with a swipe from
 * the left edge.
 */
public abstract class BaseSwipeBackActivity<P extends BasePresenter> extends SwipeBackActivity implements BaseView {

    protected P mPresenter;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView();
        initData();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy means a presenter answer that arrives after this finds
        // no view to touch.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
