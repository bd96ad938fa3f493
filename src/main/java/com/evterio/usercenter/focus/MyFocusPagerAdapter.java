/*
 * Supplies the two pages of the follow screen. The page count and titles come from the fixed
 * titles array. getPage builds a new media-number list for index 0 and a master list for any other
 * index.
 */
package com.evterio.usercenter.focus;

import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.usercenter.focus.subfragment.MasterFocusFragment;
import com.evterio.usercenter.focus.subfragment.MediaNumFocusFragment;

public class MyFocusPagerAdapter extends BasePagerAdapter {
    private String[] titles = new String[2];

    public MyFocusPagerAdapter(FragmentManager fm) {
        super(fm);
        // The padding spaces are part of the text, so they widen each tab label.
        titles[0] = "       媒体号       ";
        titles[1] = "        主播        ";
    }

    @Override
    protected BasePageFragment getPage(int index) {
        if (index == 0) {
            return new MediaNumFocusFragment();
        } else {
            return new MasterFocusFragment();
        }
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
