package com.evterio.base.ui.smartrefreshlayout.api;

import android.view.View;

/**
 * A header that SmartRefreshLayout places above its content and moves with the pull.
 */
public interface RefreshHeader {

    View getView();

    /**
     * Called on every move of the header while it is pulled or springs back, and while it moves
     * to its refreshing place. percent is offset / height.
     */
    void onPulling(float percent, int offset, int height, int extendHeight);

    /**
     * Called once when a refresh finishes. The return value is how long, in ms, the layout waits
     * before it closes the header.
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
