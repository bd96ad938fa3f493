// Stand-in for the juxian live SDK (com.live.tidemedia.juxian), a private vendor AAR that no public
// registry serves; the live service behind it is outside this app.
// The SDK's go-live screen ("/live/StartLiveActivity"), opened from Mine's 我要直播 row. Streaming
// from the camera needs the SDK and its server, so this screen only says so.
package com.live.tidemedia.juxian;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/live/StartLiveActivity")
public class StartLiveActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("我要直播\n直播推流需要直播服务，当前不可用");
        setContentView(text);
    }
}
