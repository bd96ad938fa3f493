/*
 * Opens a screen for one channel picked from the list. launch puts the item and tab id in the
 * intent, and onCreate sets up the status bar, layout and title, then adds a WatchTvFragment
 * unless a restored one is already in the container. The player library's static orientation
 * settings are set on resume, and every player is released on pause.
 */
package com.evterio.tvandradio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.tvandradio.model.TvItemModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WatchTvActivity extends BaseActivity {

    private WatchTvFragment watchTvFragment;
    private int type;

    public static void launch(Context context, TvItemModel tvItemModel, String tabId) {
        Intent intent = new Intent(context, WatchTvActivity.class);
        // getParcelableExtra reads the item back in initTitle and onCreate under this same key.
        intent.putExtra("itemModel", tvItemModel);
        intent.putExtra("tabId", tabId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        setContentView(R.layout.tv_activity_watchtv_layout);
        // initTitle must run first because it sets type, which is passed to the fragment below.
        initTitle();
        // After re-creation the framework has already re-added the fragment, so returning here
        // avoids stacking a second one.
        if (savedInstanceState != null) {
            watchTvFragment = (WatchTvFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (watchTvFragment != null) {
                return;
            }
        }
        watchTvFragment = WatchTvFragment.newInstance((TvItemModel) getIntent().getParcelableExtra("itemModel"),type,getIntent().getStringExtra("tabId"));
        getSupportFragmentManager().beginTransaction().add(R.id.container, watchTvFragment).commitAllowingStateLoss();
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView textView = findViewById(R.id.title);
        // Same rule as TvHomeFragment: only "tv" gives type 0, any other type name gives 1.
        if ("tv".equals(((TvItemModel) getIntent().getParcelableExtra("itemModel")).getTypeName())) {
            type = 0;
            textView.setText("看电视");
        } else {
            type = 1;
            textView.setText("听广播");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // These fields are static and shared by every player in the process, so they are set again
        // on each resume.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the press, such as by leaving full screen, the activity stays
        // open: the fragment leaves full screen, or clears the playback state and finishes.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // Reached only when the player did not use the press.
        watchTvFragment.onBackPress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player as soon as the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 0;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
