/*
 * Turns a list of live channels into pager pages, one TvContainerFragment per channel keyed by its
 * id, with the channel name as the tab title.
 */
package com.evterio.news.page.tv.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.page.tv.container.TvContainerFragment;

import java.util.List;

public class TvTabPagerAdapter extends BasePagerAdapter{
    private List<LiveInfoModel> tvInfoModels;
    private Context context;
    public TvTabPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.context = context;
    }

    public List<LiveInfoModel> getTvInfoModels() {
        return tvInfoModels;
    }

    /**
     * Stores the list by reference; the caller must call notifyDataSetChanged afterwards for the
     * pages to rebuild.
     */
    public void setTvInfoModels(List<LiveInfoModel> tvInfoModels) {
        this.tvInfoModels = tvInfoModels;
    }

    @Override
    protected Fragment getPage(int position) {
        if(tvInfoModels == null){
            return null;
        }
        LiveInfoModel info = tvInfoModels.get(position);
        // A null entry still yields a page, with an empty id.
        return TvContainerFragment.newInstance(info != null ? info.get_id() : "");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        LiveInfoModel info = tvInfoModels.get(position);
        return info == null ? "" : info.getName();
    }

    @Override
    public int getCount() {
        return tvInfoModels == null ? 0 : tvInfoModels.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and recreate every page on
        // notifyDataSetChanged, so a new channel list never reuses old pages.
        return POSITION_NONE;
    }
}
