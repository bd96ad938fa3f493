/*
 * Tab pager under the home grid. On page init it fetches the tab list through NewTimesTabConfig
 * and loads it into a HomePagerAdapter. When there is nothing to show, it shows the empty or error
 * view of the base StateFrameLayout. Switching pages stops all videos and reports the new position
 * to RippleApi, and a retry tap on the state view repeats the request.
 */
package com.evterio.newtimes_center.page.home;

import android.os.Bundle;
import android.support.v4.view.NoPreloadViewPager;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.RippleApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.news.HomePagerAdapter;
import com.evterio.newtimes_center.NewTimesTabConfig;
import com.evterio.newtimes_center.R;

import java.util.ArrayList;

public class NewTimesHomeListFragment extends BaseTabFragment{


    public static NewTimesHomeListFragment newInstance() {

        Bundle args = new Bundle();

        NewTimesHomeListFragment fragment = new NewTimesHomeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private HomePagerAdapter focusAdapter;

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();

        pager.addOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                JZVideoPlayer.releaseAllVideos();
                // Videos on the page being left are stopped before the new tab becomes current.
                RippleApi.getInstance().setTabPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                // Hides the error or empty view before requesting again, so the new result decides
                // what shows.
                stateFrameLayout.hideStateView();
                requestTab();
            }
        });
    }

    private void requestTab(){
        // A fresh config object for each request, so its stored list starts from null every time.
        NewTimesTabConfig timesTabConfig = new NewTimesTabConfig();
        timesTabConfig.requestTabs(new NewTimesTabConfig.TabListener() {
            @Override
            public void success(ArrayList<ChannelItem> channelItems) {
                // If the server answers with a non-zero code, NewTimesTabConfig calls neither
                // method, so the page keeps whatever state view it had.
                if(channelItems.isEmpty()){
                    stateFrameLayout.showEmptyDataView();
                }else {
                    // Needs focusAdapter from getPagerAdapter to exist before the response
                    // arrives; the old items are cleared, the new list is set, and the pager
                    // returns to the first tab.
                    focusAdapter.getChannelItems().clear();
                    focusAdapter.setChannelItems(channelItems);
                    focusAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(0);
                }
            }

            @Override
            public void fail() {
                stateFrameLayout.showErrorDataView();
            }
        });
    }


    @Override
    protected BasePagerAdapter getPagerAdapter() {
        focusAdapter = new HomePagerAdapter(getChildFragmentManager());
        return focusAdapter;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void handleTabLocation() {
        // The indicator row wraps its width and fills the height; the tabs use tab_normal_color
        // and the app's main tab color.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        indecatorLayout.setLayoutParams(params);
        tab.setTabColors(getActivity().getResources().getColor(R.color.tab_normal_color), MainColorUtils.getMainTabColor(getActivity()));
        normalStyle();
    }

}
