// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served on Maven Central (jcenter/
// JitPack only; the io.github.carguo builds are AndroidX and not served either).
// Turns the activity to landscape and back for a player's full screen. Rotation follows the calls
// (resolveByClick / backToProtVideo); this stand-in does not watch the orientation sensor.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    private Activity mActivity;
    private StandardGSYVideoPlayer mVideoPlayer;
    private boolean mEnable = true;
    /**
     * 0 portrait, 1 landscape.
     */
    private int mIsLand = 0;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        this.mActivity = activity;
        this.mVideoPlayer = videoPlayer;
    }

    /**
     * false while the player is not ready or its controls are locked: resolveByClick does nothing.
     */
    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    /**
     * Switches between landscape and portrait.
     */
    public void resolveByClick() {
        if (!mEnable || mActivity == null) {
            return;
        }
        if (mIsLand == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = 1;
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
    }

    /**
     * Back to portrait after full screen ends.
     */
    public void backToProtVideo() {
        if (mIsLand > 0 && mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
    }

    public int getIsLand() {
        return mIsLand;
    }

    public void releaseListener() {
        mActivity = null;
        mVideoPlayer = null;
    }
}
