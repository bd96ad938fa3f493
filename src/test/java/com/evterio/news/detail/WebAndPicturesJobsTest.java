/*
 * Tests the web page screen and the picture collection screen under Robolectric against the shared
 * test server and its store. Each test takes the intent a screen's static launch method produces
 * and builds that activity from it. It then drives the screen with clicks, JavaScript bridge calls
 * and activity results, and checks titles, loaded URLs, shared text and the records that land in
 * the server store. The activity field holds the screen under test, and shareText reads it, so a
 * screen must be opened before sharing.
 */
package com.evterio.news.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.news.R;
import com.evterio.news.page.htmlcontent.ActionWebViewActivity;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.page.piccollection.PicturesCollectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The web page screen and the picture collection, each opened by its link. */
@RunWith(RobolectricTestRunner.class)
public class WebAndPicturesJobsTest extends DetailTestSupport {

    private Activity activity;

    /**
     * Builds WebViewActivity from the intent its own launch method yields with a fixed title,
     * keeps it in activity for shareText, and returns the WebView found under the container.
     */
    private WebView openWeb(String url) throws Exception {
        Intent intent = launchFrom(host -> WebViewActivity.launch(host, url, "活动页"));
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return webView(activity.findViewById(R.id.container));
    }

    /**
     * Opens the share dialog from the right button and taps its wxLayout row, then unwraps the
     * intent carried inside the started chooser and returns its EXTRA_TEXT.
     */
    private String shareText() throws Exception {
        activity.findViewById(R.id.rightButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wxLayout).performClick();
        Intent chooser = started(activity);
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void webPageLoadsGoesBackInsideThenCloses() throws Exception {
        // The path is resolved against the test server's base URL, so the loaded address can be
        // compared exactly.
        String url = server.getBaseUrl() + "h5/custom";
        WebView web = openWeb(url);
        assertEquals("活动页", text(activity.findViewById(R.id.webTopLayout), R.id.title));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The shadow's canGoBack flag decides the left button's effect: with history it steps the
        // WebView back once and the screen stays open; without history the same tap finishes the
        // activity.
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.leftButton).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.findViewById(R.id.leftButton).performClick();
        assertTrue(activity.isFinishing());
        // A second screen built from a bare intent holding only WEB_URL shows that the close
        // button finishes the activity without consulting history.
        Activity other = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("WEB_URL", url)).setup().get();
        other.findViewById(R.id.close_webview).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void activityLinkOpensTheActivityPage() throws Exception {
        // With ys_type=YS_XY_ACTIVITY in the query, the same launch call targets
        // ActionWebViewActivity instead, as the component check confirms.
        String url = server.getBaseUrl() + "h5/custom?ys_type=YS_XY_ACTIVITY";
        Intent intent = launchFrom(host -> WebViewActivity.launch(host, url, "报名活动"));
        assertEquals(ActionWebViewActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(ActionWebViewActivity.class, intent).setup().get();
        assertEquals("报名活动", text(activity.findViewById(R.id.webTopLayout), R.id.title));
        assertEquals(url, shadowOf(webView(activity.findViewById(R.id.container))).getLastLoadedUrl());
    }

    @Test
    public void webPageSharesItsLinkOrWhatThePageHandsOver() throws Exception {
        WebView web = openWeb(server.getBaseUrl() + "h5/custom");
        // Before the page hands anything over, the shared text is the page's own URL with
        // downloadTips=true appended.
        assertTrue(shareText().contains("h5/custom?downloadTips=true"));
        ((JavaScriptBridge) shadowOf(web).getJavascriptInterface("android"))
                .shareInfo("{\"title\":\"页面标题\",\"desc\":\"页面说明\",\"link\":\"http://x/a?id=1\"}");
        // Once the page passes share data through the bridge registered as android, idling lets
        // the update apply. The text then carries the page's title and its link, with downloadTips
        // joined by & because the link already has a query.
        idleFor(10);
        String text = shareText();
        assertTrue(text.contains("页面标题") && text.contains("http://x/a?id=1&downloadTips=true"));
    }

    @Test
    public void fileInputGoesThroughThePicker() throws Exception {
        WebView web = openWeb(server.getBaseUrl() + "h5/custom");
        // A one-slot array lets the lambda store the chosen Uris while the local stays effectively
        // final.
        Uri[][] picked = new Uri[1][];
        // Returning true means the client took the request and will answer through the callback;
        // it starts a GET_CONTENT picker.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, null));
        Intent picker = started(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        assertEquals(Uri.parse("/sdcard/a.png"), picked[0][0]);
    }

    @Test
    public void pictureCollectionPagesLikeCollectShareComments() throws Exception {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("u1", "u2", "u3"));
        // Each description starts with a space, and the expected index text has two spaces after
        // the counter.
        ArrayList<String> descs = new ArrayList<>(Arrays.asList(" 图一", " 图二", " 图三"));
        Intent intent = launchFrom(host -> PicturesCollectionActivity.launch(host, "pc1", urls, descs, "1"));
        activity = Robolectric.buildActivity(PicturesCollectionActivity.class, intent).setup().get();
        View root = activity.findViewById(R.id.container);
        // The collection title is filled in asynchronously, so the test waits for it before
        // reading the index.
        idleUntil(() -> text(root, R.id.title).equals("图集1"));
        assertEquals("1/3  图一", text(root, R.id.index));
        ((ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Moving to item 2 shows the counter as position plus one over the total: 3/3.
        assertTrue(text(root, R.id.index).startsWith("3/3"));

        // While signed out, the like tap starts a login screen rather than recording a like.
        root.findViewById(R.id.like_layout).performClick();
        assertTrue(started(activity).getComponent().getClassName().contains("Login"));
        login("u1", "小明");
        // Following the collection is stored as a focus record with beFollowedType collection.
        root.findViewById(R.id.focusPic).performClick();
        idleUntil(() -> server.getStore().find("focus", "beFollowedType", "collection") != null);
        Thread.sleep(600); // the like button ignores a second tap within 500 ms
        root.findViewById(R.id.like_layout).performClick();
        // The like is stored under beLikeId pc1, the id the collection was launched with.
        idleUntil(() -> server.getStore().find("likes", "beLikeId", "pc1") != null);

        root.findViewById(R.id.sharePic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wxLayout).performClick();
        // Sharing the collection puts its id pc1 into the shared text.
        assertTrue(((Intent) started(activity).getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT).contains("pc1"));

        root.findViewById(R.id.comment_layout).performClick();
        // The comment tap shows commentLayout only after the main looper has idled.
        idleFor(10);
        assertEquals(View.VISIBLE, root.findViewById(R.id.commentLayout).getVisibility());
    }

    @Test
    public void pictureCollectionFollowsItsAuthor() throws Exception {
        // The stored pc2 record is changed before launch so the detail served for it reports
        // official content by u_media1.
        JSONObject doc = server.getStore().find("newsItems", "docid", "pc2");
        doc.put("contentType", "official");
        doc.put("userid", "u_media1");
        login("u1", "小明");
        // Without a company id the pictures come from the detail.
        Intent intent = launchFrom(host -> PicturesCollectionActivity.launch(host, "pc2", new ArrayList<>(), new ArrayList<>(), ""));
        activity = Robolectric.buildActivity(PicturesCollectionActivity.class, intent).setup().get();
        View root = activity.findViewById(R.id.container);
        // timeTop shows the author's follower count and focusTop the follow state; both load
        // asynchronously.
        idleUntil(() -> text(root, R.id.timeTop).equals("0粉丝") && text(root, R.id.focusTop).equals("关注"));
        // The first tap follows: the count goes from 0 to 1, the label changes, and an attention
        // record links fansId u1 to u_media1.
        root.findViewById(R.id.focusTop).performClick();
        idleUntil(() -> text(root, R.id.timeTop).equals("1粉丝"));
        assertEquals("已关注", text(root, R.id.focusTop));
        assertEquals("u1", server.getStore().find("attention", "attentionFansId", "u_media1").getString("fansId"));
        // A second tap unfollows: the count returns to 0 and the attention record is removed.
        root.findViewById(R.id.focusTop).performClick();
        idleUntil(() -> text(root, R.id.timeTop).equals("0粉丝"));
        assertEquals(null, server.getStore().find("attention", "attentionFansId", "u_media1"));
    }
}
