/*
 * Hosts one NewLiveDetailFragment for a live item and is reachable by its router path. The launch
 * helpers pass the live id through intent extras, and one of them first records a model click with
 * ISensors. onCreate sets the Exo2 player manager before the layout and fragment exist. Back
 * presses go entirely to the fragment.
 */
package com.evterio.news.page.livedetail;

import android.support.v4.content.ContextCompat;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

@Route(path = "/news/LiveDetailActivity")
public class LiveDetailActivity extends BaseActivity {

    private static final String LIVE_ID = "LIVE_ID";

    public static void launch(Context context, String newsId, String modelId, String modelTitle, String pageName) {
        IService.getService(ISensors.class).clickModel(modelId, newsId, pageName, modelTitle);
        LiveDetailActivity.launch(context, newsId);
    }

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(LIVE_ID, id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private NewLiveDetailFragment liveDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the player manager globally through a static setter, before any player in the
        // fragment is created.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        setContentView(R.layout.fehome_activity_live_detail_layout);
        setImmersiveStatusBar(false, ContextCompat.getColor(this, R.color.black));
        // When the activity is recreated, the fragment manager has already restored the fragment
        // in rootView. Reusing it and returning early avoids adding a second copy. If none is
        // found, a new fragment is built from the extras.
        if (savedInstanceState != null) {
            liveDetailFragment = (NewLiveDetailFragment) getSupportFragmentManager().findFragmentById(R.id.rootView);
            if (liveDetailFragment != null) {
                return;
            }
        }
        Bundle bundle = getIntent().getExtras();
        String id = bundle.getString(LIVE_ID);
        liveDetailFragment = NewLiveDetailFragment.newInstance(id);
        getSupportFragmentManager().beginTransaction().add(R.id.rootView, liveDetailFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes depends on the
        // fragment's onBackPress.
        liveDetailFragment.onBackPress();
    }
}
