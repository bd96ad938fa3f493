package com.evterio.base.ui.smartrefreshlayout.listener;

import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;

/**
 * Every event of SmartRefreshLayout in one listener.
 */
public interface OnMultiPurposeListener {

    /**
     * The header moved while being pulled or while springing back. extendHeight is how far past
     * headerHeight the pull may go.
     */
    void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    void onRefresh(RefreshLayout refreshLayout);

    /**
     * The content was dragged up while it could not scroll further down.
     */
    void onLoadMore(RefreshLayout refreshLayout);
}
