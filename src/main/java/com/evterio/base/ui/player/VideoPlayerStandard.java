/*
 * Customises the standard JZ video player for inline playback that cannot be scrubbed: dragging on
 * the video surface never seeks, and the seek dialog and tiny window are disabled. The fullscreen
 * copy hides its progress bar. State changes reach an optional PlayLisenter: onStartPlay when
 * startVideo is called, and onPlay, onError and onComplete as the matching states are entered.
 * Returning to the normal state also sets both global orientation settings to portrait.
 */
package com.evterio.base.ui.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VideoPlayerStandard extends JZVideoPlayerStandard {
    @Override
    public void init(Context context) {
        super.init(context);
        batteryLevel.setVisibility(View.GONE);
    }

    private PlayLisenter playLisenter;
    public VideoPlayerStandard(Context context) {
        super(context);
    }

    public VideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These settings run only in the attribute constructor, which is used when the player is
        // inflated from XML. SAVE_PROGRESS is static, so this switches off saved progress for
        // every player.
        JZVideoPlayer.SAVE_PROGRESS = false;
        startButton.setVisibility(View.INVISIBLE);
        batteryLevel.setVisibility(View.INVISIBLE);
        mRetryLayout.setVisibility(View.INVISIBLE);
    }

    // The seek progress dialog is never shown
    @Override
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // Tiny window mode is not supported
    @Override
    public void startWindowTiny() {
    }


    @Override
    public void startVideo() {
        // onStartPlay fires as soon as startVideo returns, before the player reaches the playing
        // state that triggers onPlay.
        super.startVideo();
        if (playLisenter != null) {
            playLisenter.onStartPlay();
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // Both fields are static, so every return to the normal state sets fullscreen and normal
        // orientation to portrait for all players.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playLisenter != null) {
            playLisenter.onPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (playLisenter != null) {
            playLisenter.onError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playLisenter != null) {
            playLisenter.onComplete();
        }

    }

    // 视频信息监听
    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    // Error 监听
    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }



    // 横竖屏切换
    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // Hide the progress bar of the fullscreen player
        JZVideoPlayerManager.getSecondFloor().progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * onStartPlay comes from startVideo and the other three from state changes; preparing and
     * pausing are not reported.
     */
    public interface PlayLisenter {
        void onStartPlay();

        void onPlay();

        void onComplete();

        void onError();
    }

    public void setPlayLisenter(PlayLisenter playLisenter) {
        this.playLisenter = playLisenter;
    }

    // Only down and up reach the default handling; dragging never changes the position
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // Touches on any other view never reach the superclass handler, and the method reports
        // every touch as consumed.
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    super.onTouch(v, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The move is not passed on, and the superclass flag is cleared on every move,
                    // so it is false when ACTION_UP reaches super.
                    mChangePosition = false;
                    break;
                case MotionEvent.ACTION_UP:
                    super.onTouch(v, event);
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
