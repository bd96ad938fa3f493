// Stand-in for the juxian live SDK (com.live.tidemedia.juxian), a private vendor AAR that no public
// registry serves; the live service behind it is outside this app.
// The SDK's live room screen, host of WebCoreFragment and WebExpandFragment. Back presses ask the
// registered page first. Keeps the app's login hook for the SDK.
package com.live.tidemedia.juxian;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class LibLiveActivity extends FragmentActivity {

    private static OnSdkLoginListener sOnSdkLoginListener;
    private OnBackOnClickListener mOnBackListener;

    /**
     * The app's way to log a user in when the SDK needs one.
     */
    public static void setOnSdkLoginListener(OnSdkLoginListener listener) {
        sOnSdkLoginListener = listener;
    }

    public void setOnBackListener(OnBackOnClickListener listener) {
        this.mOnBackListener = listener;
    }

    /**
     * The page decides first: false means it went back inside itself, so the screen stays.
     */
    @Override
    public void onBackPressed() {
        if (mOnBackListener != null && !mOnBackListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public interface OnBackOnClickListener {
        /**
         * true when the page has nothing left to go back to.
         */
        boolean onBackPressed();
    }

    public interface OnSdkLoginListener {
        void onSdkLogin(Context mContext, String channelTitle, String channelDetail, String packageCode,
                        boolean channelListTextOnly, boolean isSdkByManagerAndPlaybackToTencent);
    }
}
