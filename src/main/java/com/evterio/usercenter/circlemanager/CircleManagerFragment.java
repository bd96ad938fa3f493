/*
 * Lists, page by page, the circles that match the logged-in user's id with status and isManager
 * both "1", and opens a circle's function screen on tap. Every request goes through requestData,
 * which posts a paging body with a condition block and merges the reply into the circles list the
 * adapter shows. pageNo remembers the last page merged, so load-more asks for the next one.
 * Pull-to-refresh and each onResume restart at page 1, and finish closes whichever indicator the
 * page number implies.
 */
package com.evterio.usercenter.circlemanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.bean.CircleModel;
import com.evterio.usercenter.functions.FunctionsManagerActivity;
import com.evterio.usercenter.network.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The circles the user manages, each with the number of items waiting for review. A row opens
 * the circle's management functions. The list reloads whenever the screen shows again, so the
 * counts follow the work done there.
 */
public class CircleManagerFragment extends Fragment {

    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter is given this very instance, so it is cleared and appended in place, never
     * reassigned; notifyDataSetChanged is then enough to redraw.
     */
    private final List<CircleModel> circles = new ArrayList<>();
    private CircleManagerAdapter adapter;
    /**
     * Changes only after a successful reply, so a failed load-more retries the same next page.
     */
    private int pageNo = 1;

    public CircleManagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_recyclerview_layout, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.smartRefresh);
        adapter = new CircleManagerAdapter(R.layout.uc_circlemanager_item_layout, circles);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                // position indexes circles directly; this works because no header is added to the
                // adapter here.
                CircleModel circle = circles.get(position);
                FunctionsManagerActivity.launch(v.getContext(), circle.getCircleId(), circle.getCircleName());
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                requestData(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                requestData(pageNo + 1);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView starts no request, so this also does the first load. Coming back from a
        // circle's function screen reloads page 1, which refreshes the waiting counts.
        requestData(1);
    }

    private void requestData(final int page) {
        JSONObject params = new JSONObject();
        params.put("currentPage", page);
        params.put("pageNum", PAGE_SIZE);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("memberId", IService.getService(IUserData.class).getUserId());
        conditionParam.put("status", "1");
        conditionParam.put("isManager", "1");
        params.put("conditionParam", conditionParam);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getCirclesByFansId(), params.toString(), new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult result) {
                // A null result, a non-zero code or missing data all count as failure. The
                // indicator closes as failed, and the list, pageNo and the no-more flag stay as
                // they were.
                if (result == null || result.getCode() != 0 || result.getData() == null) {
                    finish(page, false);
                    return;
                }
                // A null results list is treated as an empty page. On page 1 this empties the list
                // and leads to the empty view below.
                List<CircleModel> list = result.getData().getResults() == null ? new ArrayList<CircleModel>() : result.getData().getResults();
                // For example, with pages 1 and 2 loaded pageNo is 2; if page 3 fails it stays 2,
                // so the next load-more asks for 3 again.
                pageNo = page;
                if (page == 1) {
                    circles.clear();
                }
                circles.addAll(list);
                // The empty view is set only when the merged list is empty, and is skipped while
                // getContext() is null, as it is once the fragment is detached.
                if (circles.isEmpty() && getContext() != null) {
                    adapter.setEmptyView(new EmptyDataView(getContext()));
                }
                adapter.notifyDataSetChanged();
                finish(page, true);
                // A short page ends paging: 7 rows with PAGE_SIZE 10 turn load-more off, while
                // exactly 10 keep it on. A list of 20 therefore costs one extra request that
                // returns 0 rows. A full page 1 on refresh turns load-more back on.
                refreshLayout.setNoMoreData(list.size() < PAGE_SIZE);
            }

            @Override
            public void onResponseError(Throwable e) {
                finish(page, false);
            }
        });
    }

    /**
     * Closes the indicator matching the request: page 1 means refresh, whether pulled or started
     * by onResume, and any other page means load-more.
     */
    private void finish(int page, boolean success) {
        if (page == 1) {
            refreshLayout.finishRefresh(success);
        } else {
            refreshLayout.finishLoadMore(success);
        }
    }
}
