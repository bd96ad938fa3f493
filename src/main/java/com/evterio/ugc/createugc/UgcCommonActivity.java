package com.evterio.ugc.createugc;

import android.support.v4.content.ContextCompat;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.ui.BaseActivity;
import com.evterio.ugc.R;

/**
 * Host of UgcCreateFragment, opened through the path "/ugc/UgcCommonActivity" with one of two
 * extras shapes: {WORD_TYPE, PAGE_TYPE} for an action (报料, 文明随拍 ...), or the circle shape
 * {type (int), id, isCache, CIRCLE_COMPANYID}, handed on as the fragment's TYPE, COMMONT_ID and
 * IS_CACHE. The picker's results reach this activity and go on to the fragment; in action mode
 * the location row is filled once the page shows.
 */
@Route(path = "/ugc/UgcCommonActivity")
public class UgcCommonActivity extends BaseActivity {

    private UgcCreateFragment fragment;
    private boolean needLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_container_layout);
        setImmersiveStatusBar(true, ContextCompat.getColor(this, R.color.white));
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String wordType = extras.getString("WORD_TYPE");
        if (!TextUtils.isEmpty(wordType)) {
            fragment = UgcCreateFragment.newInstance(wordType, extras.getString("PAGE_TYPE"));
            needLocation = true;
        } else {
            fragment = UgcCreateFragment.newInstance("", extras.getString("id"), "", "",
                    extras.getInt("type"), "", "", extras.getString("isCache"), "");
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's views exist from here on.
        if (needLocation) {
            needLocation = false;
            fragment.getLocationStr();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onResult(requestCode, resultCode, data);
    }
}
