/*
 * Supplies one page per channel item to the home pager. Each page is cached in a SparseArray keyed
 * by the hash of the channel's page id joined with its place, so a page is built once per channel
 * and place. The kind of page follows the item's type, or its name for the 关注 tab, with the common
 * list page as the default. Pages leaving the pager are hidden rather than removed and are shown
 * again when instantiated, and notifyDataSetChanged drops cached pages whose channel and place
 * have left the list. getItemPosition reports a page's current place, or POSITION_NONE for a page
 * not cached under any current place, which lets the pager drop it.
 */
package com.evterio.news;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.news.page.list.CommonListFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomePagerAdapter extends BasePagerAdapter {

    /**
     * Set through setChannelItems; callers such as HomeFragment clear it through the list that
     * getChannelItems returns, so the list is shared with them.
     */
    private List<ChannelItem> channelItems;
    /**
     * 缓存每个的栏目的Fragment
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * The same FragmentManager handed to the base class, kept for this adapter's own show, hide
     * and remove transactions.
     */
    private FragmentManager fm;
    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public void setChannelItems(List<ChannelItem> channelItems) {
        // Replaces the list when there is none or it is empty, and appends otherwise, so callers
        // that want a replacement clear the current list first.
        if (this.channelItems == null || this.channelItems.isEmpty()) {
            this.channelItems = channelItems;
        } else {
            this.channelItems.addAll(channelItems);
        }
    }
    public List<ChannelItem> getChannelItems() {
        // Creates an empty list on first use so callers can always clear what is returned.
        if (channelItems == null) {
            channelItems = new ArrayList<>();
        }
        return channelItems;
    }

    @Override
    protected Fragment getPage(int position) {
        // A position past the end of the list gets a blank Fragment, which is not cached.
        if (channelItems != null && position >= channelItems.size()) {
            return new Fragment();
        }

        // Example: page id p7 at position 2 gives the key "p7@2".hashCode(); the same channel
        // moved to position 3 gets a different key and so a new page.
        int key = (int) getItemId(position);
        Fragment fragment = fragments.get(key);
        if (fragment != null) return fragment;
        ChannelItem info = channelItems.get(position);
        // The item is given its current position before its page is built from it.
        info.setPosition(position);
        // tv and radio items use the same route and are told apart by type 0 or 1, both with home
        // set to true.
        if ("tv".equals(info.getType())) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            bundle.putBoolean("home", true);
            Fragment tv = (Fragment) ARouter.getInstance().build("/news/WatchTvFragment").with(bundle).navigation();
            fragments.put(key, tv);
            return tv;
        } else if ("radio".equals(info.getType())) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putBoolean("home", true);
            Fragment radio = (Fragment) ARouter.getInstance().build("/news/WatchTvFragment").with(bundle).navigation();
            fragments.put(key, radio);
            return radio;
        }else if ("sitelink".equals(info.getType())) {
            String outerUrl = info.getOuterUrl();
            // Only an address that contains all four markers leads to the
            // /newtimes_center/NewTimesHomeFragment page. Before that page is created, its query
            // values are stored in a static field and in preferences; any other address gets a web
            // page.
            if (!TextUtils.isEmpty(outerUrl) && outerUrl.contains("companyId") && outerUrl.contains("productId") && outerUrl.contains("type=sjzx") && outerUrl.contains("sourceId")) {
                Uri uri = Uri.parse(outerUrl);
                String companyName = uri.getQueryParameter("companyName");
                String companyId = uri.getQueryParameter("companyId");
                String productId = uri.getQueryParameter("productId");
                WordKeyTypeManger.PAGE_SOUCEID = uri.getQueryParameter("sourceId");
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID", companyId);
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID", productId);
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYNAME", companyName);
                Fragment timesCenterFragment = (Fragment)ARouter.getInstance().build("/newtimes_center/NewTimesHomeFragment").navigation();
                fragments.put(key, timesCenterFragment);
                return timesCenterFragment;
            }
            WebViewFragment webViewFragment = WebViewFragment.newInstance(info.getOuterUrl());
            RippleApi.getInstance().setWebViewInit(true);
            fragments.put(key, webViewFragment);
            return webViewFragment;
        } else if ("outerUrl".equals(info.getType())) {
            String outerUrl = info.getOuterUrl();
            if (!TextUtils.isEmpty(outerUrl) && outerUrl.contains("companyId") && outerUrl.contains("productId") && outerUrl.contains("type=sjzx") && outerUrl.contains("sourceId")) {
                Uri uri = Uri.parse(outerUrl);
                String companyName = uri.getQueryParameter("companyName");
                String companyId = uri.getQueryParameter("companyId");
                String productId = uri.getQueryParameter("productId");
                WordKeyTypeManger.PAGE_SOUCEID = uri.getQueryParameter("sourceId");
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID", companyId);
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID", productId);
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYNAME", companyName);
                Fragment timesCenterFragment = (Fragment)ARouter.getInstance().build("/newtimes_center/NewTimesHomeFragment").navigation();
                fragments.put(key, timesCenterFragment);
                return timesCenterFragment;
            }
            WebViewFragment webViewFragment = WebViewFragment.newInstance(info.getOuterUrl());
            RippleApi.getInstance().setWebViewInit(true);
            fragments.put(key, webViewFragment);
            return webViewFragment;
        } else if ("circle".equals(info.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString("CIRCLE_ID", info.getCircleId());
            Fragment fragment1 = (Fragment) ARouter.getInstance().build("/seedingmaster/SeedingMasterHomeFragment").with(bundle).navigation();
            fragments.put(key, fragment1);
            return fragment1;
        } else if ("关注".equals(info.getName())) {
            Fragment focusFragment = (Fragment) ARouter.getInstance().build("/medianum/FocusFragment").navigation();
            fragments.put(key, focusFragment);
            return focusFragment;
        } else {
            // Any other item gets a common list page built from the item and its position.
            Fragment fragment1 = CommonListFragment.newInstance(info, position);
            fragments.put(key, fragment1);
            return fragment1;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (channelItems != null && channelItems.get(position) != null) {
            return channelItems.get(position).getName();
        } else {
            return "";
        }
    }

    /**
     * A page is kept for its channel at its place, so after the channel manager removes, adds or
     * moves channels a tab whose channel or place changed gets a new page (with its position) and
     * the others keep theirs.
     */
    @Override
    public long getItemId(int position) {
        return (channelItems.get(position).getPageId() + "@" + position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Scans every current place and compares by identity with the page cached for it; a page
        // cached under a key that no current place has is reported as POSITION_NONE.
        for (int i = 0; i < getCount(); i++) {
            if (fragments.get((int) getItemId(i)) == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Zero until a list is set.
        return channelItems == null ? 0 : channelItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is shown explicitly because destroyItem only hid it when it last left the
        // pager.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fm.beginTransaction().show(fragment).commit();
        return fragment;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Once a list is in, pages cached for a channel and place it no longer has are removed
        // from the cache and the FragmentManager. An emptied list is refilled next, so it keeps them.
        if (getCount() == 0) return;
        // Keys of the current list, one for each channel and place.
        Set<Integer> keys = new HashSet<>();
        for (int i = 0; i < getCount(); i++) {
            keys.add((int) getItemId(i));
        }
        // Walks backward so that removeAt does not shift entries that are still to be checked.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!keys.contains(fragments.keyAt(i))) {
                fm.beginTransaction().remove(fragments.valueAt(i)).commit();
                fragments.removeAt(i);
            }
        }
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // super is not called, so the page handed in stays in the FragmentManager and is only
        // hidden; getPage returns it again while its channel keeps its place.
        Fragment page = (Fragment) object;
        fm.beginTransaction().hide(page).commit();
    }
}
