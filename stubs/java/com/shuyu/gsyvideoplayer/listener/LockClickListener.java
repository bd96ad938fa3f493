// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served on Maven Central (jcenter/
// JitPack only; the io.github.carguo builds are AndroidX and not served either).
// Told when the full-screen lock button locks (true) or unlocks (false) the player controls.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
