/*
 * Plays the TV and live video views on Robolectric's shadow MediaPlayer and checks the player
 * states that the views report. The @Before step gives every data source a 60-second duration with
 * no preparation delay and builds a started activity to host the view. Each test sets a URL on the
 * server, starts playback, then runs queued main-looper tasks with idle before it reads the state.
 * The live test also registers an IOException for one URL so that source fails, and findText
 * searches the view tree for the retry text.
 */
package com.evterio.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.evterio.testing.AppTestSupport;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The TV and live players over the GSY stand-in (android.media under Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewsTest extends AppTestSupport {

    /**
     * The host activity for the view under test, built anew before each test.
     */
    private Activity activity;

    @Before
    public void media() {
        // MediaInfo(60_000, 0) gives every source a 60 000 ms duration and a preparation delay of
        // 0, so preparing finishes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        // Runs every task posted to the main looper, which is where the player's prepared and
        // started steps complete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tvPlayerPlaysAndThePlayButtonPausesAndResumes() {
        TvVideoView view = new TvVideoView(activity);
        activity.setContentView(view);
        view.hideShowProgressView(false, 0);
        // The title passed to setUp is what the title text view shows afterwards.
        view.getCurrentPlayer().setUp(server.getBaseUrl() + "files/tv1.mp4", true, "灵川新闻综合");
        view.getCurrentPlayer().startPlayLogic();
        idle();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, view.getCurrentState());
        assertEquals("灵川新闻综合", view.getTitleTextView().getText().toString());
        // Each start-button click toggles the state, playing to paused and back to playing, with
        // no idling in between.
        view.clickStartButton();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, view.getCurrentState());
        view.clickStartButton();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, view.getCurrentState());
        // After release the view reports the normal state, not paused.
        view.getCurrentPlayer().release();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, view.getCurrentState());
    }

    @Test
    public void liveTimeShiftPlaysAndAFailedSourceOffersARetry() {
        TimeShiftingVideoView view = new TimeShiftingVideoView(activity);
        activity.setContentView(view);
        List<String> retries = new ArrayList<>();
        view.setOnRetryListener(() -> retries.add("retry"));
        view.setIsLiving(true);
        // The live view is told it is playing live, with a start time one minute before now.
        view.setStartTime(System.currentTimeMillis() - 60_000);
        view.setUp(server.getBaseUrl() + "files/live.m3u8", false, "直播");
        view.startPlayLogic();
        idle();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, view.getCurrentState());

        String bad = server.getBaseUrl() + "files/broken.m3u8";
        // The shadow player throws this IOException when asked to play the broken URL, which
        // drives the view into its error state.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new java.io.IOException("no source"));
        view.setUp(bad, false, "直播");
        view.startPlayLogic();
        idle();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_ERROR, view.getCurrentState());
        View retry = findText(view, "播放失败，点击重试");
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Tapping the retry text calls the retry listener exactly once.
        retry.performClick();
        assertEquals("[retry]", retries.toString());
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given string, or null if none matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
