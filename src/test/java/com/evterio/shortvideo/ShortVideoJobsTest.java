/*
 * Opens ShortVideoDetailTabActivity on a play list that ShortVideoSession gets from the server's
 * shortVideos records and drives it by touches and clicks: playing, pausing, paging, liking,
 * following, comments, sharing and the author page. Before each test the user is signed out and
 * every media source reports a 15000 ms duration, so GSY players can reach the playing state under
 * Robolectric. page, text and player read the view holder at an adapter position, so that page
 * must be laid out. Actions needing a user first open LoginActivity; the test then signs in with
 * login and repeats them.
 */
package com.evterio.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.lingchuan.service.ServiceImp;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.evterio.shortvideo.widget.SmallVideoPlayer;
import com.evterio.testing.AppTestSupport;
import com.evterio.usercenter.login.LoginActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The full-screen short-video player on the session's list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoJobsTest extends AppTestSupport {

    private ShortVideoDetailTabActivity activity;
    private RecyclerView pages;

    @Before
    public void playList() {
        ServiceImp.getInstance();
        // Signed out, so likes and follows first lead to the login screen.
        IService.getService(IUserData.class).loginOut();
        // Every source gets a 15000 ms duration and no preparation delay, so players prepare at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        // Round-tripping through JSON turns the store's records into ShortVideoInfoModel objects;
        // position 0 starts on the first record.
        ShortVideoSession.getInstance().setPlayList(JSON.parseArray(
                JSON.toJSONString(server.getStore().list("shortVideos")), ShortVideoInfoModel.class));
        ShortVideoSession.getInstance().setCurrentPosition(0);
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoDetailTabActivity.class);
        intent.putExtra("TYPE_SRC", "1");
        activity = Robolectric.buildActivity(ShortVideoDetailTabActivity.class, intent).setup().get();
        pages = activity.findViewById(R.id.recyclerview);
        // Lets the first page be laid out so page(0) finds its view holder.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        // Returns null and throws for a position not yet laid out, so page(1) works only after
        // scrolling to it.
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) page(position).findViewById(id)).getText().toString();
    }

    private SmallVideoPlayer player(int position) {
        return page(position).findViewById(R.id.videoPlayer);
    }

    /** A finger down and up at the middle of the screen. */
    private void tap() {
        View root = activity.getWindow().getDecorView();
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point form a short tap; two calls in a row make the
        // double tap the like test uses.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Router opens the login screen through ARouter, which hands over on the main looper. */
    private void assertLoginOpens() throws Exception {
        // peek leaves the intent in the queue, so the next line can still take it; the wait is
        // needed because the start is posted to the looper.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playsTheSessionListAndSwipesToTheNextVideo() throws Exception {
        open();
        idleUntil(() -> player(0).getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals("漓江边的清晨", text(0, R.id.title));
        assertEquals("灵川融媒", text(0, R.id.userName));
        // The like count shown is the record's, 12, before any like.
        assertEquals("12", text(0, R.id.likeCount));

        tap();
        // 500 ms of looper time pass before the pause is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player(0).getCurrentState());

        pages.smoothScrollToPosition(1);
        // Two seconds of looper time let the smooth scroll settle on page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> player(1).getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(1, ShortVideoSession.getInstance().getCurrentPosition());
        assertEquals("古村里的老手艺", text(1, R.id.title));
        // At least two action log requests are expected by now.
        idleUntil(() -> server.getStore().count("actionLogs") >= 2);
    }

    @Test
    public void aTapOnThePausedVideosStartButtonResumesIt() throws Exception {
        open();
        idleUntil(() -> player(0).getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player(0).getCurrentState());
        tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A second tap on the paused video brings it back to playing.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player(0).getCurrentState());
    }

    @Test
    public void doubleTapLikesWithAHeartAndTheLikedHeartCancels() throws Exception {
        open();
        tap();
        // The double tap while signed out is refused and opens login.
        tap();
        assertLoginOpens();
        // Lets anything the refused like left on the looper finish before signing in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        login("u3003", "路人");
        // The like's 1 s guard is stamped in real time by the refused try above.
        SpManager.getInstance().set("single_click_time", 0L);
        ViewGroup love = page(0).findViewById(R.id.loveView);
        // The double tap is expected to add one heart view to loveView.
        int before = love.getChildCount();
        tap();
        tap();
        assertEquals(before + 1, love.getChildCount());
        // Count goes 12 to 13 once the server accepts the like; the liked heart shows and one like
        // record is stored.
        idleUntil(() -> "13".equals(text(0, R.id.likeCount)));
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.addLikeView).getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.unLikeView).getVisibility());
        assertEquals(1, server.getStore().count("likes"));

        // Tapping the liked heart cancels: the count returns to 12 and the like record is gone.
        page(0).findViewById(R.id.addLikeView).performClick();
        idleUntil(() -> "12".equals(text(0, R.id.likeCount)));
        assertEquals(0, server.getStore().count("likes"));
    }

    @Test
    public void followCommentShareAndTheAuthorsPage() throws Exception {
        open();
        // Follow while signed out opens login; after login the same click must store an attention
        // record for the author u2001.
        page(0).findViewById(R.id.focusButton).performClick();
        assertLoginOpens();
        login("u3003", "路人");
        page(0).findViewById(R.id.focusButton).performClick();
        idleUntil(() -> server.getStore().find("attention", "attentionFansId", "u2001") != null);

        Fragment detail = activity.getSupportFragmentManager().getFragments().get(0);
        page(0).findViewById(R.id.addComment).performClick();
        // The comment fragment is added to the detail fragment's child manager; running pending
        // transactions makes it findable by its "COMMENT" tag.
        detail.getChildFragmentManager().executePendingTransactions();
        assertTrue(detail.getChildFragmentManager().findFragmentByTag("COMMENT") != null);

        page(0).findViewById(R.id.commentsIV).performClick();
        View sheet = activity.findViewById(R.id.bottomSheetView);
        // One second lets the bottom sheet's animation reach the expanded state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        TextView count = activity.findViewById(R.id.commentTreeListLayout).findViewById(R.id.commentsCount);
        // The count text is expected to report two comments.
        idleUntil(() -> "共2条评论".equals(count.getText().toString()));

        page(0).findViewById(R.id.shareIV).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.evterio.share.R.id.copyLayout).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is expected to end with the first video's docid and isNew=yes.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("sv1001&isNew=yes"));

        page(0).findViewById(R.id.userHeaderImage).performClick();
        // Tapping the author's picture moves the view pager to its second item.
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
    }
}
