// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served on Maven Central (jcenter/
// JitPack only; the io.github.carguo builds are AndroidX and not served either).
// Player event callback with empty bodies; callers override what they need. For every event the
// player passes its url, then objects[0] = title and objects[1] = the player view.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /**
     * startPlayLogic was called; the source is about to be prepared.
     */
    public void onStartPrepared(String url, Object... objects) {
    }

    /**
     * The source is prepared and playback has started.
     */
    public void onPrepared(String url, Object... objects) {
    }

    /**
     * The start button was tapped while nothing was playing.
     */
    public void onClickStartIcon(String url, Object... objects) {
    }

    /**
     * Playback reached the end.
     */
    public void onAutoComplete(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }

    /**
     * The player left full screen (onBackFullscreen).
     */
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
