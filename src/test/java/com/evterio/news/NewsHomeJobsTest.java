/*
 * Checks the news home tab by hosting HomeMainFragment for "menu1" in a plain activity and waiting
 * until its tab strip shows titles. Tests cover the top bar's logo and buttons, the order of tabs,
 * switching tabs, and how ChannelChangeEvent posts on the default EventBus move or rebuild the
 * pager. Subscriptions are seeded in the test server's store before the home loads or before a
 * "changed" event asks it to reload. The last test builds HomePagerAdapter directly to check which
 * page class each channel type gets.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.NoPreloadViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.page.channel.ChannelControlActivity;
import com.evterio.news.page.list.CommonListFragment;
import com.evterio.news.page.search.SearchActivity;
import com.evterio.ugc.createugc.UgcCommonActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news home tab: top bar, channel tabs, switching channel, the channel manager's answer. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeJobsTest extends NewsTestSupport {

    /**
     * The fragment hosted by the last openHome call.
     */
    private HomeMainFragment home;

    private HomeMainFragment openHome() throws Exception {
        home = host(HomeMainFragment.newInstance("menu1"));
        // Waits for at least one tab title, so the menu channels have loaded before any assertion.
        idleUntil(() -> tabTitles().size() > 0);
        return home;
    }

    private NoPreloadViewPager pager() {
        return home.getView().findViewById(com.evterio.base.R.id.rip2_pager);
    }

    private List<String> tabTitles() {
        // Before loading, the tab view may not exist. Returning an empty list keeps idleUntil
        // polling instead of failing on null.
        View tab = home.getView().findViewById(com.evterio.base.R.id.rip2_tab);
        return tab == null ? Arrays.asList() : texts(tab);
    }

    /**
     * Same record shape as the channel manager test uses. The home reads it only when it loads or
     * reloads, so it must be stored before openHome or before a changed event.
     */
    private void subscribe(String... pageIds) {
        JSONObject sub = new JSONObject();
        sub.put("id", "s1");
        sub.put("menuId", "menu1");
        sub.put("pageIds", new JSONArray(Arrays.asList((Object[]) pageIds)));
        server.getStore().add("newsSubscriptions", sub);
    }

    @Test
    public void topBarShowsLogoSearchAndTipOff() throws Exception {
        // The logo address is stored before the home opens so the logo loads from the test server.
        // The wait checks the logo is sized to 34dp high with some positive width.
        SpManager.getInstance().setCommit("TOP_LOGO", server.getBaseUrl() + "img/logo.png");
        openHome();
        View logo = home.getView().findViewById(R.id.home_logo);
        idleUntil(() -> logo.getLayoutParams().height == DPUtils.dp2px(34) && logo.getLayoutParams().width > 0);
        assertEquals(MainColorUtils.getMainColor(activity),
                ((android.graphics.drawable.ColorDrawable) home.getView().findViewById(R.id.topLayout).getBackground()).getColor());

        home.getView().findViewById(R.id.search_layout).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        home.getView().findViewById(R.id.brokeNews).performClick();
        Intent tipOff = nextStarted();
        assertEquals(UgcCommonActivity.class.getName(), tipOff.getComponent().getClassName());
        assertEquals("报料", tipOff.getStringExtra("WORD_TYPE"));
    }

    @Test
    public void tabsAreTheMenuChannelsThenTheSubscribedColumns() throws Exception {
        // Subscribed columns follow the menu channels in pageIds order: "p_wh" (文化) comes before
        // "p_ty" (体育). The pager starts on the first tab.
        subscribe("p_wh", "p_ty");
        openHome();
        assertEquals(Arrays.asList("推荐", "视频", "本地", "文化", "体育"), tabTitles());
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void switchingChannelShowsItsListAndRecordsTheTab() throws Exception {
        openHome();
        // 本地 is tab 2. The click moves the pager there and records 2 in RippleApi. The child
        // HomeFragment then shows a non-hidden list page whose "tab_model" argument is 本地.
        withText(home.getView().findViewById(com.evterio.base.R.id.rip2_tab), "本地").performClick();
        idleUntil(() -> pager().getCurrentItem() == 2);
        assertEquals(2, RippleApi.getInstance().getTabPosition());
        HomeFragment tabs = (HomeFragment) home.getChildFragmentManager().getFragments().get(0);
        idleUntil(() -> tabs.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommonListFragment
                && !f.isHidden() && "本地".equals(((ChannelItem) f.getArguments().getParcelable("tab_model")).getName())));
    }

    @Test
    public void channelControlOpensForTheCurrentChannelAndItsAnswerIsApplied() throws Exception {
        openHome();
        // Tab 1 is 视频, so the manager is started with column id "p_sp" and menu "menu1".
        pager().setCurrentItem(1);
        home.getView().findViewById(com.evterio.base.R.id.channelControl).performClick();
        Intent manager = nextStarted();
        assertEquals(ChannelControlActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals("p_sp", manager.getStringExtra("columnId"));
        assertEquals("menu1", manager.getStringExtra("menuId"));

        // An event with only a position just moves the pager to that tab.
        ChannelChangeEvent unchanged = new ChannelChangeEvent();
        unchanged.position = 2;
        EventBus.getDefault().post(unchanged);
        idleUntil(() -> pager().getCurrentItem() == 2);

        // A changed event carrying no channel list makes the home reload from the store, where
        // "p_ty" now adds 体育 as a fourth tab.
        subscribe("p_ty");
        ChannelChangeEvent reload = new ChannelChangeEvent();
        reload.changed = true;
        EventBus.getDefault().post(reload);
        idleUntil(() -> tabTitles().size() == 4);
        assertTrue(tabTitles().contains("体育"));
    }

    /** The channel of the list page the pager shows. */
    private String shownChannel() {
        // Returns the name of the first CommonListFragment that is user-visible and not hidden, or
        // null when none is, so callers can poll until a page settles.
        HomeFragment tabs = (HomeFragment) home.getChildFragmentManager().getFragments().get(0);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof CommonListFragment && f.getUserVisibleHint() && !f.isHidden()) {
                return ((ChannelItem) f.getArguments().getParcelable("tab_model")).getName();
            }
        }
        return null;
    }

    @Test
    public void afterAChannelChangeEachTabShowsItsOwnChannel() throws Exception {
        // Tabs start as 推荐, 视频, 本地, 政务, with 政务 at index 3. The fragment at index 2 is kept so the
        // test can later check that it is reused.
        subscribe("p_zw");
        openHome();
        pager().setCurrentItem(3);
        idleUntil(() -> "政务".equals(shownChannel()));
        Fragment local = ((HomePagerAdapter) pager().getAdapter()).getItem(2);

        // The manager's answer after adding 体育 and moving it before 政务.
        ChannelChangeEvent change = new ChannelChangeEvent();
        change.changed = true;
        change.position = 3;
        change.channelItemList = new ArrayList<>();
        for (String id : new String[] {"p_tj", "p_sp", "p_bd", "p_ty", "p_zw"}) {
            // Each ChannelItem is built from the store's channel record for that id, so the list
            // matches what the server serves.
            change.channelItemList.add(server.getStore().find("newsChannels", "pageId", id).toJavaObject(ChannelItem.class));
        }
        EventBus.getDefault().post(change);
        // After the change, tab 3 must show 体育 and tab 4 政务. The unchanged 本地 tab must keep the
        // same fragment instance rather than a rebuilt one.
        idleUntil(() -> "体育".equals(shownChannel()));
        pager().setCurrentItem(4);
        idleUntil(() -> "政务".equals(shownChannel()));
        assertSame(local, ((HomePagerAdapter) pager().getAdapter()).getItem(2));
    }

    @Test
    public void eachChannelKindGetsItsPage() {
        // Each row holds a channel type, a name (also used as the assertion message), an outer URL
        // or null, and the expected page class name.
        String[][] channels = {
            {"tv", "电视", null, "com.evterio.news.page.tv.tab.TvTabFragment"},
            {"outerUrl", "外链", "http://h5.local/page", "com.evterio.news.page.htmlcontent.WebViewFragment"},
            {"sitelink", "新时代", "http://h5.local/?companyId=c1&productId=p1&type=sjzx&sourceId=s1&companyName=站点",
                    "com.evterio.newtimes_center.page.home.NewTimesHomeFragment"},
            {"circle", "圈子", null, "com.evterio.seedingmaster.page.tabfragment.SeedingMasterHomeFragment"},
            {"normal", "关注", null, "com.evterio.medianumber.FocusFragment"},
            {"normal", "推荐", null, CommonListFragment.class.getName()},
        };
        // Hosting an empty fragment only provides an activity whose fragment manager the adapter
        // can use.
        host(new android.support.v4.app.Fragment());
        HomePagerAdapter adapter = new HomePagerAdapter(activity.getSupportFragmentManager());
        List<ChannelItem> items = new java.util.ArrayList<>();
        for (String[] c : channels) {
            ChannelItem item = new ChannelItem();
            item.setType(c[0]);
            item.setName(c[1]);
            item.setOuterUrl(c[2]);
            item.setCircleId("c1");
            // The id comes from the list size, so the six channels get distinct ids "p_0" to
            // "p_5".
            item.setPageId("p_" + items.size());
            items.add(item);
        }
        adapter.setChannelItems(items);
        for (int i = 0; i < channels.length; i++) {
            assertEquals(channels[i][1], channels[i][3], adapter.getItem(i).getClass().getName());
        }
        // The "tv" page is built with the int argument "type" set to 0. Building the "sitelink"
        // page stores companyId "c1" from its URL under NEW_TIMES_CENTER_COMPANYID.
        assertEquals(0, adapter.getItem(0).getArguments().getInt("type"));
        assertEquals("c1", SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", ""));
    }
}
