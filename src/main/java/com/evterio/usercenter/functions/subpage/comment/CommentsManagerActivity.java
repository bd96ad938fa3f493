/*
 * Opens the comment management screen for one circle. launch puts the circle id into the Intent,
 * and onCreate passes it to a CommentsManagerTabFragment placed in the shared container layout.
 * The title bar gets a white background and a fixed title, and its back arrow finishes the
 * activity. The fragment is added only when there is no saved state, so re-creation reuses the
 * restored one.
 */
package com.evterio.usercenter.functions.subpage.comment;

import android.support.v4.content.ContextCompat;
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

public class CommentsManagerActivity extends BaseAppCompatActivity {

    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, CommentsManagerActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // Unlike FunctionsManagerActivity, the title is set up before the circle id is read,
        // because the title does not depend on the Intent.
        initTitle();
        // The empty default applies only without an Intent. A missing extra still yields null from
        // getStringExtra.
        String circleId = "";
        if (getIntent() != null) {
            circleId = getIntent().getStringExtra("circleId");
        }
        if (savedInstanceState == null) {
            // Adding again on re-creation would stack a second tab fragment over the one the
            // FragmentManager restored.
            getSupportFragmentManager().beginTransaction().add(R.id.container, CommentsManagerTabFragment.newInstance(circleId)).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout titleRl = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleRl.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView popupText = findViewById(R.id.title);
        // Fixed title meaning "comment management", whereas FunctionsManagerActivity shows the
        // circle name from the Intent.
        popupText.setText("评论管理");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing comes before the click is reported to the analytics helper.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, titleRl);
        StatusBarUtil.darkMode(this);
    }
}
