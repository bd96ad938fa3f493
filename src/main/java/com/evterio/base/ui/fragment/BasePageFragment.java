/*
 * Turns fragment lifecycle events and user-visibility hints into onPageInit, run once per created
 * view, and onPageShow or onPageHide calls. canLoadData is the single gate: it does nothing until
 * onViewCreated has set isInit, and it runs both from a post after view creation and on every
 * visibility-hint change. Show and hide events are also passed on to an optional PageShowNotify.
 */
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 为识别出Fragment是否处于展示态而写的基类
 */

public class BasePageFragment extends Fragment {
  protected PageShowNotify pageShowNotify;
  /**
   * isInit means the view exists; isLoad means onPageInit has already run for that view.
   */
  protected boolean isInit = false;
  protected boolean isLoad = false;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    isInit = true;
    /**初始化的时候去加载数据**/
    view.post(() -> canLoadData());
    SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    isInit = false;
    // Clearing isLoad makes a recreated view run onPageInit again.
    isLoad = false;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    canLoadData();
    SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

  }

  /**
   * Example: if the hint becomes visible before the view exists, that call returns early, and the
   * posted call later runs init and then show. onPageHide is sent only after an init has happened.
   */
  private void canLoadData() {
    if (!isInit) return;
    if (getUserVisibleHint()) {
      if (!isLoad) {
        onPageInit();
        isLoad = true;
      }
      onPageShow();

    } else {
      if (isLoad) {
        onPageHide();
      }
    }
  }
  /**
   * 页面被创建时回调
   */
  protected void onPageInit() {

  }
  public void setPageShowNotify(PageShowNotify pageShowNotify) {
    this.pageShowNotify = pageShowNotify;
  }

  /**
   * 页面被展示时回调
   */
  public void onPageShow() {
    if (pageShowNotify != null) {
      pageShowNotify.onPageShow(this);
    }
  }

  /**
   * 页面被隐藏时回调
   */
  protected void onPageHide() {
    if (pageShowNotify != null) {
      pageShowNotify.onPageHide(this);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  public void onResume() {
    super.onResume();
    SensorsDataAutoTrackHelper.trackFragmentResume(this);
  }
}
