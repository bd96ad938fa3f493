/*
 * Supplies the two member-management tabs. Each position gets a MembersManagerListFragment created
 * with that position as its page and the shared circle id. The titles array sets both the tab
 * count and the labels.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

/**
 * 成员PagerAdapter
 */

public class MembersManagerPagerAdapter extends BasePagerAdapter {

    //设置标题
    private String[] titles = new String[2];
    private String circleId;  //圈子id

    public MembersManagerPagerAdapter(FragmentManager supportFragmentManager, String circleId) {
        super(supportFragmentManager);
        // Index 0 becomes page 0 (all members) and index 1 the invite tab. The surrounding spaces
        // widen each tab label.
        titles[0] = "       全部成员       ";
        titles[1] = "        邀请成员        ";

        this.circleId = circleId;
    }

    @Override
    protected Fragment getPage(int position) {
        // A new fragment is built for each call, with the position passed straight through as its
        // page.
        return MembersManagerListFragment.newInstance(position, circleId);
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
