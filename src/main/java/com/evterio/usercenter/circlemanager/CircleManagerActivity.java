/*
 * Hosts CircleManagerFragment in the container of the shared common layout. It sets a white
 * immersive status bar and a toolbar titled for circle management, whose back arrow finishes the
 * activity.
 */
package com.evterio.usercenter.circlemanager;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CircleManagerActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, CircleManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        setImmersiveStatusBar(true,ContextCompat.getColor(this, R.color.white));
        initTitle();
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the earlier one, and adding it again would stack a duplicate in the container.
        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        if (savedInstanceState == null) {
            CircleManagerFragment fragment = new CircleManagerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container,fragment).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout commonTitle = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView title = findViewById(R.id.title);
        title.setText("圈子管理");
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

}
