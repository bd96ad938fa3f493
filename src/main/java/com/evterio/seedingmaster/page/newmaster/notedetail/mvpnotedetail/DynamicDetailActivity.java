/*
 * Reads the three string extras docId, circleId and userId from the launching intent and passes
 * them to DynamicDetailFragment.newInstance, which is added to the container.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

/**
 * Host of DynamicDetailFragment, opened by base Router.launchDynamicdetailActivity with the
 * extras docId, circleId and userId.
 */
@Route(path = "/seedingmaster/DynamicDetailActivity")
public class DynamicDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_container_layout);
        // On recreation the fragment manager restores the fragment with its arguments, so adding
        // it again would create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, DynamicDetailFragment.newInstance(getIntent().getStringExtra("docId"),
                            getIntent().getStringExtra("circleId"), getIntent().getStringExtra("userId")))
                    .commitAllowingStateLoss();
        }
    }
}
