/*
 * Robolectric tests that drive the TV and radio screens through the UI. A channel list fragment is
 * hosted in a bare activity, and the Intent recorded when a row is tapped is used to build
 * WatchTvActivity. The tests then read the player, the programme guide and the switcher tab
 * through their visible texts. Before each test the default time zone is set so that local time is
 * 12:30, which fixes which guide row is live, and the shared RippleApi playback state is reset;
 * after each test the saved zone is put back. Waiting is done by idling the main looper for
 * simulated time or until a condition holds.
 */
package com.evterio.tvandradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.NoPreloadViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.mediaplayer.TvVideoView;
import com.evterio.testing.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** TV and radio: the channel list, the watch screen, its programme guide and channel switcher. */
@RunWith(RobolectricTestRunner.class)
public class TvAndRadioJobsTest extends AppTestSupport {

    private static final long DAY = 24 * 3600_000L;
    /**
     * The default zone as it was before the test, saved so realClock can restore it for later test
     * classes.
     */
    private TimeZone zone;

    /** The guide depends on the time of day: run the app and the server at 12:30 local time. */
    @Before
    public void middayClock() {
        zone = TimeZone.getDefault();
        // System.currentTimeMillis() % DAY is the UTC time of day, so this is the offset that
        // moves it to 12:30. At 10:00 UTC it gives 9,000,000 ms (+2:30); at 00:00 UTC it gives
        // 45,000,000 ms (+12:30).
        long offset = (12 * 3600_000L + 30 * 60_000L - System.currentTimeMillis() % DAY) % DAY;
        // Brings the offset back within ±12 hours, the other way round the clock. In the 00:00 UTC
        // example, 45,000,000 exceeds DAY / 2, so it becomes 45,000,000 − 86,400,000 = −41,400,000
        // ms (−11:30), which still reads 12:30 local. The result fits the int the constructor
        // takes.
        offset = offset > DAY / 2 ? offset - DAY : offset < -DAY / 2 ? offset + DAY : offset;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "midday"));
        // RippleApi is read back through getInstance after the screens have changed it, so its
        // state is shared and would carry from one test into the next. The tests treat an empty
        // back id with an interval of 0 as live playback.
        RippleApi.getInstance().setPlayIntervalTime(0);
        RippleApi.getInstance().setBackId("");
        RippleApi.getInstance().setPlayBy4G(false);
    }

    @After
    public void realClock() {
        TimeZone.setDefault(zone);
    }

    private static void frames() {
        // Lets posted work such as layout passes and delayed callbacks run by advancing the main
        // looper 100 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when the activity is
        // returned.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** rows counts the load-more footer of the paged lists. */
    private static RecyclerView loadedList(View root, int id, int rows) throws Exception {
        RecyclerView list = root.findViewById(id);
        // Waits for the item count to match exactly, so a list that is still filling is not read
        // early. For example, 3 channels plus the footer is 4.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // Reaching the count does not mean the rows are laid out. One more frame lets the
        // RecyclerView bind its children, so getChildAt works afterwards.
        frames();
        return list;
    }

    /** The tab's channel list; a tap on the row opens the watch screen, which is returned. */
    private static WatchTvActivity watch(String typeName, String tabId, int rows, int row) throws Exception {
        AppCompatActivity activity = host(TvListFragment.newInstance(typeName, tabId, 0));
        RecyclerView list = loadedList(activity.getWindow().getDecorView(), com.evterio.base.R.id.recycler_view, rows);
        list.getChildAt(row).performClick();
        // The tap only records the start request on the shadow; Robolectric launches nothing. The
        // recorded Intent is checked, then used to build the watch screen, so any extras the list
        // put in it reach WatchTvActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchTvActivity.class.getName(), intent.getComponent().getClassName());
        WatchTvActivity watch = Robolectric.buildActivity(WatchTvActivity.class, intent).setup().get();
        frames();
        return watch;
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frames();
        // findViewHolderForAdapterPosition returns null for a row that has no bound holder. The
        // scroll and the frame that precede it make sure one exists.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TvVideoView player(WatchTvActivity watch) {
        return watch.findViewById(R.id.jz_video);
    }

    @Test
    public void channelListOpensTheChannelWithItsGuideAndSwitcherTabs() throws Exception {
        AppCompatActivity activity = host(TvListFragment.newInstance("tv", "tv", 0));
        RecyclerView list = loadedList(activity.getWindow().getDecorView(), com.evterio.base.R.id.recycler_view, 3 + 1);
        String rows = visibleTexts(list);
        // The list shows two texts per channel row, joined with "|" by visibleTexts; only the
        // start is compared because the footer follows.
        assertTrue(rows, rows.startsWith("综合频道|新闻综合频道直播|公共频道|影视频道|电视剧与电影|"));

        WatchTvActivity watch = watch("tv", "tv", 3 + 1, 0);
        assertEquals("看电视", ((TextView) watch.findViewById(R.id.title)).getText().toString());
        assertEquals("新闻综合频道直播", player(watch).getCurrentPlayer().getTitleTextView().getText().toString());
        String tabs = visibleTexts(watch.findViewById(com.evterio.base.R.id.rip2_tab));
        assertTrue(tabs, tabs.contains("节目单|") && tabs.contains("换台|"));
        // The guide has 8 rows. With the clock at 12:30, row 3 (12:00-13:00) is the one marked
        // live and row 4 (13:00-18:00) is not yet started. This is why the @Before pins the time.
        RecyclerView guide = loadedList(watch.getWindow().getDecorView(), R.id.tv_programme_list, 8);
        String programmes = visibleTexts(guide);
        assertTrue(programmes, programmes.startsWith("00:00-06:00|精彩回放|回看|06:00-08:00|早间新闻|回看|"));
        assertTrue(visibleTexts(row(guide, 3)), visibleTexts(row(guide, 3)).equals("12:00-13:00|午间新闻|直播中|"));
        assertTrue(visibleTexts(row(guide, 4)), visibleTexts(row(guide, 4)).equals("13:00-18:00|下午剧场|未开始|"));
    }

    @Test
    public void radioChannelIsListenedToByName() throws Exception {
        // Row 1 is the second of the two radio channels; the third row is the footer.
        WatchTvActivity watch = watch("radio", "radio", 2 + 1, 1);
        assertEquals("听广播", ((TextView) watch.findViewById(R.id.title)).getText().toString());
        assertEquals("音乐广播", player(watch).getCurrentPlayer().getTitleTextView().getText().toString());
    }

    @Test
    public void emptyTabShowsTheEmptyView() throws Exception {
        AppCompatActivity activity = host(TvListFragment.newInstance("tv", "none", 0));
        View empty = activity.findViewById(com.evterio.base.R.id.empty_view);
        // The "none" tab yields no channels, so only the empty view is waited for; the wait fails
        // the test if it never becomes visible.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void guidePlaysBackAPastProgrammeAndReturnsToLive() throws Exception {
        WatchTvActivity watch = watch("tv", "tv", 3 + 1, 0);
        RecyclerView guide = loadedList(watch.getWindow().getDecorView(), R.id.tv_programme_list, 8);
        assertTrue(visibleTexts(player(watch)).contains("|直播|"));
        // Row 1 is the past programme 06:00-08:00. Tapping it should put the player into playback
        // mode for that programme.
        row(guide, 1).performClick();
        frames();
        assertEquals("tv1_p2", RippleApi.getInstance().getBackId());
        assertTrue(RippleApi.getInstance().getPlayIntervalTime() > 0);
        String shown = visibleTexts(player(watch));
        // The 02:00:00 total is the two-hour length of 06:00-08:00, and playback starts at
        // 00:00:00.
        assertTrue(shown, !shown.contains("|直播|") && shown.contains("00:00:00/02:00:00|"));
        assertEquals("06:00-08:00|早间新闻|回看中|", visibleTexts(row(guide, 1)));

        // Row 3 is the programme now on air, so tapping it returns to live. The back id is cleared
        // and the interval goes back to 0.
        row(guide, 3).performClick();
        frames();
        assertEquals("", RippleApi.getInstance().getBackId());
        assertEquals(0, RippleApi.getInstance().getPlayIntervalTime());
        assertTrue(visibleTexts(player(watch)).contains("|直播|"));
    }

    @Test
    public void anotherChannelChosenDuringAPlaybackLeavesThePlayback() throws Exception {
        WatchTvActivity watch = watch("tv", "tv", 3 + 1, 0);
        RecyclerView guide = loadedList(watch.getWindow().getDecorView(), R.id.tv_programme_list, 8);
        row(guide, 1).performClick();
        frames();
        assertEquals("tv1_p2", RippleApi.getInstance().getBackId());
        NoPreloadViewPager pager = watch.findViewById(com.evterio.base.R.id.rip2_pager);
        // Page 1 of the pager is the switcher tab. Its channel list is loaded only when that page
        // is shown, so loadedList waits for it.
        pager.setCurrentItem(1);
        RecyclerView channels = loadedList(watch.getWindow().getDecorView(), com.evterio.base.R.id.recycler_view, 3 + 1);
        // Picking another channel during playback must clear the back id, not keep the programme
        // chosen on the first channel.
        channels.getChildAt(1).performClick();
        frames();
        assertEquals("", RippleApi.getInstance().getBackId());
    }

    @Test
    public void switcherTabChangesTheChannel() throws Exception {
        WatchTvActivity watch = watch("tv", "tv", 3 + 1, 0);
        NoPreloadViewPager pager = watch.findViewById(com.evterio.base.R.id.rip2_pager);
        pager.setCurrentItem(1);
        RecyclerView channels = loadedList(watch.getWindow().getDecorView(), com.evterio.base.R.id.recycler_view, 3 + 1);
        TextView playing = channels.getChildAt(0).findViewById(R.id.item_title);
        // The playing channel's title is drawn in #18AAF5 and the others in #333333. The same
        // TextView is kept so that the colour can be checked again after the switch.
        assertEquals(Color.parseColor("#18AAF5"), playing.getCurrentTextColor());
        channels.getChildAt(1).performClick();
        frames();
        assertEquals("公共频道", player(watch).getCurrentPlayer().getTitleTextView().getText().toString());
        assertEquals(Color.parseColor("#18AAF5"), ((TextView) channels.getChildAt(1).findViewById(R.id.item_title)).getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), playing.getCurrentTextColor());
    }

    @Test
    public void offWifiTheStreamWaitsForContinueThenPlays() throws Exception {
        // Gives each media source a 60-second duration and no preparation delay, so
        // ShadowMediaPlayer can prepare once playback is allowed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        WatchTvActivity watch = watch("tv", "tv", 3 + 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TvVideoView player = player(watch);
        // After 600 ms the player is still in its normal state, meaning the stream has not started
        // by itself off Wi-Fi.
        assertEquals(TvVideoView.CURRENT_STATE_NORMAL, player.getCurrentState());
        ArrayList<View> goOn = new ArrayList<>();
        player.findViewsWithText(goOn, "继续播放", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches views whose text only contains the search string,
        // ignoring case, so the list is narrowed to the exact button text.
        goOn.removeIf(v -> !"继续播放".equals(((TextView) v).getText().toString()));
        assertTrue(goOn.get(0).isShown());
        goOn.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The tap only requests playback. The test waits until the state reaches playing, not just
        // past normal.
        idleUntil(() -> player.getCurrentState() == TvVideoView.CURRENT_STATE_PLAYING);
    }

    @Test
    public void fullscreenThenBackLeavesFullscreenThenTheScreen() throws Exception {
        // Row 2 is the third channel. Setting a back id imitates a playback in progress, so the
        // end of the test can check that leaving clears it.
        WatchTvActivity watch = watch("tv", "tv", 3 + 1, 2);
        RippleApi.getInstance().setBackId("tv3_p1");
        TvVideoView player = player(watch);
        player.getCurrentPlayer().getFullscreenButton().performClick();
        assertTrue(player.isIfCurrentIsFullscreen());
        // The first back press only leaves fullscreen; the screen must stay open.
        watch.onBackPressed();
        assertFalse(player.isIfCurrentIsFullscreen());
        assertFalse(watch.isFinishing());
        // The player's own back button then closes the screen and must reset the back id.
        player.getCurrentPlayer().getBackButton().performClick();
        assertTrue(watch.isFinishing());
        assertEquals("", RippleApi.getInstance().getBackId());
    }
}
