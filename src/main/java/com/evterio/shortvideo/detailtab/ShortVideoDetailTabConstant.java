package com.evterio.shortvideo.detailtab;

import com.evterio.base.mvp.baseui.BaseView;

/**
 * The short video tab page as its presenter sees it; it asks nothing of it yet.
 */
public interface ShortVideoDetailTabConstant {

    interface ShortVideoDetailTabView extends BaseView {
    }
}
