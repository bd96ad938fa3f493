/*
 * Loads the hot-selling items of one live session page by page and hands them to a HotSellAdapter.
 * The id comes in through newInstance's arguments and is read back in getDataFromBundle before
 * requests are made. Each requestData call posts a JSON body and, in the callback, either
 * refreshes the list (page 1) or appends to it, and reports the result count to the paging base
 * class.
 */
package com.evterio.news.page.hotsell;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.news.model.HotSellModel;
import com.evterio.news.model.HotSellResult;
import com.evterio.news.network.Api;

public class HotSellFragment extends BaseRecyclerViewFragment {
    private static final String ID = "ID";
    private HotSellAdapter adapter;
    private String id;

    public static HotSellFragment newInstance(String id) {
        HotSellFragment fragment = new HotSellFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        Bundle bundle = getArguments();
        // Only arguments built by newInstance are expected here; the stored id is sent as "liveId"
        // in every request.
        id = bundle.getString(ID);
    }

    @Override
    public void requestData(int pageNo) {
        String url = Api.queryHotSellList();
        JSONObject object = new JSONObject();
        object.put("liveId", id);
        // "pageNum" carries the page size taken from NextPageControl, and "currentPage" carries
        // the requested page number.
        object.put("pageNum", NextPageControl.PAGE_COUNT);
        object.put("currentPage", pageNo);
        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(0x02, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                HotSellResult result = JSON.parseObject(s, HotSellResult.class);
                Log.d("TAG", "data:::" + s);
                // A page counts as loaded only with code 0, a data object and a non-empty results
                // list; anything else falls to the empty branch.
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults().size() > 0) {
                    // Page 1 clears the list before appending because setData appends. Without the
                    // clear, a refresh would show the old items followed by the new ones.
                    if (pageNo == 1) {
                        requestComplete();
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    hasMoreData(result.getData() != null ? result.getData().getResults().size() : 0, pageNo);

                    adapter.setData(result.getData().getResults());
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty first page empties the list and shows the empty state. An empty
                    // later page just reports zero results so paging can stop.
                    if (pageNo == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Each call creates a new adapter and keeps it in the field, so responses always update
        // the most recently returned adapter.
        adapter = new HotSellAdapter();
        return adapter;
    }
}
