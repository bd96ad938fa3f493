/*
 * Turns the tab models from TvTabFragment into pager pages and titles, with index 0 showing a
 * TvContainerFragment for the item and every other index a ChangeTvListFragment for the tab and
 * item.
 */
package com.evterio.tvandradio;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.tvandradio.container.TvContainerFragment;
import com.evterio.tvandradio.model.TvTabModel;

import java.util.ArrayList;
import java.util.List;

public class TvTabPagerAdapter extends BasePagerAdapter {

    private List<TvTabModel> tvTabModelList;
    private Context context;

    public TvTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tvTabModelList = new ArrayList<>();
    }

    @Override
    protected Fragment getPage(int p1) {
        TvTabModel tvTabModel = tvTabModelList.get(p1);
           // The page type depends only on the index, not on anything in the model.
           if ( p1==0){
              return TvContainerFragment.newInstance(tvTabModel.getItemId());
           }

            return ChangeTvListFragment.newInstance(tvTabModel.getTabId(),tvTabModel.getItemId());
    }

    @Override
    public CharSequence getPageTitle(int p1) {
        return tvTabModelList.get(p1).getItemName();
    }

    @Override
    public int getCount() {
        return tvTabModelList.size();
    }

    public void setTabModels(List<TvTabModel> tabModels) {
        // Replaces the list by reference; the caller must call notifyDataSetChanged afterwards.
        this.tvTabModelList = tabModels;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every current page as removed on
        // notifyDataSetChanged, so pages are rebuilt after setTabModels.
        return POSITION_NONE;
    }
}
