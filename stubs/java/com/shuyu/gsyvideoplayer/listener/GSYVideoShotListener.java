// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served on Maven Central (jcenter/
// JitPack only; the io.github.carguo builds are AndroidX and not served either).
// Receives a frame captured by StandardGSYVideoPlayer.taskShotPic.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
