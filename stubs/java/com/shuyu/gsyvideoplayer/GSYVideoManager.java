// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served on Maven Central (jcenter/
// JitPack only; the io.github.carguo builds are AndroidX and not served either).
// Keeps the players that hold a MediaPlayer so they can all be released at once.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {

    private static final Set<StandardGSYVideoPlayer> sPlayers =
            Collections.newSetFromMap(new WeakHashMap<StandardGSYVideoPlayer, Boolean>());

    /**
     * Called by StandardGSYVideoPlayer when it creates its MediaPlayer.
     */
    public static void add(StandardGSYVideoPlayer player) {
        sPlayers.add(player);
    }

    /**
     * Called by StandardGSYVideoPlayer when it releases its MediaPlayer.
     */
    public static void remove(StandardGSYVideoPlayer player) {
        sPlayers.remove(player);
    }

    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : new ArrayList<>(sPlayers)) {
            player.release();
        }
    }

    /**
     * Takes a full-screen player back to its place. Returns whether one was full screen.
     */
    public static boolean backFromWindowFull(Context context) {
        for (StandardGSYVideoPlayer player : new ArrayList<>(sPlayers)) {
            if (player.isIfCurrentIsFullscreen()) {
                player.onBackFullscreen();
                return true;
            }
        }
        return false;
    }
}
