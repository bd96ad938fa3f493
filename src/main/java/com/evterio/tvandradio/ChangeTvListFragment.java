/*
 * Lists the channels of one tab page by page and marks the channel on air. The base fragment calls
 * getDataFromBundle, getAdapter and requestData, and TvListApi calls back into loadSucceess or
 * loadFailed with the page number. A tap records the new channel and posts its model on the
 * EventBus, where TvContainerFragment reloads its programme guide for that channel.
 */
package com.evterio.tvandradio;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.tvandradio.adapter.TvListAdapter;
import com.evterio.tvandradio.model.TvItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The "换台" tab under the player: the channels of the same tab, the one on air highlighted. A tap
 * posts the chosen channel, which the watch screen switches to.
 */
public class ChangeTvListFragment extends BaseRecyclerViewFragment implements TvListApi.GetTvListListener {

    private TvListApi tvListApi;
    private TvListAdapter adapter;
    private String tabId;
    /**
     * The channel on air.
     */
    private String playId;

    public static ChangeTvListFragment newInstance(String tabId, String itemId) {
        ChangeTvListFragment fragment = new ChangeTvListFragment();
        Bundle args = new Bundle();
        args.putString("tabId", tabId);
        args.putString("itemId", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        tabId = getArguments().getString("tabId");
        // Defaults to "" when no id was passed, so playId.equals further down has a non-null
        // receiver.
        playId = getArguments().getString("itemId", "");
        tvListApi = new TvListApi();
        tvListApi.setListListener(this);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new TvListAdapter(getActivity());
        adapter.setCallBack(new TvListAdapter.CallBack() {
            @Override
            public void onClickItem(TvItemModel model, int position) {
                // The adapter is given the previous channel id before playId is replaced with the
                // tapped one.
                adapter.updatePlayItem(playId, position);
                playId = model.get_id();
                // TvContainerFragment receives this model in onChannelChange and reloads its guide
                // when the id differs.
                EventBus.getDefault().post(model);
            }
        });
        return adapter;
    }

    @Override
    public void requestData(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", page + "");
        // Ten channels per page.
        params.put("pageNum", "10");
        params.put("id", tabId);
        tvListApi.queryLive4page(params, page);
    }

    @Override
    public void loadFailed(int page) {
        // A failed first page shows the network error; a failed later page is reported as a page
        // with no items.
        if (page == 1) {
            requestNetError();
        } else {
            parsePageDataHome(0, page);
        }
    }

    @Override
    public void loadSucceess(int page, List<TvItemModel> list) {
        if (page == 1) {
            requestComplete();
            // A first page replaces whatever was listed; an empty one leaves the list cleared and
            // shows the empty state.
            adapter.getModels().clear();
            if (list == null || list.isEmpty()) {
                adapter.notifyDataSetChanged();
                requestEmpty();
                return;
            }
        }
        // Later pages may arrive null; they count as 0 items.
        int size = list == null ? 0 : list.size();
        parsePageDataHome(size, page);
        if (size > 0) {
            for (TvItemModel model : list) {
                // Marks each new channel as playing when its id matches the channel on air.
                model.setPlay(playId.equals(model.get_id()));
            }
            adapter.setModels(list);
        }
        adapter.notifyDataSetChanged();
    }
}
