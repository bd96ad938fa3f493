/*
 * Opens the search screen. launch starts the activity, and onCreate sets the layout, records a
 * search click through the sensors service and adds a SearchFragment into the container. Any
 * exception from the tracking call is swallowed, so it cannot stop the screen from opening.
 */
package com.evterio.news.page.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class SearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_search_layout);
        try {
            IService.getService(ISensors.class).clickAction("无","无", "搜索");
        } catch (Exception ignored) {
        }
        // The search fragment is added only on a fresh onCreate; a restored one is reused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SearchFragment()).commitAllowingStateLoss();
        }
    }
    public static void launch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }
}
