/*
 * Footer under a paged list. The owner switches it between loading, ended and failed states and
 * adds getView() below the list.
 */
package com.evterio.base.ui;

import android.view.View;

/**
 * 列表底部加载更多视图
 */
public interface IFooterView {

    /**
     * The click fires the retry of a failed load, after the failed layout is shown.
     */
    void setOnRetryClickLisetner(View.OnClickListener onRetryClickLisetner);

    /**
     * 显示为 加载中
     */
    void setChangeLoadingLayout();

    /**
     * 显示为 加载结束
     */
    void setChangeEndLoadingLayout();

    /**
     * 显示为 加载失败
     */
    void setChangeLoadingRefreshFailLayout();

    View getView();
}
