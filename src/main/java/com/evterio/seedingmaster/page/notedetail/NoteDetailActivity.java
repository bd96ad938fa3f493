/*
 * Hosts NoteDetailFragment in a container under a toolbar titled "详情". The fragment is built from
 * the PostModel parsed from the intent's "info" JSON and the "type" extra.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.support.v4.content.ContextCompat;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Host of NoteDetailFragment, opened by base Router.launchNewNoteDetailActivity with the extras
 * info (the PostModel as JSON), isCache and optionally type (int).
 */
@Route(path = "/seedingmaster/NoteDetailActivity")
public class NoteDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_title_container_layout);
        setImmersiveStatusBar(true, ContextCompat.getColor(this, R.color.white));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only finishes this activity; the click is then reported to the
                // Sensors auto-track helper.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("详情");
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // earlier fragment, and adding another would stack a duplicate in the container.
        if (savedInstanceState == null) {
            // type defaults to 0 when the extra is absent.
            PostModel postModel = JSON.parseObject(getIntent().getStringExtra("info"), PostModel.class);
            // commitAllowingStateLoss commits even after the state has been saved instead of
            // throwing.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, NoteDetailFragment.newInstance(postModel, getIntent().getIntExtra("type", 0)))
                    .commitAllowingStateLoss();
        }
    }
}
