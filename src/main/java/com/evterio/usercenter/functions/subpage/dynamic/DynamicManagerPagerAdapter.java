/*
 * Builds the two tabs of the dynamic manager. Position 0 becomes the unreleased list and position
 * 1 the released list, each a DynamicManagerListFragment for the same circle, with the count and
 * titles taken from the titles array.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

public class DynamicManagerPagerAdapter extends BasePagerAdapter {

    private String[] titles = new String[2];
    private String circleId;

    public DynamicManagerPagerAdapter(FragmentManager fm, String circleId) {
        super(fm);
        titles[0] = "       待审核       ";
        titles[1] = "        已发布        ";
        this.circleId = circleId;
    }

    @Override
    protected Fragment getPage(int position) {
        // The position also serves as the list fragment's page mode.
        return DynamicManagerListFragment.newInstance(position, circleId);
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles[position] : "";
    }
}
