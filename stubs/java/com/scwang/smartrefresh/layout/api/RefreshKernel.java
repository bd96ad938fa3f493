/*
 * Stand-in for SmartRefreshLayout 1.1.0-alpha (com.scwang.smartrefresh:SmartRefreshLayout), which
 * is not served on Maven Central. Only the members this app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Handed to a header in onInitialized; gives it the layout it lives in.
 */
public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}
