/*
 * Exercises base-module dialogs and views in plain Robolectric activities, the way feature screens
 * use them. Tests cover the privacy dialog's links, the report dialog's reason list, NoteItemView
 * binding, liking and its collapse state when a row is reused, the StateFrameLayout overlay, and
 * the activity shell layout. Tests that hit the server wait with idleUntil, either on the store or
 * on the list of served paths, because replies arrive on later looper turns.
 */
package com.evterio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.testing.AppTestSupport;
import com.evterio.usercenter.aboutUs.AboutUsActivity;
import com.evterio.usercenter.regist.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Base screens and views as the app's parts use them. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensJobsTest extends AppTestSupport {

    /**
     * Returns a new activity each call, already created, started and resumed by setup.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void privacyLinkOpensTheUserAgreement() {
        Activity activity = activity();
        UserPrivacyPolicyDialog dialog = new UserPrivacyPolicyDialog(activity);
        dialog.show();
        TextView text = dialog.findViewById(R.id.policyContent);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The policy text carries two links; the first is expected to open the user agreement with
        // page extra 1.
        assertEquals(2, links.length);
        links[0].onClick(text);
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("page", -1));
    }

    @Test
    public void reportDialogSendsTheChosenReason() throws Exception {
        ReportDialog dialog = new ReportDialog(activity());
        // The content id post9 is what the report record is looked up by afterwards.
        dialog.setContentInfo("1", "post9", ReportInfo.REPORT_UGC);
        dialog.show();
        android.support.v7.widget.RecyclerView reasons = dialog.findViewById(R.id.report_recyclerView);
        // Measuring and laying out the list makes it create view holders; without this
        // findViewHolderForAdapterPosition finds none.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 480, 800);
        assertEquals(4, reasons.getAdapter().getItemCount());
        // The reason at position 1 is expected to be stored with type "ad". The toast and
        // dismissal happen at once, while the stored report appears only after the request
        // finishes, so the store is polled.
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        idleUntil(() -> server.getStore().find("reports", "contentId", "post9") != null);
        assertEquals("ad", server.getStore().find("reports", "contentId", "post9").getString("type"));
    }

    @Test
    public void noteRowShowsAPostAndLikesIt() throws Exception {
        NoteItemView row = new NoteItemView(activity());
        PostModel post = new PostModel();
        post.setPostId("p1");
        post.setContent("今天的江边很美");
        post.setReleaseName("小李");
        // Two image URLs are enough to make the nine-grid show.
        post.setImages(Arrays.asList(server.getBaseUrl() + "img/a.png", server.getBaseUrl() + "img/b.png"));
        post.setParents(Arrays.asList("circle1"));
        row.setPostData(post);
        assertEquals("小李", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("今天的江边很美", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.nineGrid).getVisibility());

        TextView like = row.findViewById(R.id.like);
        // the row checks its like state on bind: let that finish before liking
        idleUntil(() -> server.getServedPaths().contains("api/like/num"));
        // After the like request is handled, the count reads "1", a like record exists for p1 and
        // the like layout is enabled again.
        row.findViewById(R.id.likeLayout).performClick();
        idleUntil(() -> "1".equals(like.getText().toString()));
        assertNotNull(server.getStore().find("likes", "beLikeId", "p1"));
        assertTrue(row.findViewById(R.id.likeLayout).isEnabled());
    }

    @Test
    public void reusedNoteRowShowsAShorterPostInFull() throws Exception {
        Activity activity = activity();
        NoteItemView row = new NoteItemView(activity);
        // The row is attached to a window so it is laid out and its text lines can be counted.
        activity.setContentView(row);
        TextView content = row.findViewById(R.id.content);
        View expand = row.findViewById(R.id.expandTip);
        // A 12-line post collapses to three lines and shows the expand tip; each poll moves the
        // main looper clock 100 ms so delayed layout work runs.
        row.setPostData(post("p1", 12));
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return expand.getVisibility() == View.VISIBLE;
        });
        assertEquals(3, content.getMaxLines());

        // a list reuses the collapsed row for a post of five lines
        row.setPostData(post("p2", 5));
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return expand.getVisibility() == View.GONE;
        });
        // all five lines show, not the three the row was collapsed to
        assertTrue(content.getMaxLines() >= 5);
    }

    /**
     * Builds content with the given number of newline-separated lines, for example lines = 3 gives
     * "第1行\n第2行\n第3行". The post has no images.
     */
    private PostModel post(String id, int lines) {
        StringBuilder text = new StringBuilder("第1行");
        for (int i = 2; i <= lines; i++) {
            text.append("\n第").append(i).append("行");
        }
        PostModel post = new PostModel();
        post.setPostId(id);
        post.setContent(text.toString());
        post.setReleaseName("小李");
        post.setParents(Arrays.asList("circle1"));
        return post;
    }

    @Test
    public void stateOverlaySwitchesAndRetries() {
        StateFrameLayout state = new StateFrameLayout(activity(), null);
        List<String> loads = new ArrayList<>();
        // The retry callback runs when the error view is clicked.
        state.setClickLoad(() -> loads.add("load"));
        state.showErrorDataView();
        assertEquals(View.VISIBLE, state.findViewById(R.id.net_error_view).getVisibility());
        state.findViewById(R.id.net_error_view).performClick();
        assertEquals("[load]", loads.toString());
        // Showing one state hides the other, so only one overlay is visible at a time.
        state.showEmptyDataView();
        assertEquals(View.VISIBLE, state.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, state.findViewById(R.id.net_error_view).getVisibility());
        state.hideStateView();
        assertEquals(View.GONE, state.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void activityShellPutsTheScreenBelowTheStatusBar() {
        // AboutUsActivity is built on the shell: a status bar placeholder above a content frame
        // that holds the screen's own layout.
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        View place = about.findViewById(R.id.view_status_bar_place);
        assertNotNull(place);
        android.view.ViewGroup content = about.findViewById(R.id.frame_layout_content_place);
        assertTrue(content.getChildCount() > 0);
    }
}
