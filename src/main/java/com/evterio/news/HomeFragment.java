/*
 * Shows the home screen's channel tabs in a pager. It loads the channel list through TabConfig and
 * hands it to a HomePagerAdapter, whose list this fragment keeps a reference to. The list is
 * reloaded when the login state differs between onCreate and a later onResume. It is also replaced
 * or reloaded when a ChannelChangeEvent arrives on the main thread through EventBus, which is
 * registered in onCreate and unregistered in onDestroy. Each page change, and each time the page
 * is shown, ends the running channel report and starts one for the new channel through navReport,
 * and the channel control button opens ChannelControlActivity for the selected channel.
 */
package com.evterio.news;

import android.os.Bundle;
import android.support.v4.view.NoPreloadViewPager;
import android.view.View;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.page.channel.ChannelControlActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment
 *
 */
public class HomeFragment extends BaseTabFragment {

    private HomePagerAdapter focusAdapter;
    /**
     * After setChannelItems has replaced the adapter's empty list, this is the same list object
     * the adapter holds, so clearing the adapter's list also empties this one.
     */
    private List<ChannelItem> channelItems;
    /**
     * Login state seen at onCreate or at the last reload caused by onResume; onResume compares the
     * current state against it.
     */
    private boolean isLogin= false;

    /**
     * Index of the selected tab, set by onPageSelected and read by the channel control button; it
     * starts at 0 to match the pager's first page.
     */
    private int selectPosition = 0;
    private String menuId;
    public static HomeFragment newInstance(String menuId) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("menuId", menuId);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty menu id when the fragment was created without arguments.
        menuId = getArguments() != null ? getArguments().getString("menuId"):"";
        EventBus.getDefault().register(this);
        isLogin = IService.getService(IUserData.class).isLogined();
        ScanUtils.getInstance().init();
    }
    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
        pager.addOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
                //切换后，释放所有已播放的视频
                JZVideoPlayer.releaseAllVideos();
                //记录当前导航序号
                RippleApi.getInstance().setTabPosition(position);
                //导航列表页打开日志上报
                navReport(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // Uses the selected channel's page id as the column id; if the list is missing or the
        // index is past its end, an empty id is passed instead.
        channelControl.setOnClickListener(view -> {
            String columnId = "";
            if (channelItems != null && selectPosition < channelItems.size()) {
                columnId = channelItems.get(selectPosition).getPageId();
            }
            ChannelControlActivity.launch(getActivity(), columnId, menuId);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    //导航列表页打开日志上报
    private void navReport(int position) {
        // The bound check also covers an empty list: with 0 items, size() - 1 is -1, so no
        // position passes; with 3 items, positions 0 to 2 pass and 3 does not.
        if (channelItems != null && channelItems.size() - 1 >= position) {
            //结束上个条目的日志上报
            IService.getService(IChannelReport.class).stop();
            ChannelItem channel = channelItems.get(position);
            //栏目点击上报
            IService.getService(ISensors.class).clickNavigation(channel.getName());
            //关注页不上报日志
            if ("关注".equals(channel.getName())) return;
            //构建日志字段
            StatisticsInfo info = new StatisticsInfo();
            info.docId = channel.getPageId();      //docId
            info.source = "dazzle";                //项目来源
            info.userId = IService.getService(IUserData.class).getUserId();
            info.docCompanyId = OnAirConsts.COMPANY_ID;
            info.docType = StatisticsInfo.getDocType(-6);
            info.title = channel.getName();
            info.type = StatisticsInfo.getDocType(-6);
            info.pageId = "NavList";
            info.docUserId = OnAirConsts.UGC_USER_ID;
            info.userName = "管理员";
            //日志上报开始
            IService.getService(IChannelReport.class).start(info);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the user was logged out at onCreate and has logged in since, so the tabs are
        // requested again and the flag is updated, which prevents a second reload on the next
        // resume.
        if(IService.getService(IUserData.class).isLogined() != isLogin){
            requestTab();
            isLogin = IService.getService(IUserData.class).isLogined();
        }
    }

    private void requestTab() {
        TabConfig tabConfig = new TabConfig();
        tabConfig.requestTabs(menuId, (data, items) -> {
            // Clearing the adapter's list first leaves it empty, so setChannelItems below replaces
            // it with the new items instead of appending them.
            focusAdapter.getChannelItems().clear();
            this.channelItems = items;
            focusAdapter.setChannelItems(items);
            focusAdapter.notifyDataSetChanged();
            normalStyle();
            //导航列表页打开日志上报
            if (pager.getCurrentItem() == 0) navReport(0);
            pager.setCurrentItem(0);
        });
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Keeps the adapter so the tab request and channel events can swap its list; it gets the
        // child FragmentManager, which the adapter also uses to show, hide and remove pages.
        focusAdapter = new HomePagerAdapter(getChildFragmentManager());
        return focusAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void channelChannel(ChannelChangeEvent event){
        if(event != null){
            if(!event.changed && event.position != -1){
                pager.setCurrentItem(event.position);
                return;
            }
            if(event.changed){
                if (event.channelItemList != null && event.channelItemList.size() > 0) {
                    // Emptying and notifying first lets the pager drop the old pages before the
                    // new list is set (a tab whose channel and place stay gets its page back); the
                    // empty list also makes setChannelItems replace instead of append.
                    focusAdapter.getChannelItems().clear();
                    focusAdapter.notifyDataSetChanged();
                    channelItems = event.channelItemList;
                    focusAdapter.setChannelItems(channelItems);
                    focusAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(event.position);
                }else {
                    requestTab();
                }
            }
        }
    }

    @Override
    public int getChannelControlVisible() {
        return View.VISIBLE;
    }

    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = DPUtils.dp2px(50);
        indecatorLayout.setLayoutParams(params);
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        //栏目打开上报
        if (pager != null)  navReport(pager.getCurrentItem());
    }
}
