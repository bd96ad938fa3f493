// Stand-in for the juxian live SDK (com.live.tidemedia.juxian), a private vendor AAR that no public
// registry serves; the live service behind it is outside this app.
// How the SDK asks the app to share a live room.
package com.live.tidemedia.juxian.impl;

import android.app.Activity;

public interface onShareListener {
    void onShare(Activity activity, String shareUrl, String shareTitle, String shareContent, String shareCover);
}
