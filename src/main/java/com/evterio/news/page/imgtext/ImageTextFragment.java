/*
 * Lists the image-text posts for one id, a page at a time, and keeps checking for new ones. The
 * first request asks for page 1. When scrolling stops at the top, page 1 is fetched again; when it
 * stops at the bottom, the next page is fetched if the last page was full. managerList puts new
 * page 1 posts at the head and later pages at the tail, and skips any post whose id it has already
 * seen. While still on page 1, a failed or data-less reply schedules a retry after 4 seconds
 * through mHandler, and the canceled flag makes replies be ignored.
 */
package com.evterio.news.page.imgtext;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.news.R;
import com.evterio.news.model.ImageTextInfoModel;
import com.evterio.news.model.ImageTextModel;
import com.evterio.news.model.ImageTextResult;
import com.evterio.news.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTextFragment extends Fragment {
    private RecyclerView recyclerView;
    private ImageTextAdapter adapter;
    private EmptyDataView emptyDataView;
    private static final String ID = "ID";
    private String id;
    /**
     * A page shorter than this means there are no more pages; it matches the pageNum of 10 sent
     * with every request.
     */
    private static int pageSize = 10;
    /**
     * The highest page loaded so far. It only grows, so reloading page 1 does not reset it.
     */
    private int currentPage = 1;
    /**
     * Ids of posts already shown, used to skip duplicates; lookups walk the whole list.
     */
    private List<String> map;
    /**
     * Scratch list for the new posts of one page 1 reply, cleared on each call.
     */
    private List<ImageTextInfoModel> newDatas;
    /**
     * Any message reloads currentPage; loop only queues one while that is 1.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestData(currentPage);
        }
    };
    /**
     * While true, replies are dropped. Scrolling up sets it, scrolling down or a top refresh
     * clears it, and onDestroy sets it for good.
     */
    private boolean canceled = false;

    public static ImageTextFragment newInstance(String id) {
        ImageTextFragment fragment = new ImageTextFragment();
        Bundle args = new Bundle();
        args.putString(ID,id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_livedetail_imagetext_layout, container, false);
        id = getArguments().getString(ID);
        map = new ArrayList<>();
        initViews(view);
        requestData(1);
        addListener();
        return view;
    }

    private boolean hasMore = false;
    private void addListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both loads are triggered only once the list has stopped moving, not during a
                // fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    Log.e("=====scroll", newState + "----顶部：" + recyclerView.canScrollVertically(-1) + "---底部：" + recyclerView.canScrollVertically(1));
                    //可见的第一个position
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    //可见的最后一个position
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    //当前 adapter 总数
                    int totalItem = layoutManager.getItemCount();
                    Log.e("=====scroll", newState + "----first：" + firstVisible + "----last：" + lastVisible + "----total：" + totalItem);

                    // At the top, replies are allowed again and page 1 is reloaded, so new posts
                    // appear at the head.
                    if (firstVisible == 0) {
                        //可见的第一个就是 0 角标，说明滑动到顶了
                        canceled = false;
                        requestData(1);
                    } else if (lastVisible == totalItem-1) {
                        //可见的最后一个角标就是 totalItemCount - 1，说明滑动到底了
                        if(mHandler != null && mHandler.hasMessages(0)){
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        if(hasMore){
                            requestData(currentPage + 1);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("=====scroll", "----dy："+dy);
                // dy below zero shows earlier rows. That stops the pending retry and marks replies
                // still in flight to be dropped.
                if(dy < 0){
                    mHandler.removeCallbacksAndMessages(null);
                    canceled = true;
                }else {
                    canceled = false;
                }
                //dy>0表示向下滑动
            }
        });
    }

    private void initViews(View view) {
        emptyDataView = view.findViewById(R.id.imagetext_empty);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageTextAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public void requestData(final int index) {
        String url = Api.queryPictextList();
        Map<String, String> parmMap = new HashMap<>();
        parmMap.put("token", "TOKEN");
        parmMap.put("pid", id);
        parmMap.put("currentPage", String.valueOf(index));
        parmMap.put("pageNum", String.valueOf(10));
        Log.d("TAG","/queryPictextList"+index);
        DefaultHttpManager.getInstance().callForStringData(1, url, parmMap, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The empty view is hidden on every successful reply, even when the data is then
                // dropped as canceled.
                emptyDataView.setVisibility(View.GONE);
                Log.d("TAG","/queryPictextList"+response);
                if(!canceled){
                    ImageTextResult imagetTextResult = JSON.parseObject(response, ImageTextResult.class);
                    if (imagetTextResult != null) {
                        if(imagetTextResult.getData() != null){
                            // A bottom load raises currentPage; a page 1 refresh leaves it as it
                            // is.
                            if(index > currentPage){
                                currentPage = index;
                            }
                            List<ImageTextInfoModel> imagetTextInfoModelList = imagetTextResult.getData().getResults();
                            managerList(imagetTextInfoModelList,index);
                        }else {
                            // A reply with no data block is treated like an error: retry while on
                            // page 1.
                            loop();
                        }
                    } else {
                        loop();
                    }
                }

            }

            @Override
            public void onResponseError(Throwable exception) {
                Log.e("TAG",String.valueOf(exception.getMessage()));
                exception.printStackTrace();
                if(!canceled){
                    loop();
                }
            }
        });
    }

    /**
     * The currentPage parameter hides the field of the same name; this.currentPage below means the
     * field.
     */
    private void managerList(List<ImageTextInfoModel> imagetTextInfoModelList,int currentPage){
        List<ImageTextInfoModel> datas = adapter.getDatas();
        if(newDatas == null){
            newDatas = new ArrayList<>();
        }else {
            newDatas.clear();
        }
        if(imagetTextInfoModelList != null && imagetTextInfoModelList.size()>0){
            int oldSize = datas.size();
            synchronized (datas){
                // hasMore is set only from non-empty replies; an empty reply leaves its last
                // value.
                if(imagetTextInfoModelList.size() < pageSize){
                    hasMore = false;
                }else {
                    hasMore = true;
                }
                for(ImageTextInfoModel imageTextInfoModel : imagetTextInfoModelList){
                    if(!map.contains(imageTextInfoModel.getPicTextId())){
                        map.add(imageTextInfoModel.getPicTextId());
                        // Page 1 posts are first pushed to the front of newDatas, which reverses
                        // them, and then each is pushed to the front of datas, which reverses them
                        // back. For a reply [A,B] that is new, newDatas becomes [B,A] and datas
                        // becomes [A,B,...older].
                        if(currentPage == 1){
                            newDatas.add(0,imageTextInfoModel);
                        }else {
                            // Posts from later pages are added to the end in reply order.
                            datas.add(imageTextInfoModel);
                        }
                    }
                }
                for(ImageTextInfoModel imageTextInfoModel : newDatas) {
                    datas.add(0, imageTextInfoModel);
                }
            }
            // The adapter is notified only when at least one post was really added.
            if(datas.size() > oldSize){
                adapter.notifyDataSetChanged();
            }

        }else {
            // The empty message shows only while no page past 1 has loaded and the list is empty;
            // an empty reply does not start a retry.
            if(this.currentPage == 1 && datas.size() == 0){
                emptyDataView.setVisibility(View.VISIBLE);
                emptyDataView.setTvContent("暂无图文直播相关数据");
            }
        }
    }

    private void loop() {
        // Polls only while still on page 1 and with no retry already queued. The message comes
        // back after 4000 ms and reloads page 1.
        if(currentPage == 1 && mHandler != null && !mHandler.hasMessages(0)){
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0,4000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        canceled = true;
        // Together these stop in-flight replies and queued retries from touching views after the
        // fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
	@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }


    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
