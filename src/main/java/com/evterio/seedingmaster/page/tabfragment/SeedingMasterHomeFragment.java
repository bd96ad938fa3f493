/*
 * Two-tab pager screen reachable through an ARouter route. newInstance stores the module name, its
 * pinyin form and the two tab titles as arguments. getPagerAdapter must run before onPageInit,
 * since requestTab writes into the adapter kept there. onPageInit builds the two TabInfo entries
 * and hands them, with the module names, to that adapter. handleTabLocation then centers the tab
 * strip and colors it.
 */
package com.evterio.seedingmaster.page.tabfragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/seedingmaster/SeedingMasterHomeFragment")
public class SeedingMasterHomeFragment extends BaseTabFragment {
    private SeedingMasterPagerAdapter adapter;
    public static final String MODULE_NAME = "MODULE_NAME";
    public static final String MODULE_NAME_PINYIN = "MODULE_NAME_PINYIN";
    public static final String FIRST_TAB = "FIRST_TAB";
    public static final String SECOND_TAB = "SECOND_TAB";

    public static SeedingMasterHomeFragment newInstance(String moduleName, String moduleNameSpinYin, String firstTab, String secondTab) {
        SeedingMasterHomeFragment seedingMasterHomeFragment = new SeedingMasterHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MODULE_NAME, moduleName);
        bundle.putString(FIRST_TAB, firstTab);
        bundle.putString(SECOND_TAB, secondTab);
        bundle.putString(MODULE_NAME_PINYIN, moduleNameSpinYin);
        seedingMasterHomeFragment.setArguments(bundle);
        return seedingMasterHomeFragment;
    }

    /**
     * The adapter is kept in a field so requestTab can fill it later.
     */
    @Override
    protected BasePagerAdapter getPagerAdapter() {
        SeedingMasterPagerAdapter adapter = new SeedingMasterPagerAdapter(getChildFragmentManager());
        this.adapter = adapter;
        return adapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
    }

    /**
     * The second tab, type 2, is added first. So position 0 is the second title and opens
     * SeedingMasterListFragment, and position 1 is the first title and opens
     * AllMasterListFragment.
     */
    private void requestTab() {
        String moduleName = getArguments().getString(MODULE_NAME);
        String firstTab = getArguments().getString(FIRST_TAB);
        String secondTab = getArguments().getString(SECOND_TAB);
        String pinyin = getArguments().getString(MODULE_NAME_PINYIN);
        List<TabInfo> list = new ArrayList<TabInfo>();
        TabInfo tab1 = new TabInfo();
        tab1.setTitle(firstTab);
        tab1.setType(1);
        TabInfo tab2 = new TabInfo();
        tab2.setTitle(secondTab);
        tab2.setType(2);
        list.add(tab2);
        list.add(tab1);
        // The module names are set before the tabs so pages created after the data change get both
        // names.
        adapter.setModuleName(moduleName, pinyin);
        adapter.setTabInfos(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleTabLocation() {
        // The indicator wraps its content width, fills the height and is centered horizontally
        // inside its FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        indecatorLayout.setLayoutParams(layoutParams);
        // The strip background follows the main color that MainColorUtils gives for this activity.
        indecatorLayoutMain.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));

        changeTabStyle(Color.parseColor("#A8C1F7"), getActivity().getResources().getColor(R.color.white));
    }
}
