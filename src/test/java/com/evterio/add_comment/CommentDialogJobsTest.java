/*
 * Drives CommentDialog and NoPicCommentDialog inside a bare FragmentActivity and checks what they
 * post to the server's store and what they report back. Each test builds the arguments a detail
 * screen would pass, shows the dialog, types into commentEdit, clicks send, then polls with
 * idleUntil because the request and its reply arrive asynchronously. The @Before method logs out
 * before every test, so a test that needs a user calls login first. The events list collects
 * listener calls in arrival order, so one string comparison checks both which callbacks ran and
 * their order.
 */
package com.evterio.add_comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.lingchuan.service.ServiceImp;
import com.evterio.testing.AppTestSupport;
import com.evterio.usercenter.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Writing a comment or a reply through the dialogs the detail screens open. */
@RunWith(RobolectricTestRunner.class)
public class CommentDialogJobsTest extends AppTestSupport {

    private FragmentActivity activity;
    /**
     * Listener calls in the order they arrive; JUnit builds a new test instance per test, so each
     * test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void host() {
        ServiceImp.getInstance();
        // Every test starts logged out; the first test depends on this to see the login screen
        // open on its first send.
        IService.getService(IUserData.class).loginOut();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The bundle a news detail screen passes: a top-level comment, or a reply to commentId. */
    private static Bundle newsBundle(String commentId, String beCommentedName) {
        Bundle b = new Bundle();
        b.putString("sid", "sv1001");
        // A null commentId selects a top-level comment whose pid is the document id and whose
        // commented-on user is empty; otherwise the bundle is a reply to commentId by user u2002,
        // with commentId repeated as scid.
        if (commentId == null) {
            b.putString("pid", "sv1001");
            b.putString("beCommentedId", "");
            b.putString("beCommentedName", "");
        } else {
            b.putString("commentId", commentId);
            b.putString("beCommentedId", "u2002");
            b.putString("beCommentedName", beCommentedName);
            b.putString("scid", commentId);
        }
        // secondComment is true exactly when the reply branch above was taken.
        b.putBoolean("secondComment", commentId != null);
        b.putString("stype", "content");
        b.putString("title", "漓江边的清晨");
        b.putBoolean("oldInterface", false);
        b.putString("companyId", "1");
        b.putInt("sourceType", 0);
        b.putString("pageId", "articleDetails");
        return b;
    }

    /**
     * Shows the dialog and runs pending fragment transactions at once, so getView returns the
     * dialog's view as soon as this returns. onSuccess records "success" and then dismisses, so a
     * successful post is expected to record "success" before "dismiss".
     */
    private CommentDialog open(Bundle bundle) {
        CommentDialog dialog = CommentDialog.newInstance(bundle);
        dialog.show(activity.getSupportFragmentManager(), "COMMENT");
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog.setListener(new CommentDialog.CommentResultListener() {
            public void onSuccess() { events.add("success"); dialog.dismiss(); }
            public void onDismiss() { events.add("dismiss"); }
        });
        return dialog;
    }

    /**
     * The dialog reads the text field when send is clicked, so the text is set first.
     */
    private static void send(View root, String text) {
        ((EditText) root.findViewById(R.id.commentEdit)).setText(text);
        root.findViewById(R.id.send).performClick();
    }

    /** Router opens the login screen through ARouter, which hands over on the main looper. */
    private void assertLoginOpens() throws Exception {
        // peek leaves the intent queued, so the getNext call below still finds and consumes it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentWithoutPicturesNeedsLoginThenPosts() throws Exception {
        CommentDialog dialog = open(newsBundle(null, null));
        View root = dialog.getView();
        assertEquals("写评论...", ((EditText) root.findViewById(R.id.commentEdit)).getHint().toString());
        // Text of spaces only counts as empty and is refused with a toast before any login check.
        send(root, "   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send(root, "好美的江景");
        // The same text sent while logged out opens the login screen instead of posting.
        assertLoginOpens();

        login("u3003", "路人");
        send(root, "好美的江景");
        idleUntil(() -> events.contains("success"));
        JSONObject posted = server.getStore().find("comments", "content", "好美的江景");
        assertEquals("sv1001", posted.getString("pid"));
        assertEquals("路人", posted.getString("doCommentName"));
        assertEquals("[success, dismiss]", events.toString());
        // Posting also raises the document's stored commentNum; 3 is the value the seeded store
        // reaches after this one post.
        assertEquals(3, server.getStore().find("shortVideos", "docid", "sv1001").getIntValue("commentNum"));
    }

    @Test
    public void replyWithAPictureUploadsItFirst() throws Exception {
        login("u3003", "路人");
        CommentDialog dialog = open(newsBundle("c9001", "山水间"));
        View root = dialog.getView();
        assertEquals("回复山水间", ((EditText) root.findViewById(R.id.commentEdit)).getHint().toString());

        // The picture button starts a chooser for a result; the test answers it with a 512-byte
        // file.
        root.findViewById(R.id.addPic).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        File png = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[512]);
        }
        // Delivering RESULT_OK with the file's Uri makes the dialog add one thumbnail to
        // picLayout.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(1, ((android.view.ViewGroup) root.findViewById(R.id.picLayout)).getChildCount());

        // Empty text is accepted here because a picture is attached; the picture is uploaded
        // before the reply is posted.
        send(root, "");
        idleUntil(() -> events.contains("success"));
        // The reply has no text to search by, so it is looked up by its author id.
        JSONObject reply = server.getStore().find("comments", "doCommentId", "u3003");
        assertEquals("c9001", reply.getString("pid"));
        assertEquals("山水间", reply.getString("beCommentedName"));
        assertEquals(1, reply.getJSONArray("images").size());
    }

    @Test
    public void textOnlyDialogHidesPicturesAndReportsAServerRefusal() throws Exception {
        login("u3003", "路人");
        // Created with no arguments, so the post names no target and the server refuses it; the
        // refusal only shows as a toast, the listener is not called and the dialog stays open.
        NoPicCommentDialog dialog = NoPicCommentDialog.newInstance(null);
        dialog.show(activity.getSupportFragmentManager(), "COMMENT");
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog.setListener(() -> events.add("success"));
        View root = dialog.getView();
        assertEquals(View.GONE, root.findViewById(R.id.addPic).getVisibility());
        send(root, "没有对象的评论");
        idleUntil(() -> "评论对象不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, events.size());
        assertNotNull(dialog.getDialog());
    }
}
