/*
 * Shows only the media-number follow list, without tabs. It can be reached by its router path or
 * by launch(). onCreate sets the layout, gives the toolbar and status bar a white background, and
 * adds one MediaNumFocusFragment on a fresh start.
 */
package com.evterio.usercenter.focus;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.focus.subfragment.MediaNumFocusFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

@Route(path = "/usercenter/MyMediaNumFocusActivity")
public class MyMediaNumFocusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_mymedianum_focus_layout);

        initTitle();

        // ContextCompat.getColor works on every API level.
        setImmersiveStatusBar(true, ContextCompat.getColor(this, R.color.white));
        // A restored activity gets its fragment back from the fragment manager, so one is added
        // only when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new MediaNumFocusFragment()).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView titleBar = findViewById(R.id.title);
        titleBar.setText("我的关注");
        // The navigation click finishes the screen and then reports the click to the analytics
        // helper.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public static void launch(Context c) {
        c.startActivity(new Intent(c, MyMediaNumFocusActivity.class));
    }
}
