/*
 * Robolectric tests that follow a circle admin from the circle list to one circle's functions,
 * then to the screens that publish pending comments and posts and that mute, unmute or invite
 * members. Each test logs in as u100 first. Screens are started with an explicit Intent carrying
 * circleId "c1", or by building the activity named in a recorded Intent. Every action is checked
 * by waiting until the matching record in the server store changes, so both the UI and the data
 * are verified.
 */
package com.evterio.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evterio.usercenter.circlemanager.CircleManagerActivity;
import com.evterio.usercenter.functions.FunctionsManagerActivity;
import com.evterio.usercenter.functions.subpage.comment.CommentsManagerActivity;
import com.evterio.usercenter.functions.subpage.dynamic.DynamicManagerActivity;
import com.evterio.usercenter.functions.subpage.member.MembersManagerActivity;
import com.evterio.usercenter.functions.subpage.searchmember.SearchMembersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The circle admin's chain: circles, a circle's functions, its comments, posts and members. */
@RunWith(RobolectricTestRunner.class)
public class CircleManagerJobsTest extends UserCenterTestSupport {

    @Before
    public void admin() {
        // u100 is the admin of circle c1; the other tests use c1 for that reason.
        loginAs("u100");
    }

    /** Starts the screen an Intent names (as the system would) and returns it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // Reflection turns the Intent's component name into the activity class, so the screen is
        // built with the same Intent that was recorded. The unchecked cast relies on the caller's
        // expected type being correct.
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private JSONObject record(String collection, String field, String value) {
        // Returns the first record in the collection whose field equals value, as found by the
        // store. The tests then read one flag from it.
        return server.getStore().find(collection, field, value);
    }

    @Test
    public void circlesOfTheAdminOpenTheirFunctionsWithCounts() throws Exception {
        CircleManagerActivity circles = start(CircleManagerActivity.class);
        assertEquals("圈子管理", text(circles, R.id.title));
        idleUntil(() -> texts(circles).contains("摄影圈"));
        assertEquals(1, rows(list(circles)));   // u100 manages c1 only
        row(list(circles), 0).performClick();
        FunctionsManagerActivity functions = open(next(circles));
        assertEquals("摄影圈", text(functions, R.id.title));
        // The wait lets the counts load. Comments show 2 pending, and the next line also expects a
        // 1 among the texts.
        idleUntil(() -> texts(functions).contains("2"));   // two comments waiting
        assertTrue(texts(functions).containsAll(java.util.Arrays.asList("评论管理", "动态管理", "成员管理", "1")));

        Class<?>[] screens = {CommentsManagerActivity.class, DynamicManagerActivity.class, MembersManagerActivity.class};
        // Only the recorded Intents are checked; none of the three screens is started here. Row i
        // must open screens[i] and carry c1.
        for (int i = 0; i < 3; i++) {
            row(list(functions), i).performClick();
            Intent intent = next(functions);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("c1", intent.getStringExtra("circleId"));
        }
    }

    @Test
    public void pendingCommentIsPublished() throws Exception {
        CommentsManagerActivity comments = start(CommentsManagerActivity.class,
                new Intent().setClassName("com.evterio.lingchuan", CommentsManagerActivity.class.getName()).putExtra("circleId", "c1"));
        idleUntil(() -> texts(comments).contains("拍得真好"));
        RecyclerView rv = list(comments);
        assertEquals(2, rows(rv));
        row(rv, 0).findViewById(R.id.publishOrDeleteBtn).performClick();
        // Publishing marks cc1 with isCache "yes" in the store. The row must then leave the
        // pending list.
        idleUntil(() -> "yes".equals(record("circle_comments", "commentId", "cc1").getString("isCache")));
        idleUntil(() -> !texts(comments).contains("拍得真好"));
    }

    @Test
    public void pendingPictureCommentWithoutTextIsListed() throws Exception {
        // The record is copied through its JSON text, so edits to the copy do not touch cc1 as
        // stored.
        JSONObject picture = JSONObject.parseObject(record("circle_comments", "commentId", "cc1").toJSONString());
        picture.put("commentId", "cc9");
        // With no content, the new comment has only an image. It must still be listed, making 3
        // rows instead of 2.
        picture.remove("content");
        picture.put("images", java.util.Collections.singletonList(server.getBaseUrl() + "img/comment_cc9.png"));
        server.getStore().add("circle_comments", picture);
        CommentsManagerActivity comments = start(CommentsManagerActivity.class,
                new Intent().setClassName("com.evterio.lingchuan", CommentsManagerActivity.class.getName()).putExtra("circleId", "c1"));
        idleUntil(() -> texts(comments).contains("拍得真好"));
        assertEquals(3, rows(list(comments)));
    }

    @Test
    public void pendingPostIsPublished() throws Exception {
        DynamicManagerActivity posts = start(DynamicManagerActivity.class,
                new Intent().setClassName("com.evterio.lingchuan", DynamicManagerActivity.class.getName()).putExtra("circleId", "c1"));
        // the empty view is a row too until the reply arrives
        idleUntil(() -> rows(list(posts)) == 1 && row(list(posts), 0).findViewById(R.id.rightBtnLayout) != null);
        row(list(posts), 0).findViewById(R.id.rightBtnLayout).performClick();
        // Publishing sets isRelease "yes" on post d3.
        idleUntil(() -> "yes".equals(record("circle_dynamics", "docid", "d3").getString("isRelease")));
    }

    @Test
    public void mutedMemberIsUnmutedAndTheInviteButtonSearches() throws Exception {
        MembersManagerActivity members = start(MembersManagerActivity.class,
                new Intent().setClassName("com.evterio.lingchuan", MembersManagerActivity.class.getName()).putExtra("circleId", "c1"));
        idleUntil(() -> texts(members).contains("路人小张"));
        RecyclerView rv = list(members);
        View muted = null;
        // The muted member's row is found by name, not by position. If the name were in no row,
        // muted would stay null and the click below would throw.
        for (int i = 0; i < rows(rv); i++) {
            if (withText(row(rv, i), "路人小张") != null) {
                muted = row(rv, i);
            }
        }
        muted.findViewById(R.id.rightBtnLayout).performClick();
        clickInDialog("解除禁言");
        // Unmuting sets u102's speakStatus to 1; the muting test expects 0.
        idleUntil(() -> server.getStore().findAll("circle_members", "memberId", "u102").get(0).getIntValue("speakStatus") == 1);

        // rightText is the invite button. It opens the member search for the same circle.
        members.findViewById(R.id.rightText).performClick();
        Intent search = next(members);
        assertEquals(SearchMembersActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("c1", search.getStringExtra("circleId"));
    }

    @Test
    public void secondMemberIsMutedFromItsMenu() throws Exception {
        MembersManagerActivity members = start(MembersManagerActivity.class,
                new Intent().setClassName("com.evterio.lingchuan", MembersManagerActivity.class.getName()).putExtra("circleId", "c1"));
        idleUntil(() -> texts(members).contains("摄影爱好者小李"));
        // Row 1 is checked by name before its menu is opened, so a change in order fails here and
        // not at the store check.
        View second = row(list(members), 1);
        assertTrue(withText(second, "摄影爱好者小李") != null);
        second.findViewById(R.id.rightBtnLayout).performClick();
        clickInDialog("禁言该用户");
        idleUntil(() -> server.getStore().findAll("circle_members", "memberId", "u101").get(0).getIntValue("speakStatus") == 0);
    }

    @Test
    public void searchFindsAUserAndInvitesThemToTheCircle() throws Exception {
        SearchMembersActivity search = start(SearchMembersActivity.class,
                new Intent().setClassName("com.evterio.lingchuan", SearchMembersActivity.class.getName()).putExtra("circleId", "c1"));
        EditText box = search.findViewById(R.id.editview);
        box.setText("美食");
        // The IME search action starts the search; typing alone does not.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> texts(search).contains("美食家小赵"));
        row(list(search), 0).findViewById(R.id.rightBtnLayout).performClick();
        // The wait ends once u103 has two member records. The record for c1 is then picked out of
        // c1's members.
        idleUntil(() -> server.getStore().findAll("circle_members", "memberId", "u103").size() == 2);
        JSONObject invited = server.getStore().findAll("circle_members", "circleId", "c1").stream()
                .filter(m -> "u103".equals(m.getString("memberId"))).findFirst().get();
        // The invited member is stored with status "0".
        assertEquals("0", invited.getString("status"));
    }
}
