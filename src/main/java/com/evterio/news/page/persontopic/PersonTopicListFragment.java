/*
 * Loads a topic's articles page by page into a recycler list. The base class calls
 * getDataFromBundle, getAdapter and requestData(pageNo). requestData posts the topic id, page
 * number and page size. Each returned article is wrapped in a Model, and the result goes to
 * loadSuccess or loadFailed. Those two methods update the adapter and the base class's complete,
 * empty and error states. Page 1 acts as a refresh and clears the list.
 */
package com.evterio.news.page.persontopic;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.ArticlesListModel;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicItemResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人物专题主页面（最新报道）
 */
public class PersonTopicListFragment extends BaseRecyclerViewFragment {

    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_COMPNYID = "TOPIC_COMPANYID";
    private CommonListAdapter mAdapter;
    /**
     * A reused buffer. It is cleared on each successful response and refilled before being passed
     * to loadSuccess.
     */
    private List<Model> itemDatas;
    private String topicId;
    private String companyId;

    public static PersonTopicListFragment newInstance(String topicId, String companyId) {
        PersonTopicListFragment fragment = new PersonTopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        bundle.putString(TOPIC_COMPNYID, companyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        topicId = getArguments().getString(TOPIC_ID);
        companyId = getArguments().getString(TOPIC_COMPNYID);
        itemDatas = new ArrayList<>();
    }

    @Override
    public void requestData(final int pageNo) {
        Map<String, String> requestMap = new HashMap<>();
        String url = Api.querySpecialDocList();
        requestMap.put("id", topicId);
        // The page number comes from the base class, and every request asks for 10 items per page.
        requestMap.put("currentPage", String.valueOf(pageNo));
        requestMap.put("pageNum", String.valueOf(10));
        DefaultHttpManager.getInstance().callForStringData(1, url, requestMap, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable throwable) {
                // A network failure takes the same path as a bad response code, through loadFailed
                // with the same page number.
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                loadFailed(pageNo);
            }

            @Override
            public void handleResponse(String data) {
                TopicItemResult result = JSON.parseObject(data, TopicItemResult.class);
                // Only code 0 counts as success. A null parse or any other code goes to
                // loadFailed.
                if (result != null && result.getCode() == 0) {
                    final ArticlesListModel topicData = result.getData();
                    List<ArticlesListInfo> articleLists = topicData.getResults();
                    // Clearing first means only this page's articles are handed on, not the
                    // previous page's as well.
                    itemDatas.clear();
                    if (articleLists != null && articleLists.size() > 0) {
                        for (ArticlesListInfo articlesInfo : articleLists) {
                            Model infoModel = new Model();
                            infoModel.setType(13);
                            infoModel.setArticlesListInfo(articlesInfo);
                            itemDatas.add(infoModel);
                        }
                    }
                    // An empty or missing article list still goes to loadSuccess, which then takes
                    // its empty branch.
                    loadSuccess(pageNo, itemDatas);
                } else {
                    loadFailed(pageNo);
                }
            }
        });
    }

    /**
     * Page 1 with data marks the request complete and empties the adapter, so the old count
     * becomes 0. Otherwise the inserted range runs from the old count. For example, if the adapter
     * held 10 models and holds 20 after setModels, it notifies (10, 10). parsePageDataHome
     * receives the number of items in this page.
     */
    private void loadSuccess(int pageNo, List<Model> data) {
        if (data != null && data.size() > 0) {
            if (1 == pageNo) {
                requestComplete();
                mAdapter.getModels().clear();
                mAdapter.notifyDataSetChanged();
            }
            parsePageDataHome(data.size(), pageNo);//刷新上下XX条提示
            int oldCount = 0, newCount = 0;
            if (mAdapter.getModels().size() > 0) {
                oldCount = mAdapter.getModels().size();
            }
            mAdapter.setModels(data);
            if (mAdapter.getModels().size() > 0) {
                newCount = mAdapter.getModels().size();
            }
            // If the adapter is still empty after setModels, a full refresh replaces the range
            // notification.
            if (newCount > 0) {
                mAdapter.notifyItemRangeInserted(oldCount, newCount - oldCount);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty first page clears the list and shows the empty state. An empty later page
            // keeps the loaded items and reports zero items for that page.
            if (1 == pageNo) {
                mAdapter.getModels().clear();
                mAdapter.notifyDataSetChanged();
                requestEmpty();
            } else {
                parsePageDataHome(0, pageNo);//刷新上下XX条提示
            }
        }
    }

    /**
     * A failed first page clears the list and shows the network error state. A failed later page
     * keeps what is loaded and reports zero items.
     */
    private void loadFailed(int pageNo) {
        if (1 == pageNo) {
            mAdapter.getModels().clear();
            mAdapter.notifyDataSetChanged();
            requestNetError();
        } else {
            parsePageDataHome(0, pageNo);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // This is the adapter that loadSuccess and loadFailed write to. Both methods use mAdapter
        // directly, so responses have to arrive after getAdapter has run.
        mAdapter = new CommonListAdapter();
        return mAdapter;
    }
}
