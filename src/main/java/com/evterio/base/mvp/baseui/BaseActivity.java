/*
 * Runs the shared MVP set-up in onCreate: the content view first, then the presenter is created
 * and attached, then initView and initData run. Because of this order, both init methods can use
 * the inflated views and mPresenter. onDestroy detaches the presenter before the activity goes.
 */
package com.evterio.base.mvp.baseui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evterio.base.utils.ToastUtils;

/**
 * Base of the MVP activities: sets getLayoutId() as content, creates and attaches the presenter,
 * then calls initView() and initData().
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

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
        // createPresenter may return null for a screen with no presenter; mPresenter then stays
        // null, and onDestroy skips the detach.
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
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
