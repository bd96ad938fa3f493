package com.evterio.medianumber;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The tabs of the user media page, one post list per kind. The labels are the page types that
 * NewMediaNumberDetailApi maps to article types.
 */
public class MyMediaPagerAdapter extends FragmentStatePagerAdapter {

    private static final String[] TITLES = {"动态", "文章", "视频", "图集"};
    private final String mediaNumId;
    private final String fansId;

    /**
     * identity (1 = admin account) is shown by the profile header; every account gets the same
     * tabs.
     */
    public MyMediaPagerAdapter(FragmentManager fm, String mediaNumId, String fansId, int identity) {
        super(fm);
        this.mediaNumId = mediaNumId;
        this.fansId = fansId;
    }

    @Override
    public Fragment getItem(int position) {
        return MediaNumPublishListFragment.newInstance(mediaNumId, fansId, TITLES[position]);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
