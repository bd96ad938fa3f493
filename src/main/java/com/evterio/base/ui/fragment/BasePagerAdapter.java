package com.evterio.base.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter whose pages report show and hide through one PageShowNotify. Subclasses only build
 * the page for a position.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    private PageShowNotify pageShowNotify;

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPageShowNotify(PageShowNotify pageShowNotify) {
        this.pageShowNotify = pageShowNotify;
    }

    /**
     * Each page is handed the listener when the pager asks for it, so pages built before
     * setPageShowNotify still get it once they are requested.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment page = getPage(position);
        if (page instanceof BasePageFragment) {
            ((BasePageFragment) page).setPageShowNotify(pageShowNotify);
        }
        return page;
    }

    protected abstract Fragment getPage(int position);
}
