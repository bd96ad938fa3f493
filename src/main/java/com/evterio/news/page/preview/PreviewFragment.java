/*
 * Paged list of preview materials for one live room. newInstance stores the room id in the
 * arguments, getDataFromBundle reads it back, and getAdapter creates the PreviewAdapter.
 * requestData posts the room id as JSON and feeds the parsed result into that adapter. The
 * response callback dereferences the adapter field, which is set only in getAdapter, so getAdapter
 * has to run before any response arrives.
 */
package com.evterio.news.page.preview;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.PreviewResult;
import com.evterio.news.network.Api;

public class PreviewFragment extends BaseRecyclerViewFragment {
    private static final String ID = "ID";
    private String id;
    private PreviewAdapter adapter;
    public static PreviewFragment newInstance(String id) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        id = getArguments().getString(ID);
    }

    @Override
    public void requestData(int page) {
        String url = Api.queryMaterialByRoomId();
        JSONObject object = new JSONObject();
        object.put("liveRoomId", id);
        Log.d("http","params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                PreviewResult result = JSON.parseObject(data, PreviewResult.class);
                Log.d("TAG", "data:::"+data);
                if (result != null && result.getCode() == 0) {
                    // A first page clears the old rows and calls the base fragment's
                    // requestComplete and hideBottomLayout before setData appends the new rows.
                    if (page == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                        hideBottomLayout();
                    }
                    adapter.setData(result.getData());
                    // hasMoreData receives the number of rows just received together with the page
                    // number; a null data list counts as 0 rows.
                    hasMoreData(result.getData() == null ? 0 : result.getData().size(), page);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // A failed first page shows the network error view; a later page keeps the list.
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                if (page == 1) {
                    requestNetError();
                }
            }
        });
    }

    /**
     * Each call creates a new adapter and stores it in the field that the requestData callback
     * uses.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new PreviewAdapter();
        return adapter;
    }
}
