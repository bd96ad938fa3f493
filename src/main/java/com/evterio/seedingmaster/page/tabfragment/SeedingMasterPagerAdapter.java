/*
 * Supplies the pages and titles of the tab pager from a list of TabInfo. A tab of type 1 becomes
 * an AllMasterListFragment and any other type becomes a SeedingMasterListFragment. Both are built
 * from module names set beforehand.
 */
package com.evterio.seedingmaster.page.tabfragment;

import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.seedingmaster.model.TabInfo;
import com.evterio.seedingmaster.page.allmaster.AllMasterListFragment;
import com.evterio.seedingmaster.page.list.SeedingMasterListFragment;

import java.util.ArrayList;
import java.util.List;

public class SeedingMasterPagerAdapter extends BasePagerAdapter {
    private List<TabInfo> tabInfos;
    private String moduleName;
    private String moduleNamePinyin;

    public SeedingMasterPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTabInfos(List<TabInfo> tabInfos) {
        // The list is replaced when none is held yet or the new list is empty; otherwise it is
        // appended to. For example, two calls with two tabs each leave four tabs.
        if (this.tabInfos == null || tabInfos.size() == 0) {
            this.tabInfos = tabInfos;
        } else {
            this.tabInfos.addAll(tabInfos);
        }
    }


    public void setModuleName(String moduleName, String moduleNamePinyin) {
        this.moduleName = moduleName;
        this.moduleNamePinyin = moduleNamePinyin;
    }

    /**
     * Creates an empty list when none is held, so callers never receive null.
     */
    public List<TabInfo> getTabInfos() {
        if (this.tabInfos == null) {
            this.tabInfos = new ArrayList<>();
        }
        return this.tabInfos;
    }


    @Override
    protected BasePageFragment getPage(int position) {
        // Only type 1 gets the module name and pinyin; every other type gets the pinyin alone.
        if (tabInfos.get(position).getType() == 1) {
            return AllMasterListFragment.newInstance(moduleName, moduleNamePinyin);
        } else {
            return SeedingMasterListFragment.newInstance(moduleNamePinyin);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when no list is held or the entry is null.
        return (this.tabInfos == null || this.tabInfos.get(position) == null) ? "" : this.tabInfos.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return this.tabInfos == null ? 0 : this.tabInfos.size();
    }
}
