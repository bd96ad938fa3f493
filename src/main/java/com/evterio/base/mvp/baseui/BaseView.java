package com.evterio.base.mvp.baseui;

/**
 * What every MVP screen offers its presenter. The screens' own view contracts extend it.
 */
public interface BaseView {

    void showToast(String msg);
}
