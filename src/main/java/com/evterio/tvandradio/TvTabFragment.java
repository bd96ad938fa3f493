/*
 * Shows two pages for one channel, a program list and a channel-switch list, in a tab pager.
 * getPagerAdapter makes a TvTabPagerAdapter on the child fragment manager, and onPageInit builds
 * one model per page from the arguments and hands them to it. The tab bar is centered and the
 * channel control is hidden.
 */
package com.evterio.tvandradio;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.tvandradio.model.TvTabModel;

import java.util.ArrayList;
import java.util.List;

public class TvTabFragment extends BaseTabFragment {

    private TvTabPagerAdapter pagerAdapter;

    public static TvTabFragment newInstance(String tabId,String itemId,int type) {

        Bundle args = new Bundle();
        TvTabFragment fragment = new TvTabFragment();
        args.putString("tabId", tabId);
        args.putString("itemId", itemId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Kept in a field because onPageInit uses it, so getPagerAdapter must have run before
        // onPageInit.
        pagerAdapter = new TvTabPagerAdapter(getChildFragmentManager(),getActivity());
        return pagerAdapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // Without arguments, type defaults to 0 and both ids to empty strings.
        int type = getArguments() != null ? getArguments().getInt("type") : 0;
        String tabId = getArguments() != null ? getArguments().getString("tabId") : "";
        String itemId = getArguments() != null ? getArguments().getString("itemId") : "";
        List<TvTabModel> models = new ArrayList<>();
        // Order matters: the first model becomes page 0, which TvTabPagerAdapter turns into the
        // program list page, and the second becomes the channel-switch page.
        models.add(new TvTabModel(tabId,"节目单",itemId,type));
        models.add(new TvTabModel(tabId,"换台",itemId,type));
        pagerAdapter.setTabModels(models);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The tab strip is 40dp high and wraps its width, centered horizontally.
        layoutParams.height = DPUtils.dp2px(40);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(layoutParams);
        tab.setIsIndPatch(true);
        tab.setIsSomallLine(true);
    }

    @Override
    public int getChannelControlVisible() {
        return View.GONE;
    }

}
