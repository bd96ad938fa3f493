package com.evterio.news.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.news.R;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Topic detail (J41) and the live screens (J36-J40), each opened as its row opens it. */
@RunWith(RobolectricTestRunner.class)
public class TopicAndLiveJobsTest extends DetailTestSupport {

    private Activity activity;

    private String shareText(int shareId) throws Exception {
        activity.findViewById(shareId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wxLayout).performClick();
        return ((Intent) started(activity).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private void addTopicDoc(String docId) {
        JSONObject doc = new JSONObject();
        doc.put("docid", docId);
        doc.put("title", "专题稿件" + docId);
        doc.put("specialId", "t1");
        server.getStore().add("newsItems", doc);
    }

    @Test
    public void topicPagesRefreshesAndShares() throws Exception {
        for (int i = 0; i < 9; i++) {
            addTopicDoc("tx" + i);
        }
        Intent intent = launchFrom(host -> TopicDetailActivity.launch(host, "t1", "专题1", "专题介绍1", "", true));
        activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        assertEquals("专题1", text(activity.getWindow().getDecorView(), R.id.topicName));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() >= 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.smoothScrollBy(0, 20);
        idleFor(1000);
        idleUntil(() -> list.getAdapter().getItemCount() >= 12);
        addTopicDoc("tnew");
        ((SmartRefreshLayout) activity.findViewById(com.evterio.base.R.id.list_root)).autoRefresh();
        idleFor(1000);
        idleUntil(() -> list.getAdapter().getItemCount() >= 10 && list.getAdapter().getItemCount() < 12);
        assertTrue(shareText(R.id.iv_share).contains("t1"));
    }

    private View openLive(String id) throws Exception {
        Intent intent = launchFrom(host -> LiveDetailActivity.launch(host, id));
        activity = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> text(root, R.id.viewCount).endsWith("人参与"));
        return root;
    }

    @Test
    public void streamLiveShowsItsStatusTabsChannelsCollectAndShare() throws Exception {
        View root = openLive("l1");
        assertEquals(View.GONE, root.findViewById(R.id.livestate).getVisibility());
        ViewPager pager = root.findViewById(R.id.viewPager);
        assertTrue(pager.getAdapter().getCount() >= 3);
        root.findViewById(R.id.open_room).performClick();
        assertEquals("收起多通道", text(root, R.id.open_room));
        root.findViewById(R.id.save_pic).performClick();
        assertTrue(started(activity).getComponent().getClassName().contains("Login"));
        login("u1", "小明");
        root.findViewById(R.id.save_pic).performClick();
        idleUntil(() -> server.getStore().find("focus", "beFollowedId", "l1") != null);
        assertTrue(shareText(R.id.share_pic).contains("l1"));
    }

    @Test
    public void liveNotStartedSaysSo() throws Exception {
        server.getStore().find("newsItems", "_id", "l1").put("startTime", "2099-01-01 00:00:00");
        View root = openLive("l1");
        assertEquals("直播未开始，敬请期待", text(root, R.id.livestate));
    }

    @Test
    public void imageTextLiveShowsItsDetailAndTabs() throws Exception {
        Intent intent = launchFrom(host -> LiveImageDetailActivity.launch(host, "l2"));
        activity = Robolectric.buildActivity(LiveImageDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        ViewPager pager = root.findViewById(R.id.viewPager);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() >= 3);
        assertEquals("看现场", String.valueOf(pager.getAdapter().getPageTitle(0)));
    }
}
