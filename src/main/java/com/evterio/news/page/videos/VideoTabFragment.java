/*
 * Tab host for the video page. It gives BaseTabFragment a HomePagerAdapter, then on page init asks
 * HideVideoTabConfig for the tab list and loads it into that adapter when it arrives. Every
 * JZVideoPlayer instance is released on each tab switch and when the fragment is destroyed, so no
 * video keeps playing on a page that is off screen.
 */
package com.evterio.news.page.videos;

import android.support.v4.view.NoPreloadViewPager;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.news.HomePagerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoTabFragment extends BaseTabFragment {
    private HomePagerAdapter videoAdapter;

    
    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Kept in a field because the callback in requestTab later fills this same instance; the
        // child fragment manager is used because the pages are nested fragments.
        videoAdapter = new HomePagerAdapter(getChildFragmentManager());

        return videoAdapter;
    }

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
                // Stops playback from the previous tab as soon as another page becomes selected.
                JZVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void requestTab() {
        new HideVideoTabConfig().requestTabs(new HideVideoTabConfig.TabListener() {
            @Override
            public void success(List<ChannelItem> tabs) {
                // Replaces the adapter's channels with the filtered list and refreshes the pager.
                // On error nothing is done, so the adapter keeps whatever channels it already had.
                videoAdapter.setChannelItems(tabs);
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void error() {

            }
        });
    }


    @Override
    public int getChannelControlVisible() {
        // GONE keeps the base fragment's channel control hidden for these server-supplied tabs.
        return View.GONE;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
    }


    public void setListener(HeaderOnclickListener listener) {
        this.listener = listener;
    }

    private HeaderOnclickListener listener;

    public interface HeaderOnclickListener {
        void onClick(View v);
        void showUserHead();
    }
}
