/*
 * Loads the follower list page by page into a RecyclerView inside a SmartRefreshLayout.
 * Pull-to-refresh and the first load ask for page 1, and load-more asks for pageNo + 1. Each reply
 * either replaces or extends the shared fans list, which the adapter renders directly. finish
 * closes whichever animation started the request, and setNoMoreData stops further paging once a
 * short page arrives.
 */
package com.evterio.usercenter.myfans;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UtilsTools;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.FansInfo;
import com.evterio.usercenter.network.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the users who follow the logged-in user: avatar, name and their fans count.
 */
public class MyFansFragment extends Fragment {

    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter is given this same list instance, so it is only ever cleared or appended in
     * place and never reassigned.
     */
    private final List<FansInfo> fans = new ArrayList<>();
    private BaseQuickAdapter<FansInfo, BaseViewHolder> adapter;
    /**
     * Holds the last page that loaded successfully, not the last one requested.
     */
    private int pageNo = 1;

    public MyFansFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_recyclerview_layout, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.smartRefresh);
        // The row layout is shared with the focus list, so the description and follow button are
        // hidden for fans.
        adapter = new BaseQuickAdapter<FansInfo, BaseViewHolder>(R.layout.uc_myfocus_list_item_layout, fans) {
            @Override
            protected void convert(BaseViewHolder helper, FansInfo item) {
                ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.imageView), item.getThumbnail(), R.drawable.default_img);
                helper.setText(R.id.mediaNumName, item.getName());
                helper.getView(R.id.mediaNumDesc).setVisibility(View.GONE);
                helper.setText(R.id.fansCount, "粉丝数: " + item.getFanCount());
                helper.getView(R.id.focusBtn).setVisibility(View.GONE);
            }
        };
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
        requestData(1);
        return view;
    }

    /**
     * page selects both the request and how the result is merged: page 1 replaces the list, any
     * higher page appends to it.
     */
    private void requestData(final int page) {
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("currentPage", page);
        params.put("pageNum", PAGE_SIZE);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryMyFans(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                List<FansInfo> list = UtilsTools.pageResults(response, FansInfo.class);
                // A null result counts as a failed load and leaves pageNo and the list untouched,
                // so the next load-more asks for the same page again.
                if (list == null) {
                    finish(page, false);
                    return;
                }
                // pageNo only advances here, after a successful reply; after page 2 loads, the
                // next load-more asks for page 3.
                pageNo = page;
                if (page == 1) {
                    fans.clear();
                }
                fans.addAll(list);
                // The empty view is set only when the merged list is empty, and only while the
                // fragment still has a context to build it from.
                if (fans.isEmpty() && getContext() != null) {
                    adapter.setEmptyView(new EmptyDataView(getContext()));
                }
                adapter.notifyDataSetChanged();
                finish(page, true);
                // A page shorter than PAGE_SIZE marks the end: for example, 7 results on page 3
                // turn off further load-more; a full page of 10 leaves it on.
                refreshLayout.setNoMoreData(list.size() < PAGE_SIZE);
            }

            @Override
            public void onResponseError(Throwable e) {
                finish(page, false);
            }
        });
    }

    /**
     * The page number tells which gesture started the request, so page 1 ends the refresh
     * animation and any other page ends the load-more one.
     */
    private void finish(int page, boolean success) {
        if (page == 1) {
            refreshLayout.finishRefresh(success);
        } else {
            refreshLayout.finishLoadMore(success);
        }
    }
}
