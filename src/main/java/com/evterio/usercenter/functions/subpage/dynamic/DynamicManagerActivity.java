/*
 * Screen that hosts DynamicManagerTabFragment for one circle. launch passes the circle id as an
 * intent extra, and onCreate reads it back and adds the tab fragment into the container of the
 * common layout. initTitle sets up a white title bar with a back button and an immersive,
 * dark-mode status bar. Back presses and pausing also go through JZVideoPlayer, so video playback
 * is dealt with before the activity closes or leaves the foreground.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.ui.BaseAppCompatActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class DynamicManagerActivity extends BaseAppCompatActivity {


    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, DynamicManagerActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        String circleId = getIntent() != null ? getIntent().getStringExtra("circleId") : "";
        initTitle();
        // The fragment is only added on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, DynamicManagerTabFragment.newInstance(circleId)).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout commonTitleLayout = (RelativeLayout) findViewById(R.id.commonTitle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        commonTitleLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText("动态管理");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicManagerActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, commonTitleLayout);
        StatusBarUtil.darkMode(this);
    }

    @Override
    public void onBackPressed() {
        // When the video player has handled the back press, the activity is not finished.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }
}
