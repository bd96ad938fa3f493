/*
 * Hosts the circle member-management screen. launch passes the circle id as the "circleId" intent
 * extra, and onCreate reads it back, sets up the title bar and adds a MembersManagerTabFragment
 * for that circle into R.id.container. The title's right-hand invite text opens
 * SearchMembersActivity for the same circle, and the navigation icon finishes the activity. The id
 * is never cached in a field; each use reads it from the intent again.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.ui.BaseAppCompatActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.functions.subpage.searchmember.SearchMembersActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 圈子成员管理入口Activity
 */

public class MembersManagerActivity extends BaseAppCompatActivity {

    /**
     * Starts the screen from any context, so the circle id travels only in the intent extra.
     */
    public static void launch(Context context, String circleId){
        Intent intent = new Intent(context, MembersManagerActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);

        // Empty id when there is no intent; an intent without the extra yields null, which is
        // passed on as is.
        String circleId = "";
        if (getIntent() != null){
            circleId = getIntent().getStringExtra("circleId");
        }
        initTitle();

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would stack a second copy.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (savedInstanceState == null) {
            Fragment fragment = MembersManagerTabFragment.newInstance(circleId);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Sets up the shared title layout: white background, the fixed title, back navigation and the
     * invite entry with its tinted icon.
     */
    private void initTitle() {
        RelativeLayout toolbar = findViewById(R.id.commonTitle);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        TextView titleText = findViewById(R.id.title);
        titleText.setText("成员管理");

        mToolbar.setNavigationOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView rightText = findViewById(R.id.rightText);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("邀请");
        rightText.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        // Bounds must be set first, because setCompoundDrawables draws the drawable at its own
        // bounds. The SRC_ATOP filter tints the icon to the text color.
        Drawable drawable = getResources().getDrawable(R.drawable.uc_invitemember_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.main_text_color), PorterDuff.Mode.SRC_ATOP);
        rightText.setCompoundDrawables(drawable, null, null, null);
        rightText.setCompoundDrawablePadding(DPUtils.dp2px(5));
        // The id is re-read from the intent when the click happens, with the same empty-string
        // fallback as onCreate.
        ViewUtils.bindSingleClick(toolbar, R.id.rightText, v -> {
            String circleId = "";
            if (getIntent() != null){
                circleId = getIntent().getStringExtra("circleId");
            }
            SearchMembersActivity.launch(v.getContext(), circleId);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        StatusBarUtil.darkMode(this);
    }

}
