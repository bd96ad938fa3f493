/*
 * Shows, page by page, the accounts the logged-in user follows, and lets each row be unfollowed or
 * followed again in place. requestData fills the accounts list the adapter draws. convert derives
 * each button from the unfollowed set, so changeFocus only updates that set and redraws one row.
 * The first load and each refresh start at page 1 and also clear the set, while load-more asks for
 * pageNo + 1.
 */
package com.evterio.usercenter.focus.subfragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.FansInfo;
import com.evterio.usercenter.network.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Paged list of the media accounts the user follows ("媒体号"). A row opens the account's page;
 * its button unfollows and follows again (the row stays until the list is reloaded).
 */
public class MediaNumFocusFragment extends BasePageFragment {

    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    /**
     * Given to the adapter at construction and changed in place, never reassigned.
     */
    private final List<FansInfo> accounts = new ArrayList<>();
    /**
     * Ids of the rows unfollowed since the list was loaded.
     */
    private final Set<String> unfollowed = new HashSet<>();
    private BaseQuickAdapter<FansInfo, BaseViewHolder> adapter;
    /**
     * Last page merged. It advances only after a successful reply, so a failed load-more retries
     * the same page.
     */
    private int pageNo = 1;

    public MediaNumFocusFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_recyclerview_layout, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.smartRefresh);
        adapter = new BaseQuickAdapter<FansInfo, BaseViewHolder>(R.layout.uc_myfocus_list_item_layout, accounts) {
            @Override
            protected void convert(BaseViewHolder helper, FansInfo item) {
                // Rows are recycled, so every view state is set on each bind, including hiding the
                // description.
                ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.imageView), item.getThumbnail(), R.drawable.default_img);
                helper.setText(R.id.mediaNumName, item.getName());
                helper.getView(R.id.mediaNumDesc).setVisibility(View.GONE);
                helper.setText(R.id.fansCount, "粉丝数: " + item.getFanCount());
                TextView focusBtn = helper.getView(R.id.focusBtn);
                // Every loaded row starts as followed, since the list holds followed accounts;
                // membership in unfollowed flips it. The selected state marks the unfollowed look.
                boolean followed = !unfollowed.contains(item.get_id());
                focusBtn.setSelected(!followed);
                focusBtn.setText(followed ? "已关注" : "关注");
                // Registers the button so its taps reach the child-click listener instead of the
                // row click.
                helper.addOnClickListener(R.id.focusBtn);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                Bundle bundle = new Bundle();
                // Both keys carry the same account id.
                bundle.putString("MEDIA_NUM_ID", accounts.get(position).get_id());
                bundle.putString("FANS_ID", accounts.get(position).get_id());
                Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View v, int position) {
                changeFocus(position);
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
        // The first load starts here, not in onResume, so coming back to this screen does not
        // reload the list.
        requestData(1);
        return view;
    }

    private void requestData(final int page) {
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("currentPage", page);
        params.put("pageNum", PAGE_SIZE);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryAttentions(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // A null from pageResults counts as failure, while an empty list is a valid final
                // page.
                List<FansInfo> list = UtilsTools.pageResults(response, FansInfo.class);
                if (list == null) {
                    finish(page, false);
                    return;
                }
                pageNo = page;
                if (page == 1) {
                    accounts.clear();
                    // Page 1 replaces all rows, so their unfollow marks are dropped with them;
                    // later pages keep the marks.
                    unfollowed.clear();
                }
                accounts.addAll(list);
                adapter.notifyDataSetChanged();
                finish(page, true);
                // Fewer than PAGE_SIZE rows ends paging: 4 rows turn load-more off, while a full
                // 10 leave it on.
                refreshLayout.setNoMoreData(list.size() < PAGE_SIZE);
            }

            @Override
            public void onResponseError(Throwable e) {
                finish(page, false);
            }
        });
    }

    private void finish(int page, boolean success) {
        if (page == 1) {
            refreshLayout.finishRefresh(success);
        } else {
            refreshLayout.finishLoadMore(success);
        }
    }

    /**
     * Unfollows a followed row and follows an unfollowed one again.
     */
    private void changeFocus(final int position) {
        // The account and the direction are taken at tap time, so the reply is applied to this
        // account's id.
        final FansInfo account = accounts.get(position);
        // An id in unfollowed means the last change was an unfollow, so this tap follows;
        // otherwise it unfollows.
        final boolean follow = unfollowed.contains(account.get_id());
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", account.get_id());
        // Both endpoints take the same body; only the URL differs.
        String url = follow ? CommonApi.attention() : CommonApi.unsubscribe();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // Only code 0 counts. The set changes only after the server accepts, so a rejected
                // or failed call leaves the button as it was.
                if (object != null && object.getIntValue("code") == 0) {
                    if (follow) {
                        unfollowed.remove(account.get_id());
                        ToastUtils.show("关注成功");
                    } else {
                        unfollowed.add(account.get_id());
                        ToastUtils.show("取消关注");
                    }
                    // Redraws only this row; convert reads the updated set to pick the button
                    // text.
                    adapter.notifyItemChanged(position);
                } else {
                    ToastUtils.show("操作失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("操作失败");
            }
        });
    }
}
