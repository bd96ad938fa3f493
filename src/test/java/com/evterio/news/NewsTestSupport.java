package com.evterio.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.page.list.CommonListFragment;
import com.evterio.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Shared helpers of the news part's tests: a host activity, visible texts, login, started screens. */
public abstract class NewsTestSupport extends AppTestSupport {

    protected FragmentActivity activity;
    private final List<ActivityController<?>> hosts = new ArrayList<>();

    @Before
    public void loggedOut() throws Exception {
        IService.getService(IUserData.class).loginOut();
    }

    /** Closes the hosts, so their pages leave the (process-wide) EventBus. */
    @After
    public void closeHosts() {
        for (ActivityController<?> host : hosts) {
            host.pause().stop().destroy();
        }
    }

    /** Shows the fragment in a plain activity, as the app's hosts do. */
    protected <F extends Fragment> F host(F fragment) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        hosts.add(host);
        activity = host.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The last host goes behind another screen and comes back, as when a detail page is closed. */
    protected void backToHost() {
        hosts.get(hosts.size() - 1).pause().stop().restart().start().resume();
    }

    /** A channel's list page (CommonListFragment) as the home pager builds it, loaded. */
    protected CommonListFragment openChannel(String pageId, String name, int position) throws Exception {
        ChannelItem channel = new ChannelItem();
        channel.setPageId(pageId);
        channel.setName(name);
        channel.setCompanyId("1");
        channel.setProductId("1");
        CommonListFragment list = host(CommonListFragment.newInstance(channel, position));
        idleUntil(() -> list.getView().findViewById(com.evterio.base.R.id.rip2_loading_layout).getVisibility() == View.GONE);
        return list;
    }

    protected static RecyclerView recycler(Fragment list) {
        return list.getView().findViewById(com.evterio.base.R.id.recycler_view);
    }

    /** Every row of the list, scrolled into view one by one (the end of the list asks for the next page). */
    protected static List<View> rows(RecyclerView list) throws Exception {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleUntil(() -> true);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.getClass().getName().startsWith("com.evterio.news.page.list.items.")) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    /** Adds a page "p_t" with one module of the type, holding these items (JSON objects). */
    protected void page(String type, String src, String... items) {
        ViewCountApi.getInstance().reset();
        server.getStore().remove("newsModules", "_id", "m_t");
        server.getStore().remove("newsItems", "moduleId", "m_t");
        JSONObject module = new JSONObject();
        module.put("_id", "m_t");
        module.put("pageId", "p_t");
        module.put("type", type);
        module.put("src", src);
        module.put("moduleName", type);
        module.put("index", 0);
        server.getStore().add("newsModules", module);
        for (String item : items) {
            JSONObject row = JSON.parseObject(item.replace("{BASE}", server.getBaseUrl()));
            row.put("moduleId", "m_t");
            server.getStore().add("newsItems", row);
        }
    }

    /** The first row of the test page "p_t". */
    protected View firstRow() throws Exception {
        return rows(recycler(openChannel("p_t", "测试", 0))).get(0);
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first shown view under root that shows exactly this text. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view at or above the view showing the text. */
    protected static void clickText(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError(text + " not in " + texts(root));
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The next screen any context started (activity or application). */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
