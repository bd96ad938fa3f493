/*
 * Opens the shared centre list activity with the title 排行榜 and the type string "ranking", adding
 * no behaviour of its own.
 */
package com.evterio.newtimes_center.page.ranking;

import android.content.Context;

import com.evterio.newtimes_center.page.common.NewTimesListActivity;

/**
 * 排行榜: the volunteers ranked by their points.
 */
public class RankingActivity extends NewTimesListActivity {

    public static void launch(Context context) {
        start(context, RankingActivity.class, "排行榜", "ranking");
    }
}
