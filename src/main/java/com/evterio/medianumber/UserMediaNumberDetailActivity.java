package com.evterio.medianumber;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.business.event.BackEvent;
import com.evterio.base.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Host of a user's media page (Router.launchUserMediaNumDetailActivity). Extras MEDIA_NUM_ID and
 * FANS_ID, optionally DEFAULT_TAB, become the fragment's arguments. The page's back arrow only
 * posts BackEvent, so this host finishes on it.
 */
@Route(path = "/medianumber/UserMediaNumberDetailActivity")
public class UserMediaNumberDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_activity_user_medianum_detail_layout);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            UserMediaNumberDetailFragment fragment = UserMediaNumberDetailFragment.newInstance(
                    extras.getString("MEDIA_NUM_ID"), extras.getString("FANS_ID"));
            if (extras.containsKey("DEFAULT_TAB")) {
                fragment.getArguments().putInt("DEFAULT_TAB", extras.getInt("DEFAULT_TAB"));
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean showStatusBarPlaceView() {
        // The page pads its own header below the status bar.
        return false;
    }

    @Subscribe
    public void onBack(BackEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
