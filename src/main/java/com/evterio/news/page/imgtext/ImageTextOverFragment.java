/*
 * Loads paged picture-text entries for one parent id into an ImageTextAdapter. newInstance stores
 * the id in the arguments, and requestData reads it back and asks for ten entries per page.
 * Replies are parsed into ImageTextResult: results go to managerList, while a null body or a
 * network error clears the list on page 1 and reports zero items on later pages. Callbacks use the
 * adapter field, so getAdapter must have run before any reply arrives.
 */
package com.evterio.news.page.imgtext;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.ImageTextInfoModel;
import com.evterio.news.model.ImageTextResult;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTextOverFragment extends BaseRecyclerViewFragment {

    private static final String ID = "ID";
    private String id;
    private ImageTextAdapter adapter;


    public static ImageTextOverFragment newInstance(String id) {
        ImageTextOverFragment imageTextOverFragment = new ImageTextOverFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        imageTextOverFragment.setArguments(bundle);
        return imageTextOverFragment;
    }

    @Override
    public void requestData(final int pageNo) {
        id = getArguments().getString(ID);
        String url = Api.queryPictext4PageAsc();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        params.put("pid", id);
        // currentPage is the 1-based page passed in, and page 1 is treated as a fresh load
        // throughout this class.
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(10));
        Log.d("TAG", "/queryPictextList" + pageNo);

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "/queryPictextList" + result);
                ImageTextResult model = JSON.parseObject(result, ImageTextResult.class);
                // A reply whose parsed model or data object is null is handled as an empty result,
                // not as a network error.
                if (model != null && model.getData() != null) {
                    managerList(model.getData().getResults(), pageNo);
                }else{
                    if (pageNo == 1){
                        adapter.getDatas().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        // Later pages keep what is already shown and pass a count of 0 to
                        // parsePageDataHome.
                        parsePageDataHome(0, pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                if (pageNo == 1){
                    adapter.getDatas().clear();
                    adapter.notifyDataSetChanged();
                    requestNetError();
                } else {
                    parsePageDataHome(0, pageNo);
                }
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new ImageTextAdapter(getContext());
        return adapter;
    }

    /**
     * Page 1 replaces the list: it signals completion, clears the adapter and shows the empty
     * state if no results came back. Every page then passes its item count to parsePageDataHome
     * and hands the list to the adapter. dataList must be non-null because size() is called on it.
     */
    private void managerList(List<ImageTextInfoModel> dataList, final int pageNo) {
        if (pageNo == 1) {
            requestComplete();
            adapter.getDatas().clear();
            adapter.notifyDataSetChanged();
            if (dataList.size() == 0) {
                requestEmpty();
            }
        }
        parsePageDataHome(dataList.size(), pageNo);
        adapter.setDatas(dataList);
        adapter.notifyDataSetChanged();
    }

}
