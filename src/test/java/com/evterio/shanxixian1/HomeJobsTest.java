/*
 * Robolectric tests for the home activity: tabs built from menus the server returns, each tab's
 * page, retrying a failed menu load, the first-run privacy dialog and permission requests, back
 * handling, the update check and the news audio bar. Every test starts Home through startHome,
 * which writes FIRST_OPEN and registers a PlayService binder with the application shadow before
 * building the activity. Because of that registration, Home's bindService gets that exact service.
 * Each startHome call replaces the controller, home and playService fields, and tabs, page and
 * texts read from the Home started last.
 */
package com.evterio.shanxixian1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.lingchuan.R;
import com.evterio.news.HomeMainFragment;
import com.evterio.news.page.htmlcontent.BackPressedEvent;
import com.evterio.shanxixian1.ui.activity.HomeActivity;
import com.evterio.shanxixian1.ui.fragment.HomeCommonFragment;
import com.evterio.shanxixian1.ui.fragment.JxLiveFragment;
import com.evterio.shanxixian1.ui.widget.HomeNewsAudioPlayLayout;
import com.evterio.shanxixian1.ui.widget.TabView;
import com.evterio.usercenter.MineFragment;
import com.evterio.usercenter.regist.UserAgreementActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home: the bottom menus from the server and their pages, retry, first-run consent, back, the audio bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ShellTestSupport {

    /**
     * Kept so tests can drive lifecycle steps on the running Home, such as pause followed by
     * resume.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * The service whose binder Home receives. The binding test compares it with what RippleApi
     * reports.
     */
    private PlayService playService;

    /** Starts Home as the splash does, with the music service bindable (Robolectric binds only a given binder). */
    private void startHome(boolean firstOpen) {
        // Written before the activity is built. The privacy test shows the value decides at
        // startup whether the consent dialog appears.
        SpManager.getInstance().set("FIRST_OPEN", firstOpen);
        Application app = RuntimeEnvironment.getApplication();
        // The service is built directly, and its onBind result is registered under the PlayService
        // component name. A bindService call for that component is then answered with this binder.
        playService = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayService.class), playService.onBind(new Intent()));
        // setup runs the create, start and resume steps, so Home is on screen when this returns.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    private TabView tabs() {
        return home.findViewById(R.id.tabView);
    }

    /**
     * Asks the pager's adapter for the fragment at a position. Tests check that it is added and
     * read its view, so they rely on the adapter returning the instance the pager shows.
     */
    private Fragment page(int position) {
        ViewPager pager = home.findViewById(R.id.viewPager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * Appends to out in place. An invisible or gone view cuts off its whole subtree, and empty
     * texts are skipped, so the tab bar yields just its labels.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> texts(View view) {
        return texts(view, new ArrayList<>());
    }

    @Test
    public void bottomMenusFromTheServerPickTheirPages() throws Exception {
        // Seeds a page 办事 under menu m_fw with sourceType NAVIGATION. It must appear on the second
        // tab's page.
        JSONObject own = new JSONObject();
        own.put("_id", "p_bs");
        own.put("pageId", "p_bs");
        own.put("name", "办事");
        own.put("type", "normal");
        own.put("menuId", "m_fw");
        own.put("sourceType", "NAVIGATION");
        server.getStore().add("newsChannels", own);
        startHome(false);
        // Tabs are added only once the menu response arrives, so the count is polled. The order
        // and labels come from the server's bottomMenus.
        idleUntil(() -> tabs().getChildCount() == 4);
        assertEquals("[新闻, 服务, 视听, 我的]", texts(tabs()).toString());
        assertTrue(page(0) instanceof HomeMainFragment);
        assertTrue(page(0).isAdded());

        tabs().getChildAt(1).performClick();
        // A tab click stores the tab's label under click_menu.
        assertEquals("服务", SpManager.getInstance().get("click_menu"));
        Fragment common = page(1);
        assertTrue(common instanceof HomeCommonFragment);
        idleUntil(() -> common.getView() != null && texts(common.getView()).contains("办事"));
        // The service page shows the seeded 办事 next to 推荐.
        assertTrue(texts(common.getView()).contains("推荐"));

        tabs().getChildAt(2).performClick();
        assertTrue(page(2) instanceof JxLiveFragment);
        // With no live channels, the third page shows its empty-list message.
        idleUntil(() -> page(2).getView() != null && texts(page(2).getView()).contains("暂无直播频道"));

        tabs().getChildAt(3).performClick();
        assertTrue(page(3) instanceof MineFragment);
        // Selecting the fourth tab moves the pager to index 3.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void tapOnTheSelectedTabScrollsTheChannelListUpAndRefreshesIt() throws Exception {
        startHome(false);
        idleUntil(() -> page(0).getView() != null && page(0).getView().findViewById(com.evterio.base.R.id.recycler_view) != null);
        RecyclerView list = page(0).getView().findViewById(com.evterio.base.R.id.recycler_view);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        idleUntil(() -> list.getAdapter().getItemCount() > 4);
        // Scrolling to the last item moves the first visible position off 0. The later check can
        // then prove the tab tap scrolled back up.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> rows.findFirstVisibleItemPosition() > 0);
        // Changing d001's title in the store makes a refetched list differ from the loaded one.
        // This proves the tap refreshed, not only scrolled.
        server.getStore().find("newsItems", "docid", "d001").put("title", "轮播新闻已更新");
        // Tab 0 is already selected, so this is a repeat tap on the current tab.
        tabs().getChildAt(0).performClick();
        idleUntil(() -> rows.findFirstVisibleItemPosition() == 0 && texts(list).contains("轮播新闻已更新"));
    }

    @Test
    public void emptyOrFailedMenusShowTheRetryViewAndATapAsksAgain() throws Exception {
        // Copies the menus before clearing them so they can be restored later. The clear and
        // addAll on list change what the server returns, which shows list gives the store's own
        // list.
        List<JSONObject> menus = new ArrayList<>(server.getStore().list("bottomMenus"));
        server.getStore().list("bottomMenus").clear();
        startHome(false);
        View retry = home.findViewById(R.id.emptyView);
        // An empty menu response shows the retry view and builds no tabs.
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(0, tabs().getChildCount());

        // Nothing listens on port 1 of loopback, so the retried request fails at the network level
        // instead of returning empty menus.
        CommonApi.setBaseUrl("http://127.0.0.1:1/");
        retry.performClick();
        // The tap hides the retry view and shows loading at once, before any response arrives.
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loadingView).getVisibility());
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);

        // Restores the real base URL and the menus, so the third attempt builds all four tabs and
        // hides both views.
        CommonApi.setBaseUrl(server.getBaseUrl());
        server.getStore().list("bottomMenus").addAll(menus);
        retry.performClick();
        idleUntil(() -> tabs().getChildCount() == 4);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.loadingView).getVisibility());
    }

    @Test
    public void firstRunPrivacyDialogLinksAndBothButtons() throws Exception {
        // Runs the first-run flow once per button. Both buttons must clear FIRST_OPEN and lead to
        // the permission request, but only the right button stores USER_AGREEMENT_KEY as true.
        for (int button : new int[]{R.id.leftButton, R.id.rightButton}) {
            startHome(true);
            UserPrivacyPolicyDialog dialog = (UserPrivacyPolicyDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView links = dialog.findViewById(R.id.jumpText);
            // The dialog text holds clickable spans. Span 0 opens agreement page 1 and span 1
            // opens page 2, read from the page extra.
            ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
            for (int page = 1; page <= 2; page++) {
                spans[page - 1].onClick(links);
                Intent agreement = shadowOf(home).getNextStartedActivity();
                assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
                assertEquals(page, agreement.getIntExtra("page", 0));
            }
            // No permission is requested while the dialog is still waiting for an answer.
            assertNull("permissions wait for the answer", shadowOf(home).getLastRequestedPermission());

            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertFalse((boolean) SpManager.getInstance().get("FIRST_OPEN", true));
            assertEquals(button == R.id.rightButton, SpManager.getInstance().get("USER_AGREEMENT_KEY", false));
            // Either answer leads to a permission request with request code 222.
            assertEquals(222, shadowOf(home).getLastRequestedPermission().requestCode);
        }
        // Later starts ask for the permissions at once, without the dialog.
        ShadowDialog.reset();
        startHome(false);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(222, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void permissionsDeclinedAgainAreNotAskedForAnyMore() throws Exception {
        // Declined on an earlier run, so each ask first explains itself in a dialog with 确定 / 取消.
        Application app = RuntimeEnvironment.getApplication();
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}) {
            // Marking each permission as needing a rationale makes Home explain it in an
            // AlertDialog before asking.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        startHome(false);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // The first refusal brings a second, different dialog. The second refusal brings no new
        // dialog, and the menus still load afterwards.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog askAgain = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame("a declined permission is asked for once more", ask, askAgain);
        assertTrue(askAgain.isShowing());

        askAgain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the second one and is closed, so no third dialog was created.
        assertSame(askAgain, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(askAgain.isShowing());
        idleUntil(() -> tabs().getChildCount() == 4);
    }

    /**
     * EventBus subscriber that records the type of each BackPressedEvent in arrival order. It is
     * registered only inside the back test.
     */
    public static class BackListener {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onBack(BackPressedEvent event) {
            types.add(event.type);
        }
    }

    @Test
    public void backGoesToTheLauncherOrToAVisibleWebPage() throws Exception {
        startHome(false);
        // Drains the started-activity queue, which holds the permission request, so the next read
        // returns only what back starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission request
        }
        // With no web page shown, back starts the launcher through ACTION_MAIN with CATEGORY_HOME
        // and does not finish Home.
        home.onBackPressed();
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());

        BackListener listener = new BackListener();
        EventBus.getDefault().register(listener);
        // With the web view marked initialized and visible, back posts one BackPressedEvent of
        // type 0 and starts no activity.
        RippleApi.getInstance().setWebViewInit(true);
        RippleApi.getInstance().setVisibleToUser(true);
        try {
            home.onBackPressed();
            assertEquals("[0]", listener.types.toString());
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            // These flags live on the RippleApi singleton, so they are reset in finally to keep
            // them from reaching later tests.
            RippleApi.getInstance().setWebViewInit(false);
            RippleApi.getInstance().setVisibleToUser(false);
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void updateCheckOffersANewerVersionAndMineSaysWhenThereIsNone() throws Exception {
        // Home checks at start once the permissions it asks for are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        startHome(false);
        idleUntil(() -> tabs().getChildCount() == 4);
        // The fourth tab's version label must read 当前版本1.0.
        tabs().getChildAt(3).performClick();
        View mine = page(3).getView();
        assertEquals("当前版本1.0", ((TextView) mine.findViewById(R.id.version)).getText().toString());
        mine.findViewById(R.id.update_layout).performClick();
        // With no newer version on the server, the update tap ends in the toast 当前已是最新版本.
        idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Raising versionCode to 2 makes the next start show a CommonDialog offering the update.
        server.getStore().find("appVersions", "platform", "android").put("versionCode", 2);
        startHome(false);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("以后再说", "立即更新")));
        // The right button enqueues a download. Its id is saved under DOWNLOAD_ID_KEY, and the
        // request must point at files/app-release.apk on the server.
        dialog.findViewById(R.id.rightButton).performClick();
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        long download = SpManager.getInstance().get("DOWNLOAD_ID_KEY", -1L);
        assertEquals(server.getBaseUrl() + "files/app-release.apk",
                shadowOf(shadowOf(downloads).getRequest(download)).getUri().toString());
    }

    @Test
    public void playServiceIsBoundAndTheAudioBarFollowsTheNewsAudio() throws Exception {
        // Every media source reports a 60000 ms duration and no preparation delay, so playback can
        // start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        startHome(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Home publishes the bound service through RippleApi, and it must be the instance
        // registered in startHome.
        assertSame(playService, RippleApi.getInstance().getPlayService());
        HomeNewsAudioPlayLayout bar = home.findViewById(R.id.newPlayLayout);
        // The bar stays hidden while nothing is playing.
        assertEquals(View.GONE, bar.getVisibility());

        Music music = new Music();
        music.setId("n_audio");
        music.setTitle("今日要闻音频");
        music.setType(Music.Type.NEWS);
        music.setPath(server.getBaseUrl() + "files/audio.mp3");
        playService.play(music);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playService.isPlaying());
        // Pausing and resuming Home, then letting 600 ms pass, is how the test gets the bar shown
        // for the playing track.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("今日要闻音频", ((TextView) bar.findViewById(R.id.newsTitle)).getText().toString());

        // The play/pause button pauses the service. A tap on the bar itself opens the news item
        // with DOC_ID n_audio.
        bar.findViewById(R.id.audioPlayOrPause).performClick();
        assertFalse(playService.isPlaying());
        bar.performClick();
        assertEquals("n_audio", shadowOf(home).getNextStartedActivity().getStringExtra("DOC_ID"));

        // Close hides the bar and leaves the service with no playing track.
        bar.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(playService.getPlayingMusic());

        // The service's stop event hides a shown bar too.
        playService.play(music);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Stopping from the service side, with no tap on the bar, must also hide the shown bar.
        playService.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
