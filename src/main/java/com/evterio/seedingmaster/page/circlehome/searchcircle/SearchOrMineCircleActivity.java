/*
 * Puts a single SearchOrMineCircleFragment into the container layout and passes on the title type
 * received through launch. Start it through launch, since onCreate reads the TITLE_TYPE extra that
 * launch sets.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

/**
 * Host of SearchOrMineCircleFragment; titleType is "全部圈子", "我的圈子" or "搜索圈子".
 */
public class SearchOrMineCircleActivity extends BaseActivity {

    private static final String TITLE_TYPE = "TITLE_TYPE";

    public static void launch(Context context, String titleType) {
        Intent intent = new Intent(context, SearchOrMineCircleActivity.class);
        intent.putExtra(TITLE_TYPE, titleType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_container_layout);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SearchOrMineCircleFragment.newInstance(getIntent().getStringExtra(TITLE_TYPE)))
                    .commitAllowingStateLoss();
        }
    }
}
