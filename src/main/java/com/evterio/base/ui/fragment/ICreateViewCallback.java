/*
 * Declares a single no-argument callback, createView, that reports a view was created.
 */
package com.evterio.base.ui.fragment;

/**
 * 视图创建完成时的回调
 */
public interface ICreateViewCallback {

    void createView();
}
