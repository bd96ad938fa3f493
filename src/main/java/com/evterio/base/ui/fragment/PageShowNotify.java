/*
 * Listener with two callbacks that report a BasePageFragment being shown or hidden.
 */
package com.evterio.base.ui.fragment;

/**
 * 子页面展示/隐藏的通知
 */
public interface PageShowNotify {

    void onPageShow(BasePageFragment pageFragment);

    void onPageHide(BasePageFragment pageFragment);
}
