/*
 * Hosts one tab per live channel, for video or radio depending on the type argument. onPageInit
 * reads the type and fetches the channel list. On success the pager adapter gets the list, the tab
 * styling is reset half a second later, and the first channel is announced with startPlay false.
 * Selecting a page announces that channel with startPlay true. Each announcement is a
 * TvVideoPlayEvent for type 0 or a TvMusicPlayEvent otherwise, stamped with whether this fragment
 * is currently shown.
 */
package com.evterio.news.page.tv.tab;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.support.v4.view.NoPreloadViewPager;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.tv.TvMusicPlayEvent;
import com.evterio.news.page.tv.TvVideoPlayEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/news/WatchTvFragment")
public class TvTabFragment extends BaseTabFragment{
    private TvTabPagerAdapter pagerAdapter;
    private TvNewListApi tvListApi;
    //0 代表视频，1代表音频
    private int type;
    /**
     * Set by onPageShow and cleared by onPageHide; its value is copied into each play event.
     */
    private boolean hasShow;

    public static TvTabFragment newInstance(int type){
        TvTabFragment fragment = new TvTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The listener only reads pagerAdapter when a page is selected, so assigning the adapter
        // after registering the listener is enough.
        pager.addOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                List<LiveInfoModel> list = pagerAdapter.getTvInfoModels();
                if(list != null && list.size() > 0){
                    // The page index is used directly as the list index, so pages must stay in
                    // list order.
                    LiveInfoModel info = list.get(i);
                    if(type == 0){
                        postVideoPlayEvent(info.getName(),info.getVideoUrl(),info.getThumbUrl(),true);
                    }else{
                        postMusicPlayEvent(info.get_id(),info.getName(),info.getRadioUrl(),info.getThumbUrl(),true);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pagerAdapter = new TvTabPagerAdapter(getChildFragmentManager(),getActivity());
        return pagerAdapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // Missing arguments default to type 0, the video path.
        type = getArguments() != null ? getArguments().getInt("type") : 0;
        queryTabs();
    }

    private void queryTabs() {
        tvListApi = new TvNewListApi();
        tvListApi.setListener(new TvNewListApi.MastNoteListener() {
            @Override
            public void onSuccess(List<LiveInfoModel> list) {
                pagerAdapter.setTvInfoModels(list);
                pagerAdapter.notifyDataSetChanged();
                // The styling reset is deferred by 500 ms instead of running right after
                // notifyDataSetChanged.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        resetStyle();
                    }
                },500);
                // A null or empty result leaves the pager with no pages and posts no play event.
                LiveInfoModel info = list != null && !list.isEmpty() ? list.get(0) : null;
                if(info != null){
                    if(type == 0){
                        postVideoPlayEvent(info.getName(),info.getVideoUrl(),info.getThumbUrl(),false);
                    }else{
                        postMusicPlayEvent(info.get_id(),info.getName(),info.getRadioUrl(),info.getThumbUrl(),false);
                    }
                }
            }
        });
        // The request is keyed only by type, and each call uses a fresh API object.
        tvListApi.tvPlusQueryPage(type);
    }

    /**
     * startPlay tells a user page switch (true) apart from the announcement made after loading
     * (false).
     */
    private void postVideoPlayEvent(String title,String url,String image,boolean startPlay){
        TvVideoPlayEvent event = new TvVideoPlayEvent();
        event.title = title;
        event.url = url;
        event.image = image;
        event.hasShow = hasShow;
        event.startPlay = startPlay;
        EventBus.getDefault().post(event);
    }

    private void postMusicPlayEvent(String id,String title,String url,String image,boolean startPlay){
        TvMusicPlayEvent event = new TvMusicPlayEvent();
        event.id = id;
        event.title = title;
        event.url = url;
        event.image = image;
        event.hasShow = hasShow;
        event.startPlay = startPlay;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        hasShow = true;
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        hasShow = false;
    }

    @Override
    public void handleTabLocation() {
        // Unselected tabs use the tab_normal_color resource and the selected tab uses the main tab
        // colour.
        tab.setTabColors(getActivity().getResources().getColor(R.color.tab_normal_color), MainColorUtils.getMainTabColor(getActivity()));
    }
}
