/*
 * Paged list fragment that shows a live room's notices. newInstance stores the room id in the
 * arguments, and getDataFromBundle reads it back. The base class calls requestData with a page
 * number; the parsed results go to the NoticesAdapter made in getAdapter. Page 1 replaces the
 * list, and later pages append to it.
 */
package com.evterio.news.page.notice;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.news.model.NoticesModel;
import com.evterio.news.model.NoticesResult;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.Map;

public class NoticesFragment extends BaseRecyclerViewFragment {

    /**
     * Argument key shared by newInstance and getDataFromBundle.
     */
    private static final String ID = "ID";

    private String id;// liveRoomId

    private NoticesAdapter adapter;

    public static NoticesFragment newInstance(String id) {
        NoticesFragment fragment = new NoticesFragment();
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
    public void requestData(final int pageNo) {
        String url = Api.getLiveNotice4page();
        Map params = new HashMap<>();
        params.put("liveRoomId", id);
        params.put("currentPage", pageNo + "");
        // Page size comes from NextPageControl, so it matches the base class's paging.
        params.put("pageNum", NextPageControl.PAGE_COUNT + "");
        Log.d("http","params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {

                NoticesResult result = JSON.parseObject(response, NoticesResult.class);
                Log.d("TAG","data:::"+response);
                // Unparsable responses and non-zero codes are dropped without telling the base
                // class.
                if (result == null || result.getCode() != 0) {
                    return;
                }
                // Passes the base class the result count, 0 when results are null, together with
                // the page number.
                hasMoreData(result.getData().getResults()==null? 0 :result.getData().getResults().size(), pageNo);
                // Page 1 clears the old rows and calls requestComplete and hideBottomLayout before
                // the new rows are appended below.
                if (pageNo == 1) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    requestComplete();
                    hideBottomLayout();
                }
                // Appends into the adapter's list; after the clear above, page 1 fills that
                // emptied list.
                adapter.setData(result.getData().getResults());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG",String.valueOf(t.getMessage()));
                t.printStackTrace();
                // Only a failed first page reports a network error; failures on later pages are
                // only logged.
                if (pageNo == 1) {
                    requestNetError();
                }

            }
        });

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Each call makes a new adapter and replaces the field, so responses go to the most
        // recently created adapter.
        adapter = new NoticesAdapter();
        return adapter;
    }

}
