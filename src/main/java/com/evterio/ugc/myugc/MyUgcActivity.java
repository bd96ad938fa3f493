/*
 * Hosts a UgcListFragment created with the "myugc" argument under a white toolbar, and ties the JZ
 * video player to this screen's lifecycle. onCreate sets up the layout and title before adding the
 * fragment. Back presses go to the player first, and pausing releases every video.
 */
package com.evterio.ugc.myugc;

import android.support.v4.content.ContextCompat;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.ui.BaseActivity;
import com.evterio.ugc.R;
import com.evterio.ugc.list.UgcListFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

@Route(path = "/ugc/MyUgcActivity")
public class MyUgcActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_activity_myugc_layout);
        setImmersiveStatusBar(true, ContextCompat.getColor(this, R.color.white));
        initTitle();
        // Only add the fragment on a fresh start. After recreation the fragment manager restores
        // the existing one, so adding it again would stack a duplicate in the container.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the commit go through even after state was saved, at
            // the cost of possibly losing this transaction.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, UgcListFragment.newInstance("myugc"))
                    .commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // The navigation icon closes the activity, and the click is then reported to the Sensors
        // Data tracker.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView title = findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("我的报料");
    }

    @Override
    public void onBackPressed() {
        // When the player handles the press, such as leaving full screen, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback once the screen is no longer in the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
