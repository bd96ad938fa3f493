package com.evterio.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The full-screen player of one short video page: no title bar, no full-screen button, and the
 * start button only while paused (shown, not tapped). It takes no taps: they are for the AddLoveView
 * laid over it, whose single tap plays or pauses, so one tap toggles once wherever it lands.
 */
public class SmallVideoPlayer extends StandardGSYVideoPlayer {

    public SmallVideoPlayer(Context context) {
        super(context);
    }

    public SmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        mTopContainer.setVisibility(GONE);
        mFullscreenButton.setVisibility(GONE);
        mStartButton.setVisibility(state == CURRENT_STATE_PAUSE ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
