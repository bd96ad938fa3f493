/*
 * Robolectric tests that drive the circle and master screens against the HTTP server held by the
 * superclass. Each test seeds the server's store with JSON records, then clicks rows and checks
 * three things: the visible texts, the intents started and what the store holds afterwards. The
 * @Before hook signs the user out, so every test begins anonymous, and tests that need a user call
 * login themselves. The helper texts collects visible TextView strings depth first, and both the
 * assertions and click's failure message read through it.
 */
package com.evterio.seedingmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.NoPreloadViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.seedingmaster.page.allmaster.AllMasterListActivity;
import com.evterio.seedingmaster.page.circlehome.CircleHomeFragment;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.evterio.seedingmaster.page.circlehome.searchcircle.SearchOrMineCircleActivity;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.evterio.seedingmaster.page.notedetail.NoteDetailActivity;
import com.evterio.testing.PostListTestSupport;
import com.evterio.usercenter.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The circle and master screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SeedingMasterJobsTest extends PostListTestSupport {

    /**
     * Runs before every test. The my-circles click relies on this, because it must first reach
     * LoginActivity.
     */
    @Before
    public void loggedOut() {
        IService.getService(IUserData.class).loginOut();
    }

    /** All texts shown under a view, depth first. */
    private static List<String> texts(View view) {
        // Pre-order traversal: a TextView's own text comes before anything inside it. Results are
        // concatenated into one flat list per call.
        List<String> out = new ArrayList<>();
        // Only the TextView's own visibility is checked. Recursion below goes on whatever a
        // ViewGroup's visibility is, so a visible TextView inside a hidden parent is still
        // collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * findViewById searches the whole subtree, so when several lists share an id the first match
     * in traversal order is returned.
     */
    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Builds a post written by user m1 of type master and adds it to the masterPosts collection.
     * ctime holds the time as a string and ctime_Long holds the same value as a long, so both
     * fields agree. The caller here ignores the returned object.
     */
    private JSONObject masterPost(String id, String content, long time) {
        JSONObject p = new JSONObject();
        p.put("postId", id);
        p.put("content", content);
        p.put("ctime", String.valueOf(time));
        p.put("ctime_Long", time);
        p.put("releaseName", "主播小李");
        p.put("type", "master");
        p.put("userId", "m1");
        p.put("images", new ArrayList<>());
        p.put("anchorPostType", "zhuboquan");
        p.put("labelId", "l1");
        server.getStore().add("masterPosts", p);
        return p;
    }

    @Test
    public void circleChannelShowsTwoTabsAndPagesThePostList() throws Exception {
        // Adds twelve old posts timed 1600000000000 to 1600000000011. Together with the store's
        // existing posts, including mp1 which is removed later, this gives the list more than one
        // page.
        for (int i = 0; i < 12; i++) {
            masterPost("extra" + i, "旧帖" + i, 1600000000000L + i);
        }
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_ID", "c1");
        // The channel is resolved through its ARouter path rather than constructed, so the
        // assertion also checks that the route yields a BaseTabFragment. CIRCLE_ID selects circle
        // c1.
        Fragment channel = (Fragment) ARouter.getInstance().build("/seedingmaster/SeedingMasterHomeFragment").with(bundle).navigation();
        assertTrue(channel instanceof BaseTabFragment);
        FragmentActivity activity = host(channel);
        // The list view appears only after the fragment has loaded, so its presence is polled
        // before the lookup below.
        idleUntil(() -> activity.findViewById(com.evterio.base.R.id.recycler_view) != null);
        RecyclerView list = activity.findViewById(com.evterio.base.R.id.recycler_view);
        // waitNotes is called with 10 here and with 15 after scrolling to the last row, so a
        // second page must have been appended by the scroll.
        waitNotes(list, 10);
        NoPreloadViewPager pager = channel.getView().findViewById(com.evterio.base.R.id.rip2_pager);
        // The pager adapter must report exactly two pages.
        assertEquals(2, pager.getAdapter().getCount());
        list.smoothScrollToPosition(rows(list) - 1);
        waitNotes(list, 15);
        // The newest post's text must head the list, above the 1600000000000-era posts. The
        // message prints row 0's texts on failure.
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).contains("今晚八点直播间见，带大家逛本地夜市"));
        // mp1 is removed only from the store. The list changes only after autoRefresh refetches,
        // and the wait ends once row 0 no longer shows that text.
        server.getStore().remove("masterPosts", "postId", "mp1");
        com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout refresh = activity.findViewById(com.evterio.base.R.id.list_root);
        refresh.autoRefresh();
        idleUntil(() -> !texts(row(list, 0)).contains("今晚八点直播间见，带大家逛本地夜市"));
    }

    /** Clicks the visible view under root whose text is exactly text. */
    private static void click(View root, String text) {
        // Only the view find returns is clicked. When there is none, the message lists every
        // visible text under root.
        View found = find(root, text);
        assertNotNull("no view with " + text + " in " + texts(root), found);
        found.performClick();
    }

    @Test
    public void circleHomeShowsCirclesAndNewestDynamicsAndOpensThem() throws Exception {
        // Adds circles c3 to c8. The grid then holds seven circle cells plus an eighth cell with
        // 全部, which is checked at index 7.
        for (int i = 3; i <= 8; i++) {
            JSONObject c = new JSONObject();
            c.put("circleId", "c" + i);
            c.put("circleName", "圈子" + i);
            server.getStore().add("circles", c);
        }
        FragmentActivity activity = host(new CircleHomeFragment());
        RecyclerView grid = activity.findViewById(R.id.rv_recomend_masters);
        waitRows(grid, 8);
        idleUntil(() -> activity.findViewById(com.evterio.base.R.id.recycler_view) != null);
        RecyclerView dynamics = activity.findViewById(com.evterio.base.R.id.recycler_view);
        waitNotes(dynamics, 2);
        assertTrue(texts(row(grid, 7)).contains("全部"));
        // Only checks that the dynamics list shows some text. Row 0's texts serve as the failure
        // message.
        assertTrue(texts(row(dynamics, 0)).toString(), texts(dynamics).size() > 0);

        // Only indices 0 to 6 are circle cells. The one showing 摄影圈 is clicked, and its intent
        // must carry CIRCLE_ID c1.
        for (int i = 0; i < 7; i++) {
            if (texts(row(grid, i)).contains("摄影圈")) {
                row(grid, i).performClick();
            }
        }
        Intent circle = next(activity);
        assertEquals("c1", circle.getStringExtra("CIRCLE_ID"));
        row(grid, 7).performClick();
        assertEquals("全部圈子", next(activity).getStringExtra("TITLE_TYPE"));
        // While logged out, the my-circles entry opens LoginActivity. After login("u101"), the
        // same click opens the list titled 我的圈子.
        activity.findViewById(R.id.tv_mine_masters).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        login("u101");
        activity.findViewById(R.id.tv_mine_masters).performClick();
        assertEquals("我的圈子", next(activity).getStringExtra("TITLE_TYPE"));
        row(dynamics, 0).performClick();
        // start is given the class the intent from the first dynamic row must open.
        start(next(activity), DynamicDetailActivity.class);
    }

    @Test
    public void searchThenJoinShowsInMyCirclesAndLeaveDropsIt() throws Exception {
        // TITLE_TYPE 搜索圈子 opens the activity in search mode. The same activity opened with 我的圈子
        // below lists joined circles instead.
        Activity search = Robolectric.buildActivity(SearchOrMineCircleActivity.class,
                new Intent().putExtra("TITLE_TYPE", "搜索圈子")).setup().get();
        ((EditText) search.findViewById(R.id.editText)).setText("美食");
        search.findViewById(R.id.searchText).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerview);
        // The keyword must match exactly one circle, so the row count is polled until it is 1.
        idleUntil(() -> rows(found) == 1);
        assertTrue(texts(row(found, 0)).contains("美食圈"));
        row(found, 0).performClick();
        // The intent is captured before logging in, so the circle screen started after login sees
        // user u500.
        Intent open = next(search);

        login("u500");
        Activity circle = start(open, CircleDetailsDynamicsActivity.class);
        TextView apply = circle.findViewById(R.id.tv_apply_circle);
        // The button text is polled because membership loads after the screen opens. A non-member
        // sees 加入圈子.
        idleUntil(() -> "加入圈子".equals(apply.getText().toString()));
        apply.performClick();
        idleUntil(() -> "已加入".equals(apply.getText().toString()));
        // Joining writes a circle_members record for u500 whose status is the string "1".
        assertEquals("1", server.getStore().find("circle_members", "memberId", "u500").getString("status"));

        // A fresh 我的圈子 screen, built after the join, must list the joined circle as its only row.
        Activity mine = Robolectric.buildActivity(SearchOrMineCircleActivity.class,
                new Intent().putExtra("TITLE_TYPE", "我的圈子")).setup().get();
        RecyclerView mineList = mine.findViewById(R.id.recyclerview);
        idleUntil(() -> rows(mineList) == 1);
        assertTrue(texts(row(mineList, 0)).contains("美食圈"));

        // Tapping the button while joined opens a dialog rather than leaving at once. Its 退出圈子
        // entry completes the leave, after which the member record is gone.
        apply.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出圈子");
        idleUntil(() -> "加入圈子".equals(apply.getText().toString()));
        assertNull(server.getStore().find("circle_members", "memberId", "u500"));
    }

    @Test
    public void allMastersOpensAMasterWithItsPosts() throws Exception {
        Activity all = Robolectric.buildActivity(AllMasterListActivity.class).setup().get();
        RecyclerView masters = list(all.getWindow().getDecorView(), com.evterio.base.R.id.recycler_view);
        waitNotes(masters, 2);
        // The first master's intent is handed to start, which must open MasterDetailActivity.
        row(masters, 0).performClick();
        Activity detail = start(next(all), MasterDetailActivity.class);
        RecyclerView posts = list(detail.getWindow().getDecorView(), com.evterio.base.R.id.recycler_view);
        waitNotes(posts, 2);
        assertTrue(texts(row(posts, 0)).contains("今晚八点直播间见，带大家逛本地夜市"));
        // The second post row must be mp3. Its intent carries the post as JSON under info, and the
        // test parses that back into PostModel to read the id.
        row(posts, 1).performClick();
        Intent note = next(detail);
        assertEquals("mp3", JSON.parseObject(note.getStringExtra("info"), PostModel.class).getPostId());
    }

    @Test
    public void noteDetailListsCommentsAndTheAuthorDeletesOne() throws Exception {
        // Seeds two comments, k1 by u7 and k2 by u8, both tied to post mp1 through sid and pid.
        for (String[] c : new String[][]{{"k1", "u7", "第一条评论"}, {"k2", "u8", "第二条评论"}}) {
            JSONObject comment = new JSONObject();
            comment.put("_id", c[0]);
            comment.put("commentId", c[0]);
            comment.put("sid", "mp1");
            comment.put("pid", "mp1");
            comment.put("doCommentId", c[1]);
            comment.put("doCommentName", "网友" + c[1]);
            comment.put("content", c[2]);
            comment.put("ctime", "2024-05-01 09:10:00");
            comment.put("ctime_Long", 1714525800000L);
            server.getStore().add("comments", comment);
        }
        // Signs in as m1, the user id masterPost writes as author, before opening the note.
        login("m1");
        // The stored mp1 record is turned into a PostModel through fastjson, then serialized again
        // into the info extra. This matches the form read back in the master test.
        PostModel post = JSON.parseObject(server.getStore().find("masterPosts", "postId", "mp1").toJSONString(), PostModel.class);
        Activity note = Robolectric.buildActivity(NoteDetailActivity.class,
                new Intent().putExtra("info", JSON.toJSONString(post)).putExtra("isCache", "yes")).setup().get();
        RecyclerView list = list(note.getWindow().getDecorView(), com.evterio.base.R.id.recycler_view);
        waitNotes(list, 3);
        // The row count is captured so that the wait below checks exactly one row disappears.
        int before = rows(list);
        // Passes if the first comment's text appears anywhere in the list, not only in row 1.
        assertTrue(texts(row(list, 1)).toString(), texts(list).contains("第一条评论") || texts(row(list, 1)).contains("第一条评论"));
        row(list, 1).findViewById(com.evterio.base.R.id.delete).performClick();
        // The left button of the confirmation dialog performs the delete.
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.leftButton).performClick();
        waitRows(list, before - 1);
        // Only one comment for mp1 remains in the store after the delete.
        assertEquals(1, server.getStore().count("comments", "sid", "mp1"));
    }

    @Test
    public void ownerDeletesACircleDynamicFromItsDetail() throws Exception {
        login("u102");
        // Opens dynamic d3 of circle c1 with userId u102, the same user logged in just above.
        Intent intent = new Intent().putExtra("docId", "d3").putExtra("circleId", "c1").putExtra("userId", "u102");
        Activity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        // More than three visible texts is the signal that the detail content has loaded.
        idleUntil(() -> texts(detail.getWindow().getDecorView()).size() > 3);
        // The right button opens the share dialog. Its delete entry opens a confirmation, and each
        // dialog is fetched as the latest one shown.
        detail.findViewById(R.id.rightButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.evterio.share.R.id.deleteLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.leftButton).performClick();
        // The screen finishes itself after deleting. Waiting for that orders the store check after
        // the delete request.
        idleUntil(detail::isFinishing);
        assertNull(server.getStore().find("circle_dynamics", "docid", "d3"));
    }
}
