/*
 * Stand-in for SmartRefreshLayout 1.1.0-alpha (com.scwang.smartrefresh:SmartRefreshLayout), which
 * is not served on Maven Central. Only the members this app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * States of the layout, reported to a header through onStateChanged.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
