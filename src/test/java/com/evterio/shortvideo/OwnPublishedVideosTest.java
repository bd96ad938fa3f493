/*
 * Hosts MyOwnPublishShortVideoListFragment in a bare FragmentActivity with a fansId argument and
 * checks the grid it loads from the server's shortVideos records. open attaches the fragment and
 * returns its RecyclerView; tests wait with idleUntil for the adapter's data size, then idle the
 * main looper once more so the rows are bound before their view holders are read. Tapping a cell
 * is expected to put the loaded list into ShortVideoSession with the tapped index and start
 * ShortVideoDetailTabActivity.
 */
package com.evterio.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.evterio.shortvideo.ownpublishlist.MyOwnPublishShortVideoListFragment;
import com.evterio.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A user's published short videos grid, opening the player on that same list. */
@RunWith(RobolectricTestRunner.class)
public class OwnPublishedVideosTest extends AppTestSupport {

    /**
     * Kept so the tap test can read the intent this host started.
     */
    private FragmentActivity activity;

    private RecyclerView open(String fansId) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyOwnPublishShortVideoListFragment fragment = new MyOwnPublishShortVideoListFragment();
        Bundle args = new Bundle();
        args.putString("fansId", fansId);
        fragment.setArguments(args);
        // commitNow runs the transaction before returning, so the fragment's view exists on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void tappingAVideoPlaysThisUsersListFromIt() throws Exception {
        // Cleared so the play list checked later can only be the one the tap stored.
        ShortVideoSession.getInstance().setPlayList(null);
        RecyclerView grid = open("u2001");
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        idleUntil(() -> adapter.getData().size() == 2);
        // The data arrives before the rows are laid out; this extra idle lets position 1 get a
        // bound view holder instead of null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder second = grid.findViewHolderForAdapterPosition(1);
        assertEquals("古村里的老手艺", ((TextView) second.itemView.findViewById(R.id.videoTitle)).getText().toString());

        second.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortVideoDetailTabActivity.class.getName(), started.getComponent().getClassName());
        List<ShortVideoInfoModel> list = ShortVideoSession.getInstance().getPlayList();
        assertEquals(2, list.size());
        // The tapped index, 1, becomes the session's current position, so the player starts at
        // this video within the same list.
        assertEquals(1, ShortVideoSession.getInstance().getCurrentPosition());
        assertEquals("sv1002", list.get(1).getDocid());
        // The video address is expected resolved against the server's base URL.
        assertEquals(server.getBaseUrl() + "files/sv1002.mp4", list.get(1).getVideos().get(0).getVh5url());
    }

    @Test
    public void aPublishedVideoWithoutItsFileYetStillLetsTheGridShowTheOthers() throws Exception {
        // A third record for the same user with an empty videos array, a video without its file.
        server.getStore().add("shortVideos", JSON.parseObject(
                "{\"docid\": \"sv1009\", \"docId\": \"sv1009\", \"userid\": \"u2001\", \"articleType\": 4,"
                        + " \"title\": \"转码中的视频\", \"author\": \"灵川融媒\", \"pv\": 0, \"likeNum\": 0, \"videos\": []}"));
        RecyclerView grid = open("u2001");
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        // Three rows show the extra record did not stop the others from loading.
        idleUntil(() -> adapter.getData().size() == 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Titles go into a set, so the check does not depend on row order.
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(i);
            titles.add(((TextView) cell.itemView.findViewById(R.id.videoTitle)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("漓江边的清晨", "古村里的老手艺", "转码中的视频")), titles);
    }

    @Test
    public void aUserWithoutVideosSeesAnEmptyGrid() throws Exception {
        RecyclerView grid = open("nobody");
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        // For a user with no records the grid's only child is expected to contain the empty-data
        // view, and the adapter holds no data.
        idleUntil(() -> grid.getChildCount() == 1 && shows(grid.getChildAt(0)));
        assertEquals(0, adapter.getData().size());
    }

    /**
     * Depth-first search: true if v or any descendant is an EmptyDataView.
     */
    private static boolean shows(android.view.View v) {
        if (v instanceof EmptyDataView) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
