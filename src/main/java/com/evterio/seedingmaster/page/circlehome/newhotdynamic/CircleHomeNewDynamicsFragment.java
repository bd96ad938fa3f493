package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.support.v7.widget.RecyclerView;

import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.UtilsTools;
import com.evterio.seedingmaster.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The newest dynamics of every circle, under the circle home grid. A pull to refresh also asks the
 * host to reload the grid (RefreshHomeData).
 */
public class CircleHomeNewDynamicsFragment extends BaseRecyclerViewFragment {

    private static final int PAGE_COUNT = 10;
    private DynamicListAdapter adapter;
    private RefreshHomeData mRefreshHomeData;
    /**
     * The first page load goes with the host's own grid request; only later reloads ask the host.
     */
    private boolean loaded = false;

    public interface RefreshHomeData {
        void refreshData();
    }

    public static CircleHomeNewDynamicsFragment newInstance() {
        return new CircleHomeNewDynamicsFragment();
    }

    public void setmRefreshHomeData(RefreshHomeData refreshHomeData) {
        this.mRefreshHomeData = refreshHomeData;
    }

    /**
     * A double tap on the host's tab bar: back to the top and reload.
     */
    public void clickTabRefreshData() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        startRefresh();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new DynamicListAdapter();
        return adapter;
    }

    @Override
    public void requestData(final int page) {
        if (page == 1 && loaded && mRefreshHomeData != null) {
            mRefreshHomeData.refreshData();
        }
        loaded = true;
        queryDynamics("", page, new DynamicsListener() {
            @Override
            public void onSuccess(List<DynamicInfo> list) {
                if (list != null && list.size() > 0) {
                    if (page == 1) {
                        requestComplete();
                    }
                    hasMoreData(list.size(), page);
                    adapter.setData(page, list);
                } else if (page == 1) {
                    requestComplete();
                    adapter.setData(1, null);
                    requestEmpty();
                } else {
                    hasMoreData(0, page);
                }
            }

            @Override
            public void onError() {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                    requestNetError();
                } else {
                    loadMoreError();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DynamicDeleteUtils.getInstance().isDelete() && adapter != null) {
            adapter.removeDynamic(DynamicDeleteUtils.getInstance().getDocId());
            DynamicDeleteUtils.getInstance().reset();
        }
    }

    interface DynamicsListener {
        void onSuccess(List<DynamicInfo> list);

        void onError();
    }

    /**
     * One page of dynamics of a circle ("" = every circle), newest first. A reply with a code
     * other than 0 counts as an empty page.
     */
    static void queryDynamics(String circleId, int page, final DynamicsListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId == null ? "" : circleId);
        params.put("currentPage", String.valueOf(page));
        params.put("pageNum", String.valueOf(PAGE_COUNT));
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryCircleDynamics(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                listener.onSuccess(UtilsTools.pageResults(response, DynamicInfo.class));
            }

            @Override
            public void onResponseError(Throwable error) {
                listener.onError();
            }
        });
    }
}
