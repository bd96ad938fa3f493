package com.evterio.shortvideo.detail;

import com.evterio.base.mvp.baseui.BaseView;

/**
 * The short video detail screen as its presenter sees it.
 */
public interface ShortVideoDetailConst {

    interface ShortVideoDetailView extends BaseView {
        void attentionSuccess();

        void showToast(String msg);

        void requestData();
    }
}
