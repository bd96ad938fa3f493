/*
 * Hosts MyNoticesFragment, which lists circle invitations, inside the shared common layout with a
 * white title bar. The white immersive status bar is set before the title is built. The fragment
 * is added only on a fresh start.
 */
package com.evterio.usercenter.mynotices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MyNoticesActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyNoticesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // The status bar color matches the white title background set in initTitle.
        setImmersiveStatusBar(true, ContextCompat.getColor(this, R.color.white));
        initTitle();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyNoticesFragment()).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout titleView = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView titleTextView = findViewById(R.id.title);
        titleTextView.setText("消息通知");
        // Back navigation closes the screen, then reports the click to the Sensors Data analytics
        // helper.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
}
