package com.evterio.base.ui.smartrefreshlayout.api;

/**
 * What a listener or header may ask of the refresh layout.
 */
public interface RefreshLayout {

    boolean isRefreshing();

    void finishRefresh();

    boolean autoRefresh();
}
