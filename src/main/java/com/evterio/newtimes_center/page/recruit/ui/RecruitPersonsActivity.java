/*
 * Opens the shared centre list activity with the title 活动招募 and the type string "recruit", adding
 * no behaviour of its own.
 */
package com.evterio.newtimes_center.page.recruit.ui;

import android.content.Context;

import com.evterio.newtimes_center.page.common.NewTimesListActivity;

/**
 * 活动招募: the activities recruiting volunteers.
 */
public class RecruitPersonsActivity extends NewTimesListActivity {

    public static void launch(Context context) {
        start(context, RecruitPersonsActivity.class, "活动招募", "recruit");
    }
}
