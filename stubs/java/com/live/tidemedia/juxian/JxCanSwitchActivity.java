// Stand-in for the juxian live SDK (com.live.tidemedia.juxian), a private vendor AAR that no public
// registry serves; the live service behind it is outside this app.
// The SDK's channel player screen (host of ProgramFragment); plays a live or replay url in a VideoView.
package com.live.tidemedia.juxian;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.VideoView;

import org.xutils.x;

public class JxCanSwitchActivity extends FragmentActivity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's guide (ProgramFragment) loads through xUtils, which needs the application first.
        x.Ext.init(getApplication());
        mVideoView = new VideoView(this);
        setContentView(mVideoView);
    }

    /**
     * Live and replay urls play the same way; isLive only tells which one it is.
     */
    public void playVideo(String url, boolean isLive) {
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }
}
