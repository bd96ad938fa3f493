package com.evterio.shortvideo.ownpublishlist;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BasePresenter;
import com.evterio.base.utils.UtilsTools;
import com.evterio.shortvideo.network.Api;

import java.util.List;
import java.util.Map;

/**
 * Loads one page of a user's published short videos.
 */
public class MyOwnPublishShortVideoListPresenter extends BasePresenter<MyOwnPublishShortVideoListConst.MyOwnPublishShortVideoListView> {

    /**
     * params: currentPage, pageNum, articleType ("4" = short video), userIds. A reply with a code
     * other than 0 hands an empty page on; a failed request ends the refresh or load-more as failed.
     */
    public void queryShortVideoSquareList(Map<String, String> params) {
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryShortVideoSquareList(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                List<DynamicInfo> videos = null;
                try {
                    videos = UtilsTools.pageResults(response, DynamicInfo.class);
                } catch (Exception e) {
                    videos = null;
                }
                getView().queryShortVideoListSuccess(videos);
            }

            @Override
            public void onResponseError(Throwable error) {
                if (isViewAttached()) {
                    getView().showError(error.getMessage());
                }
            }
        });
    }
}
