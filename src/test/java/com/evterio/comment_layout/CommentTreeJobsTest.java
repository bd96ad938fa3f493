/*
 * Drives CommentTreeListLayout, the comment panel of a document, against the server's store. The
 * panel holds two lists: first_commentList for first-level comments and second_commentList for the
 * replies of a tapped comment, with a shared header line showing the total and a back button
 * between them. Each test starts logged out with a fresh panel; texts flattens the visible
 * TextViews of a row so its contents can be compared as a string, and rows discounts the footer
 * every list ends with. Replies the user starts are reported through the panel's callback into the
 * replies list.
 */
package com.evterio.comment_layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.add_comment.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.lingchuan.service.ServiceImp;
import com.evterio.testing.AppTestSupport;
import com.evterio.usercenter.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The comment panel (CommentTreeListLayout) of a document against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommentTreeJobsTest extends AppTestSupport {

    private Activity activity;
    private CommentTreeListLayout tree;
    /**
     * Comment ids the panel hands to secondCreateComment, the callback it uses when a reply should
     * be written.
     */
    private final List<String> replies = new ArrayList<>();

    @Before
    public void openPanel() {
        ServiceImp.getInstance();
        IService.getService(IUserData.class).loginOut();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tree = new CommentTreeListLayout(activity);
        activity.setContentView(tree);
        // Only secondCreateComment is recorded; the count and floor-comment callbacks are ignored.
        tree.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            public void updateCommentList(int commentsTotal, int totalNum, String commentId) { }
            public void secondCreateComment(CommentInfo info) { replies.add(info.getCommentId()); }
            public void setLzCommentInfo(CommentInfo info) { }
        });
    }

    private RecyclerView list(int id) {
        // Both lists use the same recycler id, so the lookup starts from the chosen container to
        // get the right one.
        return ((ViewGroup) tree.findViewById(id)).findViewById(R.id.commentRecycler);
    }

    /**
     * Depth-first text of a view: each visible TextView adds its text and a "|", and a hidden view
     * drops its whole subtree. A row with name and content visible gives "山水间|风景真美，想去走走。|".
     */
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private String header() {
        return ((TextView) tree.findViewById(R.id.commentsCount)).getText().toString();
    }

    /** Comment rows: the list always ends with the load-more footer. */
    private static int rows(RecyclerView rv) {
        // A list that shows only its footer counts as 0 rows.
        return rv.getAdapter().getItemCount() - 1;
    }

    private static View row(RecyclerView rv, int position) {
        // Advances the main looper 50 ms so pending layout runs before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Builds a stored comment. The id fills both _id and commentId; pid equal to sid makes it a
     * first-level comment of that document, and ctime_Long orders it.
     */
    private static JSONObject comment(String id, String sid, String pid, String user, long time) {
        JSONObject c = new JSONObject();
        c.put("_id", id);
        c.put("commentId", id);
        c.put("sid", sid);
        c.put("pid", pid);
        c.put("content", "评论" + id);
        c.put("doCommentId", user);
        c.put("doCommentName", "网友" + user);
        c.put("ctime", "2024-05-01 10:00:00");
        c.put("ctime_Long", time);
        return c;
    }

    /** Router opens the login screen through ARouter, which hands over on the main looper. */
    private void assertLoginOpens() throws Exception {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLevelThenRepliesOfATappedComment() throws Exception {
        // sv1001 holds one first-level comment with one reply; the header counts both, giving
        // 共2条评论.
        tree.setFirstDocData("sv1001", "u2001", true);
        RecyclerView first = list(R.id.first_commentList);
        idleUntil(() -> rows(first) == 1);
        assertEquals("共2条评论", header());
        String row = texts(row(first, 0));
        assertTrue(row, row.contains("山水间|风景真美，想去走走。|") && row.contains("1条回复"));

        // Tapping the row opens the reply list: a head row showing the parent and 全部回复(1), then
        // the one reply.
        row(first, 0).performClick();
        RecyclerView second = list(R.id.second_commentList);
        idleUntil(() -> rows(second) == 2);
        assertEquals(View.VISIBLE, tree.findViewById(R.id.back).getVisibility());
        assertEquals("共1条回复", header());
        assertTrue(texts(row(second, 0)).contains("全部回复(1)"));
        assertTrue(texts(row(second, 1)).contains("回复山水间:欢迎来灵川！"));

        // Back returns to the first list and restores its header.
        tree.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, tree.findViewById(R.id.first_commentList).getVisibility());
        assertEquals("共2条评论", header());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Thirteen first-level comments on d7, each one ms newer than the last.
        for (int i = 0; i < 13; i++) {
            server.getStore().add("comments", comment("m" + i, "d7", "d7", "u9", 1_700_000_000_000L + i));
        }
        tree.setFirstDocData("d7", "u1", false);
        RecyclerView first = list(R.id.first_commentList);
        // The first page holds 10 of the 13.
        idleUntil(() -> rows(first) == 10);
        assertEquals("共13条评论", header());
        first.smoothScrollToPosition(first.getAdapter().getItemCount() - 1);
        // Two seconds of looper time let the smooth scroll reach the footer and start the next
        // page load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> rows(first) == 13);
        first.scrollToPosition(12);
        // m0 is the oldest and ends up last at position 12, so the list runs newest first.
        assertTrue(texts(row(first, 12)).contains("评论m0"));
    }

    @Test
    public void emptyAndErrorStates() throws Exception {
        tree.setFirstDocData("nothing", "u1", false);
        View empty = tree.findViewById(R.id.first_commentList).findViewById(R.id.commentEmpty);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        server.stop();
        // With the server stopped, a refresh of page 1 fails and the error view replaces the empty
        // view.
        tree.startRefresh(1);
        View error = tree.findViewById(R.id.first_commentList).findViewById(R.id.commentError);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void replyingToAReplyNeedsLoginAndAnotherUser() throws Exception {
        CommentInfo parent = new CommentInfo();
        parent.setCommentId("c9001");
        parent.setSid("sv1001");
        parent.setDoCommentName("山水间");
        parent.setSubordinateQualifiedNum(1);
        // The parent is built locally with one reply; the reply list shows the parent's head row
        // and that reply.
        tree.setSecondCommentInfo(parent, "sv1001", "u2001", false, false);
        RecyclerView second = list(R.id.second_commentList);
        idleUntil(() -> rows(second) == 2);

        // A logged-out tap on a reply opens the login screen.
        row(second, 1).performClick();
        assertLoginOpens();

        // The reply is by u2001, so that user is refused with a toast; another user gets the reply
        // callback with c9002.
        login("u2001", "灵川融媒");
        row(second, 1).performClick();
        assertEquals("不能回复自己～", ShadowToast.getTextOfLatestToast());
        login("u3003", "路人");
        row(second, 1).performClick();
        assertEquals("[c9002]", replies.toString());
    }

    @Test
    public void deletingOwnCommentDropsItAndItsRepliesFromTheCount() throws Exception {
        // Logged in as the author of the seeded comment; c9100 by another user is newer, so it
        // sits at row 0 and the user's own comment at row 1.
        login("u2002", "山水间");
        server.getStore().add("comments", comment("c9100", "sv1001", "sv1001", "u7", 1_714_600_000_000L));
        tree.setFirstDocData("sv1001", "u2001", true);
        RecyclerView first = list(R.id.first_commentList);
        idleUntil(() -> rows(first) == 2);
        // Two seeded comments plus c9100.
        assertEquals("共3条评论", header());
        View own = row(first, 1);
        // The delete button shows only on the user's own comment.
        assertEquals(View.GONE, row(first, 0).findViewById(R.id.delete).getVisibility());
        own.findViewById(R.id.delete).performClick();
        // The left button of the confirm dialog carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(com.evterio.base.R.id.leftButton).performClick();
        idleUntil(() -> rows(first) == 1);
        // Deleting the comment also removes its reply from the count and the store, leaving only
        // c9100.
        assertEquals("共1条评论", header());
        assertEquals(1, server.getStore().count("comments"));
    }

    @Test
    public void aPostedCommentShowsFirstWhenThePanelRefreshes() throws Exception {
        login("u3003", "路人");
        tree.setFirstDocData("sv1001", "u2001", true);
        RecyclerView first = list(R.id.first_commentList);
        idleUntil(() -> rows(first) == 1);
        // onSuccess refreshes page 1, and the new comment shows at the top.
        postThroughTheDialog("江水真清");
        idleUntil(() -> rows(first) == 2);
        assertTrue(texts(row(first, 0)).contains("江水真清"));
    }

    /** Posts a comment on sv1001 as the detail screens do: the dialog, then a refresh of the panel. */
    private void postThroughTheDialog(String text) {
        // Only sid and pid are given, which makes a top-level post on sv1001.
        Bundle args = new Bundle();
        args.putString("sid", "sv1001");
        args.putString("pid", "sv1001");
        CommentDialog dialog = CommentDialog.newInstance(args);
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "COMMENT");
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
        dialog.setListener(new CommentDialog.CommentResultListener() {
            public void onSuccess() { tree.startRefresh(1); }
            public void onDismiss() { }
        });
        ((EditText) dialog.getView().findViewById(R.id.commentEdit)).setText(text);
        dialog.getView().findViewById(R.id.send).performClick();
    }

    @Test
    public void aDocumentWithoutCommentsShowsZeroAfterOneWithComments() throws Exception {
        tree.setFirstDocData("sv1001", "u2001", true);
        RecyclerView first = list(R.id.first_commentList);
        idleUntil(() -> rows(first) == 1);
        assertEquals("共2条评论", header());
        // Loading a document with no comments must reset the header to zero instead of keeping the
        // previous document's total.
        tree.setFirstDocData("nothing", "u1", false);
        View empty = tree.findViewById(R.id.first_commentList).findViewById(R.id.commentEmpty);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("共0条评论", header());
    }

    @Test
    public void afterPostingACommentOpeningRepliesKeepsTheTotal() throws Exception {
        login("u3003", "路人");
        tree.setFirstDocData("sv1001", "u2001", true);
        RecyclerView first = list(R.id.first_commentList);
        idleUntil(() -> rows(first) == 1);
        postThroughTheDialog("江水真清");
        idleUntil(() -> rows(first) == 2);
        assertEquals("共3条评论", header());

        // Row 1 is the seeded comment, since the new post is at row 0; after opening its replies
        // and going back, the header must still include the new post.
        row(first, 1).performClick();
        RecyclerView second = list(R.id.second_commentList);
        idleUntil(() -> rows(second) == 2);
        tree.findViewById(R.id.back).performClick();
        assertEquals("共3条评论", header());
    }
}
