package com.evterio.newtimes_center.page.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

/**
 * A centre screen in its plainest form: a title bar over the list of its type. The screens the
 * centre home opens extend it and start it with their title and list type.
 */
public class NewTimesListActivity extends BaseActivity {

    protected static final String TITLE = "TITLE";
    protected static final String LIST_TYPE = "LIST_TYPE";

    protected static void start(Context context, Class<? extends NewTimesListActivity> screen, String title, String type) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(TITLE, title);
        intent.putExtra(LIST_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(true, 0xffffffff);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra(TITLE));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    NewTimesListFragment.newInstance(getIntent().getStringExtra(LIST_TYPE))).commitAllowingStateLoss();
        }
    }
}
