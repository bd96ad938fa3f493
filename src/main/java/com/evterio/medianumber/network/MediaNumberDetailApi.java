package com.evterio.medianumber.network;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.medianumber.model.MediaFansInfo;
import com.evterio.medianumber.model.MediaFansResult;
import com.evterio.medianumber.model.MediaNumberDetailInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The requests of the media-number profile screens. The detail request is made here so that each
 * answer carries the fromCache flag of its own call; the post list and the follow requests go
 * through NewMediaNumberDetailApi with the same ids.
 */
public class MediaNumberDetailApi {

    private String mediaNumId;
    private String fansId;
    private NewMediaNumberDetailApi api;
    private DetailDataListener detailDataListener;

    public MediaNumberDetailApi(String mediaNumId, String fansId) {
        this.mediaNumId = mediaNumId;
        this.fansId = fansId;
        api = new NewMediaNumberDetailApi(mediaNumId, fansId);
    }

    public void setDetailDataListener(DetailDataListener listener) {
        detailDataListener = listener;
        api.setDetailDataListener(new NewMediaNumberDetailApi.DetailDataListener() {
            @Override
            public void onDetailInfoSuccess(MediaFansInfo data) {
            }

            @Override
            public void onDetailInfoFail() {
            }

            @Override
            public void onListSuccess(int pageNo, List<DynamicInfo> results) {
                if (detailDataListener != null) {
                    detailDataListener.onListSuccess(pageNo, results);
                }
            }

            @Override
            public void focusStatus(boolean isCancelFocus, boolean hasFocus) {
                if (detailDataListener != null) {
                    detailDataListener.focusStatus(isCancelFocus, hasFocus);
                }
            }

            @Override
            public void focusFail() {
                if (detailDataListener != null) {
                    detailDataListener.focusFail();
                }
            }

            @Override
            public void cancelFocusFail() {
                if (detailDataListener != null) {
                    detailDataListener.cancelFocusFail();
                }
            }
        });
    }

    /**
     * Both ids become the given one (the short-video pager passes the author's account id).
     */
    public void setFansAndMediaId(String id) {
        mediaNumId = id;
        fansId = id;
        api = new NewMediaNumberDetailApi(mediaNumId, fansId);
        setDetailDataListener(detailDataListener);
    }

    /**
     * Loads the profile. The answer reports fromCache as asked, so a screen can refresh its header
     * on a cached pass without rebuilding what it builds once.
     */
    public void queryDetail(final boolean fromCache) {
        Map<String, String> params = new HashMap<>();
        params.put("id", fansId);
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryFansInfo(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                MediaFansResult result = JSON.parseObject(response, MediaFansResult.class);
                if (detailDataListener == null) {
                    return;
                }
                if (result == null || result.getCode() != 0 || result.getData() == null) {
                    detailDataListener.onDetailInfoFail();
                } else {
                    detailDataListener.onDetailInfoSuccess(result.getData(), fromCache);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (detailDataListener != null) {
                    detailDataListener.onDetailInfoFail();
                }
            }
        });
    }

    public void getContentOfficial4Page(int page) {
        api.getContentOfficial4PageV2(page);
    }

    public void queryFocus() {
        api.queryFocus();
    }

    public void addFocus() {
        api.addFocus();
    }

    public void cancelFocus() {
        api.cancelFocus();
    }

    public interface DetailDataListener {
        void onDetailInfoSuccess(MediaNumberDetailInfo info, boolean fromCache);

        void onDetailInfoFail();

        /**
         * list is null when the request failed.
         */
        void onListSuccess(int page, List<DynamicInfo> list);

        /**
         * isUserAction is true after addFocus or cancelFocus, false after queryFocus.
         */
        void focusStatus(boolean isUserAction, boolean isFocused);

        void focusFail();

        void cancelFocusFail();
    }
}
