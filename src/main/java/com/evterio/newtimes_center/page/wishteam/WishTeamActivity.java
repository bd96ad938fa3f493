package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;

import com.evterio.newtimes_center.page.common.NewTimesListActivity;

/**
 * 志愿团队: the volunteer teams of the centre.
 */
public class WishTeamActivity extends NewTimesListActivity {

    /**
     * The centre home passes false; the flag is not used by this plain list.
     */
    public static void launch(Context context, boolean flag) {
        start(context, WishTeamActivity.class, "志愿团队", "wishteam");
    }
}
