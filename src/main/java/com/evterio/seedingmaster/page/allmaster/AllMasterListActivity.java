/*
 * Hosts AllMasterListFragment for the anchor module under a white toolbar titled 当红主播. The
 * fragment gets the module name from ModuleTypeManger and the fixed pinyin, and the back button
 * closes the page.
 */
package com.evterio.seedingmaster.page.allmaster;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.ModuleTypeManger;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * "更多" of the "当红主播" strip: every master of the anchor module.
 */
public class AllMasterListActivity extends BaseActivity {

    /**
     * Pinyin of the anchor circle module, as the strip's own taps pass it.
     */
    private static final String MODULE_PINYIN = "zhuboquan";

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AllMasterListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_title_container_layout);
        // White status bar matching the white toolbar of this layout.
        setImmersiveStatusBar(true, ContextCompat.getColor(this, R.color.white));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish only schedules closing, so the view is still valid for the tracking call
                // that records the tap.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("当红主播");
        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // by itself, and adding it again would stack a second list in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, AllMasterListFragment.newInstance(ModuleTypeManger.MODULE_MASTER_TYPE, MODULE_PINYIN))
                    .commitAllowingStateLoss();
        }
    }
}
