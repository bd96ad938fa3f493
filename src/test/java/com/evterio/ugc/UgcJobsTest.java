/*
 * Robolectric tests of the user post screens, run through the app's routes and activities. The
 * shared test server is inspected through its store. A culture list fragment is built from its
 * ARouter path and hosted, and tests tap likes, report and delete buttons on its rows or on the
 * detail screen. The create form is driven through its picture grid, its chooser dialog and picker
 * results, and publishing is checked by waiting for records to appear in the store's "posts"
 * collection. Every test starts logged out and logs in as needed, so screens opened before a login
 * see no user.
 */
package com.evterio.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.testing.PostListTestSupport;
import com.evterio.ugc.createugc.UgcCommonActivity;
import com.evterio.ugc.myugc.MyUgcActivity;
import com.evterio.ugc.ugcdetail.PostingDetailActivity;
import com.evterio.usercenter.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The user posts (UGC) screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UgcJobsTest extends PostListTestSupport {

    @Before
    public void loggedOut() {
        // Logged out before each test. The like test relies on this: its first tap must land on
        // the login screen.
        IService.getService(IUserData.class).loginOut();
    }

    private static List<String> texts(View view) {
        // Walks the tree depth first and keeps only TextViews that are shown, so hidden labels do
        // not count. EditTexts are TextViews, so typed text is collected too.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The culture list as CulturePhotoActivity builds it, through its route. */
    private RecyclerView cultureList(int expectedNotes) throws Exception {
        // Built through the route, as the real screen builds it, so the fragment gets its
        // arguments from the PAGE_TYPE extra.
        Fragment list = (Fragment) ARouter.getInstance().build("/ugc/list/UgcListFragment")
                .withString("PAGE_TYPE", "culture").navigation();
        FragmentActivity activity = host(list);
        RecyclerView rows = activity.findViewById(com.evterio.base.R.id.recycler_view);
        // The culture list has 2 seeded notes; the create tests expect 3 once their note is
        // stored.
        waitNotes(rows, expectedNotes);
        // The host activity is kept in the list's tag, so tests can read back the activity that
        // recorded the started Intents.
        rows.setTag(activity);
        return rows;
    }

    @Test
    public void ugcListLikesReportsAndOpensTheNoteWhereOwnCommentsAreDeleted() throws Exception {
        RecyclerView list = cultureList(2);
        // Row 1 (ugc3) has no seeded likes.
        View first = row(list, 1);
        TextView like = first.findViewById(R.id.like);
        Activity activity = (Activity) list.getTag();
        first.findViewById(R.id.likeLayout).performClick();
        // Logged out, the like tap starts LoginActivity and does not like.
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        login("u9");
        // each of the two rows checks its like state on bind: let that finish before liking
        idleUntil(() -> java.util.Collections.frequency(server.getServedPaths(), "api/like/num") >= 2);
        first.findViewById(R.id.likeLayout).performClick();
        // Reads the count through likes(), which treats "点赞" as 0 and trims the leading space that
        // rows write.
        idleUntil(() -> likes(like) == 1);

        first.findViewById(R.id.tv_ugc_report).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReportDialog);

        first.performClick();
        Intent open = next(activity);
        // The detail screen's Intent carries the note as JSON under UGC_INFO. Its docid is the sid
        // and pid that the seeded comment needs to be listed under this note.
        String docid = JSON.parseObject(open.getStringExtra("UGC_INFO")).getString("docid");
        JSONObject mine = new JSONObject();
        mine.put("_id", "k9");
        mine.put("commentId", "k9");
        mine.put("sid", docid);
        mine.put("pid", docid);
        mine.put("doCommentId", "u9");
        mine.put("doCommentName", "用户u9");
        mine.put("content", "我的评论");
        mine.put("ctime", "2024-05-01 09:10:00");
        // The comment is written straight into the store before the detail screen opens, so the
        // first load already returns it. doCommentId is u9, the logged-in user, which is what lets
        // it be deleted.
        server.getStore().add("comments", mine);
        Activity detail = start(open, PostingDetailActivity.class);
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        waitRows(comments, 2);
        assertTrue(texts(row(comments, 1)).contains("我的评论"));
        row(comments, 1).findViewById(R.id.delete).performClick();
        // First waits for the record to leave the store, then for the list to shrink from 2 rows
        // to 1, so the server side and the screen are both checked.
        idleUntil(() -> server.getStore().find("comments", "commentId", "k9") == null);
        waitRows(comments, 1);
    }

    @Test
    public void aSeededLikeCountStaysAfterTheRowsLikeCheck() throws Exception {
        TextView like = row(cultureList(2), 0).findViewById(R.id.like);
        // The row writes the list's count with a leading space, the like check's without one.
        idleUntil(() -> !like.getText().toString().startsWith(" "));
        // "1" is the seeded count. A like check that wrote 0 or "点赞" over it would fail here.
        assertEquals("1", like.getText().toString());
    }

    /** The like count a row shows; "点赞" stands for none. */
    private static int likes(TextView like) {
        String text = like.getText().toString().trim();
        // Any other text that is not a number makes parseInt throw, which fails the test instead
        // of returning a wrong count.
        return "点赞".equals(text) ? 0 : Integer.parseInt(text);
    }

    private static File picture() throws Exception {
        // A 1024-byte file of zeros in the cache directory; the picker result only needs a file
        // URI to point at.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[1024]);
        }
        return f;
    }

    /** The 文明随拍 create form, opened from the activity as its list's button opens it. */
    private static UgcCommonActivity cultureCreate(Activity from) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("PAGE_TYPE", "culture");
        bundle.putString("WORD_TYPE", "oFQgF8");
        // The Intent is recorded on from and then passed to start, which builds the
        // UgcCommonActivity with it.
        Router.launchUgcCreateActivity(from, bundle);
        return start(next(from), UgcCommonActivity.class);
    }

    @Test
    public void cultureCreateUploadsAPictureAndTheNoteShowsInTheList() throws Exception {
        login("u9");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UgcCommonActivity create = cultureCreate(from);
        ((EditText) create.findViewById(R.id.contentEdit)).setText("路口有人随手捡起垃圾");

        RecyclerView pictures = create.findViewById(R.id.recyclerView);
        pickAPicture(create, pictures);

        create.findViewById(R.id.rightText).performClick();
        // The form closes as soon as the publish tap is made. The post reaches the store later,
        // hence the wait.
        assertTrue(create.isFinishing());
        idleUntil(() -> server.getStore().count("posts") == 1);
        assertEquals(1, server.getStore().list("posts").get(0).getJSONArray("images").size());
        RecyclerView list = cultureList(3);
        // A fresh list now holds 3 notes, and the new one is row 0.
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).contains("路口有人随手捡起垃圾"));
    }

    @Test
    public void aRefusedVideoLeavesNoEarlierPictureShownThatIsNotSent() throws Exception {
        login("u9");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UgcCommonActivity create = cultureCreate(from);
        ((EditText) create.findViewById(R.id.contentEdit)).setText("河边步道很干净");
        RecyclerView pictures = create.findViewById(R.id.recyclerView);
        pickAPicture(create, pictures);

        // After one picture the grid has two rows, with the add cell in row 1.
        row(pictures, 1).findViewById(R.id.addmore).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短视频").performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mov");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024]);
        }
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // The grid drops back to one row, just the add cell. The earlier picture is no longer
        // shown, and the assertion below checks it is not sent either.
        assertEquals(1, rows(pictures));

        create.findViewById(R.id.rightText).performClick();
        idleUntil(() -> server.getStore().count("posts") == 1);
        JSONObject post = server.getStore().list("posts").get(0);
        // The images field may be missing or empty; both mean no picture went with the post.
        assertTrue(post.toString(), post.getJSONArray("images") == null || post.getJSONArray("images").isEmpty());
    }

    @Test
    public void aQuickSecondTapOnAPicturesDeleteDoesNotCrash() throws Exception {
        login("u9");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UgcCommonActivity create = cultureCreate(from);
        RecyclerView pictures = create.findViewById(R.id.recyclerView);
        pickAPicture(create, pictures);

        View delete = row(pictures, 0).findViewById(R.id.delete);
        // The second click lands on a row view that the first click has already removed. It must
        // neither crash nor delete anything else.
        delete.performClick();
        delete.performClick();
        // One row remains, the add cell, and it must still open the chooser dialog.
        assertEquals(1, rows(pictures));
        row(pictures, 0).findViewById(R.id.addmore).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Adds one picture through the grid's add cell and the picker, as the create form does. */
    private void pickAPicture(UgcCommonActivity create, RecyclerView pictures) throws Exception {
        // In an empty grid, row 0 is the add cell. The chooser dialog offers "图片" and "短视频", and
        // this takes the picture branch.
        row(pictures, 0).findViewById(R.id.addmore).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图片").performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Robolectric opens no picker, so the result is handed back by hand with the file's URI,
        // as a picker would return it.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // Two rows: the picked picture plus the add cell, which stays at the end.
        assertEquals(2, rows(pictures));
    }

    @Test
    public void aPublishedNoteShowsInTheListStillOpenUnderTheForm() throws Exception {
        login("u9");
        RecyclerView list = cultureList(2);
        // The form is opened from the list's own activity, so the list is still alive beneath it
        // when the note is published.
        Activity from = (Activity) list.getTag();
        UgcCommonActivity create = cultureCreate(from);
        ((EditText) create.findViewById(R.id.contentEdit)).setText("公交站台有人让座");
        create.findViewById(R.id.rightText).performClick();
        // The list is not rebuilt. The new note must reach the open list by itself.
        idleUntil(() -> texts(row(list, 0)).contains("公交站台有人让座"));
    }

    @Test
    public void tipOffPageNeedsTextThenTheReportShowsInMyReports() throws Exception {
        login("u9");
        // Cleared, so the wait below can only pass if opening the screen sets it.
        OnAirConsts.UGC_USER_ID = "";
        Bundle bundle = new Bundle();
        bundle.putString("WORD_TYPE", "报料");
        // As HomeMainFragment's "报料" button opens it: by route, from the application.
        com.evterio.base.arouter.Router.startActivity("/ugc/UgcCommonActivity", bundle);
        Intent[] open = new Intent[1];
        // The route starts from the application, so the Intent is recorded on the application's
        // shadow. The one-element array lets the lambda keep the Intent it found.
        idleUntil(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        UgcCommonActivity create = start(open[0], UgcCommonActivity.class);
        idleUntil(() -> "ugc_baoliao".equals(OnAirConsts.UGC_USER_ID));
        assertEquals(View.VISIBLE, create.findViewById(R.id.locationLayout).getVisibility());

        create.findViewById(R.id.rightText).performClick();
        // With empty text the publish tap is refused and the form stays open.
        assertTrue("empty text is refused", !create.isFinishing());
        ((EditText) create.findViewById(R.id.contentEdit)).setText("小区门口路灯坏了");
        create.findViewById(R.id.rightText).performClick();
        idleUntil(() -> server.getStore().count("posts") == 1);

        Activity mine = Robolectric.buildActivity(MyUgcActivity.class).setup().get();
        assertEquals("我的报料", ((TextView) mine.findViewById(R.id.title)).getText().toString());
        RecyclerView list = mine.findViewById(com.evterio.base.R.id.recycler_view);
        // The user's own list loads asynchronously, so the wait covers both the row count and the
        // row's text.
        idleUntil(() -> rows(list) >= 1 && texts(row(list, 0)).contains("小区门口路灯坏了"));
    }

    @Test
    public void myReportsOfAnotherUserShowOnlyTheirs() throws Exception {
        login("u101");
        Activity mine = Robolectric.buildActivity(MyUgcActivity.class).setup().get();
        RecyclerView list = mine.findViewById(com.evterio.base.R.id.recycler_view);
        // u101 has one seeded report, so a single row is expected.
        waitNotes(list, 1);
        login("u404");
        Activity none = Robolectric.buildActivity(MyUgcActivity.class).setup().get();
        // Logging in as u404, who has no reports, must give an empty view, not u101's rows.
        idleUntil(() -> none.findViewById(com.evterio.base.R.id.empty_view).isShown());
    }
}
