// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served on Maven Central (jcenter/
// JitPack only; the io.github.carguo builds are AndroidX and not served either).
// Remembers which player engine the app asked for. This stand-in always plays through
// android.media.MediaPlayer, so the choice has no further effect.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> sPlayManager;

    public static void setPlayManager(Class<?> playManager) {
        sPlayManager = playManager;
    }
}
