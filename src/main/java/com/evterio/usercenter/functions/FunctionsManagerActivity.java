/*
 * Hosts a FunctionsManagerFragment for one circle, using the circle id and name that launch puts
 * into the Intent extras. onCreate inflates the shared container layout and sets up the title bar,
 * which shows the circle name and closes the screen from its back arrow. It adds the fragment only
 * on a fresh start, because on re-creation the FragmentManager has already restored it.
 */
package com.evterio.usercenter.functions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.ui.BaseAppCompatActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class FunctionsManagerActivity extends BaseAppCompatActivity {

    /**
     * onCreate and initTitle read exactly the keys "circleId" and "circleName", so any other way
     * of starting this screen must put the same extras.
     */
    public static void launch(Context context, String circleId, String circleName) {
        Intent intent = new Intent(context, FunctionsManagerActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("circleName", circleName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // The empty default is used only when there is no Intent at all. A missing extra makes
        // getStringExtra return null, so the fragment can receive null.
        String circleId = "";
        if (getIntent() != null) {
            circleId = getIntent().getStringExtra("circleId");
        }
        initTitle();
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved, at the cost of losing the transaction if it is not restored.
            getSupportFragmentManager().beginTransaction().add(R.id.container, FunctionsManagerFragment.newInstance(circleId)).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout titleRl = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView popupText = findViewById(R.id.title);
        // Shows the circle name, or empty text when there is no Intent.
        popupText.setText(getIntent() != null ? getIntent().getStringExtra("circleName") : "");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished first and the click is then reported to the analytics
                // helper.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, titleRl);
        StatusBarUtil.darkMode(this);
    }
}
