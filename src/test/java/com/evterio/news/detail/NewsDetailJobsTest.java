/*
 * Exercises the article detail screen. open starts the article's link through JumpUtils from a
 * plain host screen, checks that the link resolves to NewsDetailActivity, builds that activity
 * from the resulting Intent, and waits for the title to fill. Tests then act on views under the
 * root and check both the screen and the records kept in the shared test server's store: likes,
 * focus entries, attention, counts and comments. followed reads focus records by document and
 * type, signIn sets both the app login and the server session, and findDialog locates the comment
 * dialog fragment by its tag.
 */
package com.evterio.news.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.PlayService;
import com.evterio.news.R;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.page.newsdetail.NewsDetailActivity;
import com.evterio.news.utils.JumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Article detail: opened by its link, body, pv, related, voice and the actions. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailJobsTest extends DetailTestSupport {

    /**
     * Set by every open call. Tests pass it to started to catch what the detail screen launches
     * next, and findDialog searches its fragments.
     */
    private NewsDetailActivity activity;

    /**
     * The assertion fails if the link leads anywhere but NewsDetailActivity. Waiting for a
     * non-empty title means the article's data has reached the screen before any test asserts.
     */
    private View open(String docId) throws Exception {
        Intent intent = launchFrom(host -> JumpUtils.jumpDetailNew(host, docId));
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        View root = activity.findViewById(R.id.rootView);
        idleUntil(() -> text(root, R.id.newsTitle).length() > 0);
        return root;
    }

    /** A media-number article (official) by u_media1 whose comments are open. */
    private void addMediaArticle() {
        // Two store records. The article's userid matches the fansId of the media number record
        // below, which has identity 1.
        server.getStore().add("newsItems", JSON.parseObject("{docid:'dm1',title:'媒体号文章',contentType:'official',"
                + "author:'融媒体号',source:'融媒体号',userid:'u_media1',pushtime:'2024-05-01 10:00:00',"
                + "srcontent:'<p>媒体号正文</p>',hasVoice:-1,articleType:1,pv:7}"));
        server.getStore().add("newsItems", JSON.parseObject("{_id:'mn9',fansId:'u_media1',nickname:'融媒体号',identity:1}"));
    }

    @Test
    public void articleShowsBodyPvRelatedAndVoice() throws Exception {
        View root = open("d004");
        assertEquals("本地要闻第1条", text(root, R.id.newsTitle));
        assertEquals("融媒体中心", text(root, R.id.tv_media_source));
        WebView web = webView(root.findViewById(R.id.webHeader));
        assertEquals("file:///android_asset/detail/details.html", shadowOf(web).getLastLoadedUrl());
        // Stands in for the engine finishing the page. The client answers by loading the
        // funWithApp script URL, which is checked next.
        pageFinished(web);
        assertEquals("javascript:funWithApp()", shadowOf(web).getLastLoadedUrl());
        // The page reports its height through the bridge; the header takes it.
        ((JavaScriptBridge) shadowOf(web).getJavascriptInterface("android")).setWebviewHeight(300);
        idleUntil(() -> root.findViewById(R.id.webHeader).getLayoutParams().height
                == (int) (300 * activity.getResources().getDisplayMetrics().density));
        idleUntil(() -> text(root, R.id.viewCount).equals("105"));
        idleFor(1000);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Related articles add rows to the adapter, so the list reaches at least four.
        idleUntil(() -> list.getAdapter().getItemCount() >= 4);
        idleUntil(() -> root.findViewById(R.id.voiceBtn).getVisibility() == View.VISIBLE);
        // Opening the article records a focus entry of type "browse" for it on the server.
        assertTrue(followed("d004", "browse"));
    }

    @Test
    public void voiceButtonPlaysTheArticleThroughThePlayService() throws Exception {
        // What HomeActivity's service connection does once PlayService is bound.
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        // Binds by hand: the service's binder hands over the PlayService, and RippleApi keeps it
        // as the app-wide player.
        RippleApi.getInstance().setPlayService(((PlayService.PlayBinder) service.onBind(new Intent())).getService());
        String voice = server.getBaseUrl() + "files/voice.mp3";
        // The shadow MediaPlayer only prepares sources it has media info for. Here the duration is
        // 60_000 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        try {
            View root = open("d004");
            idleUntil(() -> root.findViewById(R.id.voiceBtn).getVisibility() == View.VISIBLE);
            root.findViewById(R.id.voiceBtn).performClick();
            idleUntil(service::isPlaying);
            assertEquals("d004", service.getPlayingMusic().getId());
            assertEquals(voice, service.getPlayingMusic().getPath());
            assertEquals("本地要闻第1条", service.getPlayingMusic().getTitle());
            // A second click stops playback at once, with no idling before the check.
            root.findViewById(R.id.voiceBtn).performClick();
            assertFalse(service.isPlaying());
        } finally {
            // Clears the global player so later tests never reach this test's service.
            RippleApi.getInstance().setPlayService(null);
        }
    }

    @Test
    public void likeAndCollectNeedLoginThenReachTheServer() throws Exception {
        View root = open("d005");
        // While logged out, the collect click starts a login screen instead of collecting.
        root.findViewById(R.id.focusPic).performClick();
        assertTrue(started(activity).getComponent().getClassName().contains("Login"));
        login("u1", "小明");
        root.findViewById(R.id.like_layout).performClick();
        idleUntil(() -> server.getStore().find("likes", "beLikeId", "d005") != null);
        root.findViewById(R.id.focusPic).performClick();
        ImageView collect = root.findViewById(R.id.focusPic);
        // The icon switches to the selected drawable only after the server answers. By then a
        // focus record of type "collection" exists.
        idleUntil(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.news_icon_collection_s);
        assertTrue(followed("d005", "collection"));
        // Clicking again removes the collection record.
        collect.performClick();
        idleUntil(() -> !followed("d005", "collection"));
    }

    @Test
    public void anotherUserSeesNeitherTheLikeNorTheCollection() throws Exception {
        // signIn keeps the server session in step with the app login, so the like and collection
        // below are stored for u1.
        signIn("u1");
        View root = open("d005");
        root.findViewById(R.id.like_layout).performClick();
        root.findViewById(R.id.focusPic).performClick();
        idleUntil(() -> server.getStore().find("likes", "beLikeId", "d005") != null && followed("d005", "collection"));

        signIn("u2");
        View other = open("d005");
        ImageView like = other.findViewById(R.id.likePic);
        // The count comes with the like check's answer, after the collection check's.
        idleUntil(() -> "1".equals(drawnText(like)));
        assertEquals(R.drawable.base_icon_like, shadowOf(like.getDrawable()).getCreatedFromResId());
        ImageView collect = other.findViewById(R.id.focusPic);
        assertEquals(R.drawable.base_icon_save, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    /** Logs the user in on the app and as the server's session, as a finished login does. */
    private void signIn(String userId) {
        login(userId, "读者" + userId);
        JSONObject session = new JSONObject();
        session.put("userId", userId);
        // Clearing the list first leaves exactly one session, the one for userId.
        server.getStore().list("session").clear();
        server.getStore().add("session", session);
    }

    /** The text the view draws over its image (the like icon's count). */
    private static String drawnText(View view) {
        String[] drawn = new String[1];
        // The Canvas subclass keeps the last string drawn; the 48x48 bitmap only gives draw a
        // target. If the view draws no text, the result is null.
        view.draw(new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn[0] = text;
            }
        });
        return drawn[0];
    }

    @Test
    public void followTheAuthorAndOpenTheAuthorPage() throws Exception {
        addMediaArticle();
        login("u1", "小明");
        View root = open("dm1");
        // timeTop shows the author's fan count. Following raises it from 0 to 1 and writes an
        // attention record keyed by the author's fansId.
        idleUntil(() -> text(root, R.id.timeTop).equals("0粉丝"));
        root.findViewById(R.id.focus).performClick();
        idleUntil(() -> text(root, R.id.timeTop).equals("1粉丝"));
        assertEquals("已关注", text(root, R.id.focus));
        assertNotNull(server.getStore().find("attention", "attentionFansId", "u_media1"));
        root.findViewById(R.id.companyPic).performClick();
        Intent author = started(activity);
        // The author page gets the article's userid as MEDIA_NUM_ID.
        assertEquals("u_media1", author.getStringExtra("MEDIA_NUM_ID"));
    }

    @Test
    public void wordMarkOpensItsPage() throws Exception {
        // Edits the stored article in place before opening it, adding one word mark.
        JSONObject doc = server.getStore().find("newsItems", "docid", "d018");
        doc.put("cibiao", JSON.parseArray("[{cbid:'cb1',cbname:'字标一'}]"));
        View root = open("d018");
        assertEquals("字标一", text(root, R.id.wordType));
        root.findViewById(R.id.wordType).performClick();
        Intent web = started(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page's URL ends with the word mark's cbid.
        assertTrue(web.getStringExtra("WEB_URL").endsWith("cb1"));
    }

    @Test
    public void shareHandsTheArticleLinkToTheChooser() throws Exception {
        View root = open("d006");
        root.findViewById(R.id.sharePic).performClick();
        // The share panel is the latest dialog. Its wxLayout option starts a chooser that wraps
        // the send Intent.
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.wxLayout).performClick();
        Intent chooser = started(activity);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the docid followed by these query parameters. Sharing also
        // writes a counts record for the article.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("d006&isNew=yes&downloadTips=true"));
        idleUntil(() -> server.getStore().find("counts", "beCountId", "d006") != null);
    }

    @Test
    public void commentsPanelAndWritingAComment() throws Exception {
        View root = open("d007");
        root.findViewById(R.id.comment_layout).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.commentLayout).getVisibility());
        root.findViewById(R.id.editview1).performClick();
        // The first tap while logged out opens login; the tap after login opens the comment
        // dialog.
        assertTrue(started(activity).getComponent().getClassName().contains("Login"));
        login("u1", "小明");
        root.findViewById(R.id.editview1).performClick();
        // Gives the dialog's fragment transaction a moment to run before findDialog looks for it.
        idleFor(10);
        DialogFragment dialog = (DialogFragment) findDialog();
        ((EditText) dialog.getDialog().findViewById(R.id.commentEdit)).setText("写得好");
        dialog.getDialog().findViewById(R.id.send).performClick();
        idleUntil(() -> server.getStore().find("comments", "sid", "d007") != null);
        assertEquals("写得好", server.getStore().find("comments", "sid", "d007").getString("content"));
        // Sending a comment dismisses the dialog.
        idleUntil(() -> !dialog.isAdded());
    }

    @Test
    public void closedCommentsDisableTheInput() throws Exception {
        // The noComment flag on the stored article disables the input and replaces its hint.
        server.getStore().find("newsItems", "docid", "d008").put("noComment", true);
        View root = open("d008");
        idleUntil(() -> !root.findViewById(R.id.editview1).isEnabled());
        assertEquals("评论已关闭", String.valueOf(((android.widget.TextView) root.findViewById(R.id.editview1)).getHint()));
    }

    /**
     * True if any focus record for docId has this beFollowedType; several records per document are
     * possible, one per type.
     */
    private boolean followed(String docId, String type) {
        for (JSONObject f : server.getStore().findAll("focus", "beFollowedId", docId)) {
            if (type.equals(f.getString("beFollowedType"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog is added to the child manager of a top-level fragment, not the activity's
     * manager. Each such fragment is checked for the "COMMENT" tag, and an AssertionError is
     * thrown if none has it.
     */
    private android.support.v4.app.Fragment findDialog() {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            android.support.v4.app.Fragment d = f.getChildFragmentManager().findFragmentByTag("COMMENT");
            if (d != null) {
                return d;
            }
        }
        throw new AssertionError("no comment dialog");
    }
}
