/*
 * Opens the channel manager through launch, which passes columnId and menuId as extras, and keeps
 * one fragment in the container across recreation.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseAppCompatActivity;
import com.evterio.news.R;

/**
 * 频道管理页: hosts ChannelTabNewsFragment for a menu, with the current channel (columnId)
 * selected. Back hands over to the fragment, which posts ChannelChangeEvent and finishes.
 */
public class ChannelControlActivity extends BaseAppCompatActivity {

    private ChannelTabNewsFragment fragment;

    public static void launch(Context context, String columnId, String menuId) {
        Intent intent = new Intent(context, ChannelControlActivity.class);
        intent.putExtra("columnId", columnId);
        intent.putExtra("menuId", menuId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_container_layout);
        // After recreation the fragment manager has already restored the old fragment, so it is
        // looked up here instead of adding a second copy over it.
        if (savedInstanceState != null) {
            fragment = (ChannelTabNewsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (fragment == null) {
            fragment = ChannelTabNewsFragment.newInstance(getIntent().getStringExtra("menuId"),
                    getIntent().getStringExtra("columnId"));
            // commitAllowingStateLoss does not throw if state is already saved, but an add made
            // that late can be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment alone decides when the page closes.
        fragment.onBackPressedSupport();
    }
}
