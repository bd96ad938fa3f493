package com.evterio.shortvideo.ownpublishlist;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;

/**
 * The published short videos grid as its presenter sees it.
 */
public interface MyOwnPublishShortVideoListConst {

    interface MyOwnPublishShortVideoListView extends BaseView {
        void queryShortVideoListSuccess(List<DynamicInfo> videoList);

        void showToast(String msg);

        void showError(String msg);

        void requestData();
    }
}
