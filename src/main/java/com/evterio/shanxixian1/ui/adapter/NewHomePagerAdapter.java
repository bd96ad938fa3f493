/*
 * Supplies one fragment per bottom menu entry to a pager. Each fragment's kind is picked from the
 * entry's name and component code and cached by position, so repeated getItem calls return the
 * same instance. instantiateItem shows a page and destroyItem only hides it, so pages stay
 * attached to the FragmentManager instead of being removed. setMenus must be called before the
 * pager asks for items, because getItem reads the list without a null check.
 */
package com.evterio.shanxixian1.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.evterio.lingchuan.model.BottomMenuInfo;
import com.evterio.news.HomeMainFragment;
import com.evterio.shanxixian1.ui.fragment.HomeCommonFragment;
import com.evterio.shanxixian1.ui.fragment.JxLiveFragment;
import com.evterio.usercenter.MineFragment;

import java.util.ArrayList;

public class NewHomePagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    private ArrayList<BottomMenuInfo> data;
    /**
     * Keyed by pager position; setMenus leaves it as it is, so a position keeps its earlier
     * fragment after the menu list changes.
     */
    private SparseArray<Fragment> fragments;

    public NewHomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        fragments = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        BottomMenuInfo bottomMenuInfo = data.get(position);
        BottomMenuInfo.ComponentBean component = bottomMenuInfo.getComponent();
        // An entry without a component gets a new blank Fragment on every call, and it is never
        // cached.
        if (component != null) {
            String componentCode = component.getCode();
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            } else {
                String name = data.get(position).getName();
                // The name "视听" takes precedence over the component code and always yields the
                // live fragment.
                if (!TextUtils.isEmpty(name) && "视听".equals(name)) {
                    JxLiveFragment liveFragment = JxLiveFragment.newInstance();
                    fragments.put(position, liveFragment);
                    return liveFragment;
                }

                // "XW" gives the news main page and "WD" gives the user center; any other code
                // gives the common page built from the menu id.
                if ("XW".equals(componentCode)) {
                    HomeMainFragment homeMainFragment = HomeMainFragment.newInstance(bottomMenuInfo.getMenuId());
                    fragments.put(position, homeMainFragment);
                    return homeMainFragment;
                } else if ("WD".equals(componentCode)) {
                    MineFragment mineFragment = new MineFragment();
                    fragments.put(position, mineFragment);
                    return mineFragment;
                } else {
                    HomeCommonFragment commonFragment = HomeCommonFragment.newInstance(bottomMenuInfo.getMenuId());
                    fragments.put(position, commonFragment);
                    return commonFragment;
                }
            }
        } else {
            return new Fragment();
        }

    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    public void setMenus(ArrayList<BottomMenuInfo> data) {
        this.data = data;
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        // Showing the fragment reverses the hide done in destroyItem when the page comes back into
        // range.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fm.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object) {
        // For entries with a component this returns the cached instance, so the same fragment is
        // hidden; super.destroyItem is not called, so it stays added.
        Fragment fragment = getItem(position);
        fm.beginTransaction().hide(fragment).commit();
    }
}
