/*
 * Exercises the media-number screens against records in the inherited server's store: the
 * followed-accounts list fragment, a media-number detail fragment, a media-number fragment and the
 * user media page activity. Follows are stored as "attention" records pairing a fansId with the
 * attentionFansId it follows, so follow seeds them and follows counts what the screens wrote back.
 * Fragments are hosted in a bare activity with host, and openUserPage reaches the user page
 * through the router's launch intent. After each load or tap, the tests wait with idleUntil until
 * the expected text, count or started activity appears, and use frames to let the main looper run
 * its queued layout work.
 */
package com.evterio.medianumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.testing.AppTestSupport;
import com.evterio.usercenter.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Media numbers: the followed-accounts channel, the media-number detail, a user's media page. */
@RunWith(RobolectricTestRunner.class)
public class MediaNumberJobsTest extends AppTestSupport {

    @Before
    public void signedOut() {
        // Each test starts as a guest; tests that need a user sign in themselves through login.
        IService.getService(IUserData.class).loginOut();
    }

    /**
     * Seeds one record meaning fansId follows target.
     */
    private void follow(String fansId, String target) {
        JSONObject a = new JSONObject();
        a.put("fansId", fansId);
        a.put("attentionFansId", target);
        server.getStore().add("attention", a);
    }

    /**
     * Counts only the records made by one follower, so other users' seeded follows do not change
     * the number.
     */
    private int follows(String fansId) {
        return server.getStore().count("attention", "fansId", fansId);
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as this
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static void frames() {
        // Advancing the main looper by 100 ms lets posted layout and binding work run before views
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Launches the user page the way the app does: the router starts it from a throwaway activity,
     * the started intent is captured, and the page is built with that intent, so the extras pass
     * through the real launch path.
     */
    private UserMediaNumberDetailActivity openUserPage(String mediaNumId, String fansId) throws Exception {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("MEDIA_NUM_ID", mediaNumId);
        extras.putString("FANS_ID", fansId);
        Router.launchUserMediaNumDetailActivity(from, extras);
        Intent intent = shadowOf(from).getNextStartedActivity();
        UserMediaNumberDetailActivity page = Robolectric.buildActivity(UserMediaNumberDetailActivity.class, intent).setup().get();
        // The name text stays empty until the profile has loaded, so a non-empty name means the
        // page has its data.
        idleUntil(() -> !text(page.getWindow().getDecorView(), R.id.name).isEmpty());
        return page;
    }

    @Test
    public void focusChannelListsFollowedAccountsAndOpensTheirPage() throws Exception {
        login("u9");
        follow("u9", "u_media1");
        follow("u9", "u_media2");
        // u8's follow counts toward media1's fans but does not appear in u9's list; media1
        // therefore shows 2 fans and media2 shows 1.
        follow("u8", "u_media1");
        // The home channel "关注" gets its page through this route.
        Fragment focus = (Fragment) ARouter.getInstance().build("/medianum/FocusFragment").navigation();
        AppCompatActivity activity = host(focus);
        RecyclerView list = activity.findViewById(com.evterio.base.R.id.recycler_view);
        // One more row: the list's load-more footer.
        idleUntil(() -> list.getAdapter().getItemCount() == 2 + 1);
        frames();
        String shown = visibleTexts(list);
        // The assertion message is the joined visible texts, so a failure shows what the list
        // actually displayed.
        assertTrue(shown, shown.contains("媒体号1|粉丝 2|") && shown.contains("媒体号2|粉丝 1|"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).startsWith("媒体号1|")) {
                // Tapping the row whose texts start with the first account's name opens that
                // account's page.
                list.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserMediaNumberDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mn1", next.getStringExtra("MEDIA_NUM_ID"));
        // The row's tap passes both the media-number id and the owner's fans id as extras.
        assertEquals("u_media1", next.getStringExtra("FANS_ID"));
    }

    @Test
    public void focusChannelSignedOutShowsTheFollowEmptyView() throws Exception {
        AppCompatActivity activity = host(new FocusFragment());
        View empty = activity.findViewById(com.evterio.base.R.id.empty_follow_view);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        // Signed out, the adapter holds only the footer row, for a count of 1.
        assertEquals(1, ((RecyclerView) activity.findViewById(com.evterio.base.R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void userMediaPageShowsProfileTabsAndPostsOfEachKind() throws Exception {
        // A single follower from u7 makes the page's fans count read "1".
        follow("u7", "u_media1");
        UserMediaNumberDetailActivity page = openUserPage("mn1", "u_media1");
        View root = page.getWindow().getDecorView();
        assertEquals("媒体号1", text(root, R.id.name));
        assertEquals("12", text(root, R.id.articleCount));
        assertEquals("1", text(root, R.id.fansCount));
        assertEquals("10", text(root, R.id.likeCount));
        assertTrue(text(root, R.id.mediaNumDesc).startsWith("简介: 媒体号1的官方账号"));
        // Viewed by a guest, this account's page shows the admin image; on the owner's own page it
        // is gone.
        assertEquals(View.VISIBLE, root.findViewById(R.id.adminImage).getVisibility());
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        idleUntil(() -> tabs.getTabCount() == 4);
        assertEquals("动态", tabs.getTabAt(0).getText().toString());
        assertEquals("图集", tabs.getTabAt(3).getText().toString());
        ViewPager pager = root.findViewById(R.id.viewPager);
        // Each pass runs frames, so the pager's first page keeps laying out while the condition is
        // checked.
        idleUntil(() -> {
            frames();
            return visibleTexts(pager).contains("媒体号1发布的动态内容，第1条。|");
        });
        // The second tab lists the account's articles, loaded when the pager moves to it.
        pager.setCurrentItem(1);
        idleUntil(() -> {
            frames();
            return visibleTexts(pager).contains("媒体号1发布的文章内容，第2条。|");
        });
    }

    @Test
    public void followAndUnfollowOnTheUserMediaPage() throws Exception {
        login("u9");
        UserMediaNumberDetailActivity page = openUserPage("mn2", "u_media2");
        TextView focus = page.findViewById(R.id.focus);
        // The button first shows "关注" unselected once the follow state has loaded.
        idleUntil(() -> "关注".contentEquals(focus.getText()));
        assertTrue(!focus.isSelected());
        focus.performClick();
        idleUntil(() -> "已关注".contentEquals(focus.getText()));
        // The first tap writes one attention record for u9, adds one to the shown fans count and
        // shows the "关注成功" toast.
        assertEquals(1, follows("u9"));
        assertEquals("1", text(page.getWindow().getDecorView(), R.id.fansCount));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        focus.performClick();
        // A second tap removes the record, takes the count back to 0 and shows "取消关注".
        idleUntil(() -> "关注".contentEquals(focus.getText()));
        assertEquals(0, follows("u9"));
        assertEquals("0", text(page.getWindow().getDecorView(), R.id.fansCount));
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownPageHidesFollowAndTheBackArrowClosesIt() throws Exception {
        // Signing in as the page's own fans id is what makes this the user's own page.
        login("u_media3");
        UserMediaNumberDetailActivity page = openUserPage("mn3", "u_media3");
        assertEquals(View.GONE, page.findViewById(R.id.focus).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.adminImage).getVisibility());
        // With no description on the profile, the page shows this placeholder after the "简介: "
        // prefix.
        assertEquals("简介: 还没有完善简介...", text(page.getWindow().getDecorView(), R.id.mediaNumDesc));
        page.findViewById(R.id.leftButton).performClick();
        // The back arrow finishes the page rather than starting another one.
        assertTrue(page.isFinishing());
    }

    @Test
    public void mediaNumberDetailShowsItsFansItsPostsAndFollows() throws Exception {
        login("u9");
        // The seeded follow from u8 makes the fans count start at 1, so u9's follow raises it to
        // 2.
        follow("u8", "u_media1");
        AppCompatActivity activity = host(MediaNumberDetailFragment.newInstance("mn1", "u_media1"));
        View root = activity.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Waiting for at least ten list items means the account's posts have loaded before its
        // header is checked.
        idleUntil(() -> list.getAdapter().getItemCount() >= 10);
        assertEquals("媒体号1", text(root, R.id.name));
        assertEquals("12", text(root, R.id.publishCount));
        assertEquals("1", text(root, R.id.focusCount));
        TextView focus = root.findViewById(R.id.focus);
        idleUntil(() -> "关注".contentEquals(focus.getText()));
        focus.performClick();
        idleUntil(() -> "已关注".contentEquals(focus.getText()));
        assertEquals("2", text(root, R.id.focusCount));
        assertEquals(1, follows("u9"));
    }

    @Test
    public void mediaNumberPageAsksAGuestToLogInBeforeFollowing() throws Exception {
        AppCompatActivity activity = host(MediaNumberFragment.newInstance("mn2", "u_media2"));
        TextView name = activity.findViewById(R.id.name);
        idleUntil(() -> "媒体号2".contentEquals(name.getText()));
        activity.findViewById(R.id.focus).performClick();
        // A guest's tap starts LoginActivity instead of following, and nothing is written to the
        // attention collection.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.getStore().count("attention"));
    }
}
