/*
 * Supplies the two pages of a tab pager, each a comment list fragment built from its position (0
 * or 1) and the shared circle id. The page count and the page titles both come from the titles
 * array.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evterio.base.ui.fragment.BasePagerAdapter;

public class CommentsManagerPagerAdapter extends BasePagerAdapter {

    /**
     * A length of 2 fixes the page count, so 0 and 1 are the only valid positions for
     * getPageTitle.
     */
    private String[] titles = new String[2];
    private String circleId;

    public CommentsManagerPagerAdapter(FragmentManager fm, String circleId) {
        super(fm);
        titles[0] = "       待审核       ";
        titles[1] = "        已发布        ";
        this.circleId = circleId;
    }

    @Override
    protected Fragment getPage(int position) {
        return CommentsManagerListFragment.newInstance(position, circleId);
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
