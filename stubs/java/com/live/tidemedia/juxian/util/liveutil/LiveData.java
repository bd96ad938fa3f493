// Stand-in for the juxian live SDK (com.live.tidemedia.juxian), a private vendor AAR that no public
// registry serves; the live service behind it is outside this app.
// The "juxian" JavaScript bridge of the expanded live page, holding the viewer's name, avatar and id.
// The vendor page's bridge calls are unknown, so it offers none.
package com.live.tidemedia.juxian.util.liveutil;

import android.app.Activity;

public class LiveData {

    private final Activity mActivity;
    private final String mUserName;
    private final String mUserAvatar;
    private final String mUserId;

    public LiveData(Activity activity, String userName, String userAvatar, String userId) {
        this.mActivity = activity;
        this.mUserName = userName;
        this.mUserAvatar = userAvatar;
        this.mUserId = userId;
    }
}
