package com.evterio.shortvideo.detailtab;

import com.evterio.base.mvp.baseui.BasePresenter;

/**
 * The tab page loads nothing itself: its detail page plays the session's list.
 */
public class ShortVideoDetailTabPresenter extends BasePresenter<ShortVideoDetailTabConstant.ShortVideoDetailTabView> {
}
