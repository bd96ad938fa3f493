/*
 * Tests the civilisation practice centre screens against the test server under Robolectric.
 * openCentre passes a centre link to WebViewActivity.launch, builds the NewTimesHomeActivity the
 * resulting intent targets, and waits for its tabs. Opening the centre also writes the company id
 * and name into SpManager and sets WordKeyTypeManger statics, which later assertions read. tap
 * clicks a home tile by its visible label and builds whatever activity that click started, or
 * returns null when none started. Every test starts signed out, and login stores a user through
 * SaveUserInfoUtils so later taps see a signed-in user.
 */
package com.evterio.newtimes_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.news.HomePagerAdapter;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.newtimes_center.page.culturephoto.CulturePhotoActivity;
import com.evterio.newtimes_center.page.home.NewTimesHomeActivity;
import com.evterio.newtimes_center.page.home.NewTimesHomeFragment;
import com.evterio.newtimes_center.page.needsorder.NeedsOrderActivity;
import com.evterio.newtimes_center.page.personal.personalhome.PersonalActivity;
import com.evterio.newtimes_center.page.ranking.RankingActivity;
import com.evterio.newtimes_center.page.recruit.ui.RecruitPersonsActivity;
import com.evterio.newtimes_center.page.wishteam.WishTeamActivity;
import com.evterio.testing.AppTestSupport;
import com.evterio.ugc.createugc.UgcCommonActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The new-times civilisation practice centre: its home, tiles, news tabs and culture photos. */
@RunWith(RobolectricTestRunner.class)
public class NewTimesJobsTest extends AppTestSupport {

    /**
     * These are the tile labels in display order; the tile list's visible text must equal them
     * joined by | with a trailing |.
     */
    private static final String[] TILES = {"志愿团队", "活动招募", "排行榜", "需求点单", "文明随拍", "积分兑换", "知识大讲堂", "个人中心"};

    /**
     * Signing out before each test keeps a user saved by one test from changing another test's
     * tile outcomes.
     */
    @Before
    public void signedOut() {
        IService.getService(IUserData.class).loginOut();
    }

    /**
     * Advances the main looper by 100 ms so that posted layout and adapter work runs before views
     * are read.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /** Opens the centre as a web link leads there and waits for its tabs. */
    private NewTimesHomeActivity openCentre() throws Exception {
        // A plain host activity only receives the start request; the intent it would start is
        // taken from its shadow and built directly.
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The query supplies companyId, productId, type sjzx, sourceId and companyName, the values
        // later found in SpManager and WordKeyTypeManger.
        WebViewActivity.launch(from, server.getBaseUrl() + "h5/center?companyId=1&productId=1&type=sjzx&sourceId=s1&companyName=示例县", "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        NewTimesHomeActivity home = Robolectric.buildActivity(NewTimesHomeActivity.class, intent).setup().get();
        // Waiting for the tab labels from the server, then letting frames run, ensures the tile
        // list and pager have laid out.
        idleUntil(() -> visibleTexts(home.findViewById(com.evterio.base.R.id.rip2_tab)).contains("理论宣讲|"));
        frames();
        return home;
    }

    /** Taps the tile and returns the screen it started, created. */
    private static Activity tap(Activity home, String label) throws Exception {
        RecyclerView tiles = home.findViewById(R.id.rv_times_tag);
        // Only attached children are scanned, so the tile must be on screen; a match means the
        // child's visible text is exactly the label followed by |.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (visibleTexts(tiles.getChildAt(i)).equals(label + "|")) {
                tiles.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        // A null return marks a tile that started no screen, such as one that only shows a toast.
        if (next == null) {
            return null;
        }
        // The started class is resolved from the intent's component name, so any target screen can
        // be built and checked by type.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        frames();
        return opened;
    }

    private static void login() {
        // This is the minimal user the personal screen reads: id, name, phone and description.
        UserInfo info = new UserInfo();
        info.setData(new UserInfo.DataBean());
        info.getData().setId("u5");
        info.getData().setName("志愿者小李");
        info.getData().setPhone("13800000005");
        info.getData().setUserDesc("社区志愿者");
        SaveUserInfoUtils.saveUserInfo(info);
    }

    @Test
    public void centreHomeShowsItsTitleLogoTilesAndNewsTabs() throws Exception {
        NewTimesHomeActivity home = openCentre();
        // The title is the companyName from the link followed by the centre name. Without
        // companyName, as in the empty-tabs test, only the centre name shows.
        assertEquals("示例县新时代文明实践中心", title(home));
        assertEquals("1", SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", ""));
        assertEquals("示例县", SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYNAME", ""));
        assertEquals(String.join("|", TILES) + "|", visibleTexts(home.findViewById(R.id.rv_times_tag)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_new_times_top).getVisibility());
        // Opening the centre leaves WordKeyTypeManger.PAGE_SOUCENAME set to 文明随拍.
        assertEquals("文明随拍", WordKeyTypeManger.PAGE_SOUCENAME);
        assertTrue(visibleTexts(home.findViewById(com.evterio.base.R.id.rip2_tab)).contains("文明实践|"));
        View pager = home.findViewById(com.evterio.base.R.id.rip2_pager);
        // The pager's first tab fills its list from the server only after the tabs are shown.
        idleUntil(() -> visibleTexts(pager).contains("文化新闻1|"));
    }

    @Test
    public void centreWithoutTabsShowsTheEmptyView() throws Exception {
        // Emptying the store's tab list makes the centre receive no tabs, so the tab state layout
        // switches to its empty view.
        server.getStore().list("newTimesTabs").clear();
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebViewActivity.launch(from, "http://x/?companyId=1&productId=1&type=sjzx&sourceId=s1", "");
        NewTimesHomeActivity home = Robolectric.buildActivity(NewTimesHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("新时代文明实践中心", title(home));
        View state = home.findViewById(com.evterio.base.R.id.febase_tab_state_layout);
        idleUntil(() -> state.findViewById(com.evterio.base.R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void homeChannelLinkBecomesTheCentrePage() {
        // A sitelink channel whose outer URL is a centre link becomes a NewTimesHomeFragment.
        // Building that page saves companyId 2 and sourceId s1 from the link's query.
        ChannelItem link = new ChannelItem();
        link.setType("sitelink");
        link.setOuterUrl("http://x/?companyId=2&productId=3&type=sjzx&sourceId=s1&companyName=示例县");
        HomePagerAdapter adapter = new HomePagerAdapter(
                Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager());
        ArrayList<ChannelItem> channels = new ArrayList<>();
        channels.add(link);
        adapter.setChannelItems(channels);
        Fragment page = adapter.getItem(0);
        assertTrue(String.valueOf(page), page instanceof NewTimesHomeFragment);
        assertEquals("2", SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", ""));
        assertEquals("s1", WordKeyTypeManger.PAGE_SOUCEID);
    }

    @Test
    public void listTilesOpenTheirScreensWithWhatTheServerHolds() throws Exception {
        NewTimesHomeActivity home = openCentre();
        // Each row gives a tile label, the screen class it must open, and the type value its items
        // carry in the store's newTimesItems list.
        Object[][] screens = {
                {"志愿团队", WishTeamActivity.class, "wishteam"},
                {"活动招募", RecruitPersonsActivity.class, "recruit"},
                {"排行榜", RankingActivity.class, "ranking"},
                {"需求点单", NeedsOrderActivity.class, "needsorder"}};
        for (Object[] s : screens) {
            Activity screen = tap(home, (String) s[0]);
            assertEquals(s[1], screen.getClass());
            assertEquals(s[0], title(screen));
            RecyclerView list = screen.findViewById(com.evterio.base.R.id.recycler_view);
            // The list is expected to hold one item more than the stored rows of that type. For
            // example, three wishteam rows give an adapter count of 4.
            int held = server.getStore().count("newTimesItems", "type", (String) s[2]);
            idleUntil(() -> list.getAdapter().getItemCount() == held + 1);
            frames();
            String rows = visibleTexts(list);
            // The first stored title of that type must appear among the visible rows.
            assertTrue(rows, rows.contains(server.getStore().findAll("newTimesItems", "type", (String) s[2]).get(0).getString("title") + "|"));
        }
        // Two tiles open no screen and only toast: one shows 敬请期待, the other 请先安装微信.
        assertEquals(null, tap(home, "积分兑换"));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(null, tap(home, "知识大讲堂"));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalTileAsksAGuestToLogInAndShowsTheSignedInUser() throws Exception {
        NewTimesHomeActivity home = openCentre();
        // A guest is sent to LoginActivity. After login, the same tile opens PersonalActivity
        // showing name, phone and description in that order.
        assertTrue(tap(home, "个人中心") instanceof LoginActivity);
        login();
        Activity personal = tap(home, "个人中心");
        assertTrue(personal instanceof PersonalActivity);
        String shown = visibleTexts(personal.getWindow().getDecorView());
        assertTrue(shown, shown.contains("个人中心|") && shown.contains("志愿者小李|13800000005|社区志愿者|"));
    }

    @Test
    public void culturePhotoListsTheCulturePostsAndPostingNeedsLogin() throws Exception {
        NewTimesHomeActivity home = openCentre();
        Activity photos = tap(home, "文明随拍");
        assertTrue(photos instanceof CulturePhotoActivity);
        assertEquals("文明随拍", title(photos));
        RecyclerView list = photos.findViewById(com.evterio.base.R.id.recycler_view);
        // The culture photo list is expected to hold one item more than the stored ugcs whose
        // workMark is 文明随拍.
        idleUntil(() -> list.getAdapter().getItemCount() == server.getStore().count("ugcs", "workMark", "文明随拍") + 1);
        frames();
        assertTrue(visibleTexts(list).contains("公交站有人主动让座，点赞|"));

        // For a guest, the right button starts login. Once signed in, it starts UgcCommonActivity
        // with PAGE_TYPE culture and WORD_TYPE s1, the sourceId from the centre link.
        photos.findViewById(R.id.rightButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
        login();
        photos.findViewById(R.id.rightButton).performClick();
        Intent create = shadowOf(photos).getNextStartedActivity();
        assertEquals(UgcCommonActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("culture", create.getStringExtra("PAGE_TYPE"));
        assertEquals("s1", create.getStringExtra("WORD_TYPE"));
    }
}
