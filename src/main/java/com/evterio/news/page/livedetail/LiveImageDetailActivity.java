/*
 * Hosts one LiveImageDetailFragment in the same layout that LiveDetailActivity uses, with the same
 * launch helpers and click tracking. On API 23 and later it asks for dark status-bar icons. While
 * resumed, it sets the global JZVideoPlayer orientation fields. On pause it releases all videos
 * and sets the fullscreen orientation back to sensor landscape.
 */
package com.evterio.news.page.livedetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.BaseAppCompatActivity;
import com.evterio.news.R;

public class LiveImageDetailActivity extends BaseAppCompatActivity {

    private static final String LIVE_ID = "LIVE_ID";

    public static void launch(Context context, String newsId, String modelId, String modelTitle, String pageName) {
        IService.getService(ISensors.class).clickModel(modelId, newsId, pageName, modelTitle);
        LiveImageDetailActivity.launch(context, newsId);
    }

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, LiveImageDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(LIVE_ID, id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private LiveImageDetailFragment liveDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusTitelColor();
        setContentView(R.layout.fehome_activity_live_detail_layout);
        // The id is read even when restoring, though only the first-creation branch uses it.
        Bundle bundle = getIntent().getExtras();
        String id = bundle.getString(LIVE_ID);
        // On first creation the fragment is added. On recreation the restored one is looked up
        // instead, so it is not added twice.
        if (savedInstanceState == null) {
            liveDetailFragment = LiveImageDetailFragment.newInstance(id);
            getSupportFragmentManager().beginTransaction().add(R.id.rootView, liveDetailFragment).commitAllowingStateLoss();
        } else {
            liveDetailFragment = (LiveImageDetailFragment) getSupportFragmentManager().findFragmentById(R.id.rootView);
        }
    }

    private void setStatusTitelColor() {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. setSystemUiVisibility
            // replaces the other system UI flags on the decor view.
            if (Build.VERSION.SDK_INT >= 23) {
                // 更改状态栏图标、文字颜色
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These static fields apply to every JZVideoPlayer. While this screen is resumed,
        // fullscreen is locked to fixed landscape, and onPause switches it back to sensor
        // landscape.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the screen leaves the foreground, so playback does
        // not go on in the background.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
