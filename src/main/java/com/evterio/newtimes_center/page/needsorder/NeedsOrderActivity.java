package com.evterio.newtimes_center.page.needsorder;

import android.content.Context;

import com.evterio.newtimes_center.page.common.NewTimesListActivity;

/**
 * 需求点单: the needs residents have put to the centre.
 */
public class NeedsOrderActivity extends NewTimesListActivity {

    public static void launch(Context context) {
        start(context, NeedsOrderActivity.class, "需求点单", "needsorder");
    }
}
