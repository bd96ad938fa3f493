/*
 * Shows one tab's channels as a paged list through the hooks of BaseRecyclerViewFragment.
 * getDataFromBundle reads the arguments and makes a TvListApi that reports back to this fragment,
 * and requestData asks it for a page of ten for the tab id. loadSucceess and loadFailed reset the
 * list on page 1, report page sizes to the base class and give the first item of each non-empty
 * page to the host's callback. Tapping an item opens WatchTvActivity, and a RefreshEvent reloads
 * only the fragment at RippleApi's current tab position.
 */
package com.evterio.tvandradio;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.tvandradio.adapter.TvListAdapter;
import com.evterio.tvandradio.model.TvItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvListFragment extends BaseRecyclerViewFragment implements TvListApi.GetTvListListener {
    private TvListApi tvListApi;
    private TvListAdapter adapter;
    private static final String TAB_POSITION = "tab_position";
    private static final String TAB_ID = "tab_id";
    private static final String TYPE_NAME = "type_name";
    private String typeName;
    private String tabId;
    private int position;
    /**
     * Set by the host through setCallback and checked for null before use, so the host may leave
     * it unset.
     */
    private LoadTvInfoCallback callback;

    public interface LoadTvInfoCallback {
        void loadTvInfo(TvItemModel model);
    }

    public static TvListFragment newInstance(String typeName, String tabId, int position) {
        TvListFragment fragment = new TvListFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, typeName);
        args.putString(TAB_ID, tabId);
        args.putInt(TAB_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addAction() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }

        });
    }

    @Override
    public void getDataFromBundle() {
        ARouter.getInstance().inject(this);
        tabId = getArguments().getString(TAB_ID);
        typeName = getArguments().getString(TYPE_NAME);
        position = getArguments().getInt(TAB_POSITION);
        tvListApi = new TvListApi();
        tvListApi.setListListener(this);
        // Guarded so a second call does not register twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void requestData(int page) {
        Map<String, String> params = new HashMap<>();
        // Page size is fixed at 10. Example: page 2 sends currentPage "2", pageNum "10" and the
        // tab id; page is also passed on so the reply says which page it answers.
        params.put("currentPage", page + "");
        params.put("pageNum", "10");
        params.put("id", tabId);
        tvListApi.queryLive4page(params, page);

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new adapter replaces the field on each call, and the load callbacks always work on the
        // latest one.
        adapter = new TvListAdapter(getActivity());
        adapter.setCallBack(new TvListAdapter.CallBack() {
            @Override
            public void onClickItem(TvItemModel tvItemModel, int position) {
                    // Passes this fragment's tabId with the item; the activity reads both back
                    // from the intent.
                    WatchTvActivity.launch(getContext(),tvItemModel, tabId);
            }
        });
        return adapter;
    }

    @Override
    public void loadFailed(int page) {
        // A failed first page empties the list and shows the network error; a failed later page
        // reports zero new items and keeps the rows already shown.
        if (page == 1) {
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            requestNetError();
        } else {
            parsePageDataHome(0, page);
        }
    }

    @Override
    public void loadSucceess(int page, List<TvItemModel> tvItemModelList) {
        if (tvItemModelList != null && tvItemModelList.size() > 0) {
            for (int i = 0; i < tvItemModelList.size(); i++) {
                // Each item is stamped with this tab's typeName, which WatchTvActivity reads to
                // choose the TV or radio title and type.
                tvItemModelList.get(i).setTypeName(typeName);
            }
            // A fresh first page clears old rows before the new ones are set.
            if (page == 1) {
                requestComplete();
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
            }
            parsePageDataHome(tvItemModelList.size(), page);
            adapter.setModels(tvItemModelList);
            adapter.notifyDataSetChanged();
            if (callback != null) {
                // Called for each non-empty page, not only page 1; loading page 2 hands over the
                // first item of page 2.
                callback.loadTvInfo(tvItemModelList.get(0));
            }
        } else {
            // An empty first page shows the empty state; an empty later page reports zero items.
            if (page == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                parsePageDataHome(0, page);
            }

        }
    }

    @Override
    public boolean isNeedItemDecoration() {
        return super.isNeedItemDecoration();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefresh(RefreshEvent refreshEvent) {
        // Example: the fragment at position 1 refreshes only while RippleApi's tab position is 1,
        // so other tabs ignore the event.
        if (position == RippleApi.getInstance().getTabPosition()) {
            startRefresh();
        }
    }

    public void setCallback(LoadTvInfoCallback callbackl) {
        this.callback = callbackl;
    }
}
