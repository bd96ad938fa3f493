/*
 * Builds a home tab page whose channel tabs come from a server query keyed by a menu id passed in
 * the fragment arguments. onCreateView reads the id, wires the tab strip to the pager and then
 * starts the request. A successful response fills both the pager adapter and the channelItems
 * field. Whenever a page is selected or the fragment is shown again, navReport uses that field to
 * stop the running channel report and start one for the current tab. onPageShow also forwards the
 * show call to the current child page.
 */
package com.evterio.shanxixian1.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.lingchuan.R;
import com.evterio.news.HomePagerAdapter;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCommonFragment extends BasePageFragment {

    private String menuId;
    private ViewPager viewPager;
    private WeightTabLayout tabLayout;
    private FrameLayout actionBarLayout;

    private HomePagerAdapter pagerAdapter;

    /**
     * Stores the id under "menuId", the same key onCreateView reads back.
     */
    public static HomeCommonFragment newInstance(String menuId) {
        HomeCommonFragment fragment = new HomeCommonFragment();
        Bundle args = new Bundle();
        args.putString("menuId", menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment built without arguments falls back to an empty id, which is still sent in the
        // tab query.
        menuId = getArguments() != null ? getArguments().getString("menuId") : "";
        View view = inflater.inflate(R.layout.core_fragment_home_common_layout, container, false);
        initViews(view);
        // initViews must run first, because this request's callback writes to tabLayout and
        // pagerAdapter, which initViews assigns.
        queryTabs();
        return view;
    }

    /**
     * Set only from a successful response and null until then, so navReport does nothing before
     * the tabs arrive.
     */
    private ArrayList<ChannelItem> channelItems;
    private void queryTabs() {
        String url = Api.queryPageByMenuId();
        Map<String, String> params = new HashMap<>();
        params.put("menuId", menuId);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String json) {
                        TabResult tabResult = JSON.parseObject(json, TabResult.class);
                        Log.e("yzp", "success " + tabResult);
                        // Only a parsed result with code 0 and a non-empty data list changes
                        // anything. Other results and transport errors leave the pager as it was.
                        if (tabResult != null && tabResult.getCode() == 0) {
                            ArrayList<ChannelItem> channelItems = new ArrayList<>();
                            if (tabResult.getData() != null && tabResult.getData().size() > 0) {
                                channelItems.clear();
                                ArrayList<ChannelItem> list = tabResult.getData();
                                // With two or more tabs the strip is stretched to the screen width
                                // so the weighted tabs of WeightTabLayout split it evenly. With a
                                // single tab the layout's own width is kept.
                                if (list != null && list.size() > 1) {
                                    tabLayout.getLayoutParams().width = DPUtils.getScreenWidth(getActivity());
                                }
                                HomeCommonFragment.this.channelItems = list;
                                pagerAdapter.setChannelItems(list);
                                pagerAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        error.printStackTrace();
                    }
                });
    }

    private void initViews(View view) {
        actionBarLayout = view.findViewById(R.id.actionBarLayout);
        StatusBarUtil.setPaddingSmart(getActivity(), actionBarLayout);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setTabTextColors(getActivity().getResources().getColor(R.color.tab_normal_color), MainColorUtils.getMainTabColor(getActivity()));
        viewPager = view.findViewById(R.id.viewPager);
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any video still playing on the previous page is released before the switch is
                // reported.
                JZVideoPlayer.releaseAllVideos();
                navReport(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The guard size - 1 >= position means that with three items, positions 0 to 2 pass and 3 does
     * nothing. The previous report is stopped first, so this path keeps at most one channel report
     * open.
     */
    private void navReport(int position) {
        if (channelItems != null && channelItems.size() - 1 >= position) {
            IService.getService(IChannelReport.class).stop();
            ChannelItem channelItem = channelItems.get(position);
            IService.getService(ISensors.class).clickNavigation(channelItem.getName());
            // The navigation click is still recorded for a tab with this exact name, but no new
            // report starts, so that tab ends with none running.
            if ("关注".equals(channelItem.getName())) {
                return;
            }
            // Every field except the page id, user id and title is fixed, and docType and type
            // both come from getDocType(-6).
            StatisticsInfo statisticsInfo = new StatisticsInfo();
            statisticsInfo.docId = channelItem.getPageId();
            statisticsInfo.source = "dazzle";
            statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
            statisticsInfo.docCompanyId = OnAirConsts.COMPANY_ID;
            statisticsInfo.docType = StatisticsInfo.getDocType(-6);
            statisticsInfo.title = channelItem.getName();
            statisticsInfo.type = StatisticsInfo.getDocType(-6);
            statisticsInfo.pageId = "NavList";
            statisticsInfo.docUserId = OnAirConsts.UGC_USER_ID;
            statisticsInfo.userName = "管理员";
            IService.getService(IChannelReport.class).start(statisticsInfo);
        }
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        if (viewPager != null) {
            int pos = viewPager.getCurrentItem();
            navReport(pos);
            List<ChannelItem> channelItems = pagerAdapter.getChannelItems();
            if (channelItems != null && channelItems.size() > 0) {
                // Only a child that is a BasePageFragment is told it is shown.
                Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                if (fragment instanceof BasePageFragment) {
                    BasePageFragment basePageFragment = (BasePageFragment) fragment;
                    if (basePageFragment != null) {
                        basePageFragment.onPageShow();
                    }
                }
            }
        }
    }
}
