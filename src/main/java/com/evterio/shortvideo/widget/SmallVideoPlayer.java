package com.evterio.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The full-screen player of one short video page: no title bar, no full-screen button, and the
 * start button only while paused. Taps reach the AddLoveView laid over it.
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
}
