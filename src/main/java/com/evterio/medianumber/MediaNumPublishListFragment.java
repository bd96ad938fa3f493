/*
 * Shows one post type of a media number. A NewMediaNumberDetailApi is built from the three
 * fragment arguments, each requestData asks it for a page, and the pages come back through the
 * listener's onListSuccess. Its other callbacks are empty because this tab shows only posts. The
 * fragment must be made with newInstance, since getDataFromBundle reads those arguments and
 * requestData relies on the api it creates.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.medianumber.model.MediaFansInfo;
import com.evterio.medianumber.network.NewMediaNumberDetailApi;

import java.util.List;

/**
 * One tab of the media profile: the account's posts of one kind (动态, 文章, 视频 or 图集), paged
 * through NewMediaNumberDetailApi.
 */
public class MediaNumPublishListFragment extends BaseRecyclerViewFragment {

    /**
     * Argument keys that newInstance writes and getDataFromBundle reads. The two must stay in
     * step.
     */
    private static final String MEDIA_NUM_ID = "MEDIA_NUM_ID";
    private static final String FANS_ID = "FANS_ID";
    private static final String PAGE_TYPE = "PAGE_TYPE";
    private NewMediaNumberDetailApi api;
    private MediaNumberDetailAdapter adapter;

    public static MediaNumPublishListFragment newInstance(String mediaNumId, String fansId, String pageType) {
        MediaNumPublishListFragment fragment = new MediaNumPublishListFragment();
        Bundle args = new Bundle();
        args.putString(MEDIA_NUM_ID, mediaNumId);
        args.putString(FANS_ID, fansId);
        args.putString(PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        // Creates the api that requestData uses, so this must run before the first page is asked
        // for.
        api = new NewMediaNumberDetailApi(getArguments().getString(MEDIA_NUM_ID),
                getArguments().getString(FANS_ID), getArguments().getString(PAGE_TYPE));
        api.setDetailDataListener(new NewMediaNumberDetailApi.DetailDataListener() {
            @Override
            public void onDetailInfoSuccess(MediaFansInfo data) {
            }

            @Override
            public void onDetailInfoFail() {
            }

            @Override
            public void onListSuccess(int pageNo, List<DynamicInfo> results) {
                // A page that arrives before getAdapter has made the adapter is dropped.
                if (adapter == null) {
                    return;
                }
                // Null results mean the request failed. Page 1 shows the error view, and a later
                // page keeps the rows it has and reports a load-more error.
                if (results == null) {
                    if (pageNo == 1) {
                        requestNetError();
                    } else {
                        loadMoreError();
                    }
                    return;
                }
                // Page 1 replaces the list. The later setDatas call only appends, so without this
                // clear a reload would add the fresh page after the old one.
                if (pageNo == 1) {
                    requestComplete();
                    adapter.getDatas().clear();
                    if (results.isEmpty()) {
                        requestEmpty();
                    }
                }
                parsePageDataHome(results.size(), pageNo);
                adapter.setDatas(results);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void focusStatus(boolean isCancelFocus, boolean hasFocus) {
            }

            @Override
            public void focusFail() {
            }

            @Override
            public void cancelFocusFail() {
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Item type 0 is the value the profile screens hand to every NoteItemView row.
        adapter = new MediaNumberDetailAdapter(0);
        return adapter;
    }

    @Override
    public void requestData(int page) {
        // The page type given at creation picks which posts the api requests.
        api.getContentOfficial4PageV2(page);
    }
}
