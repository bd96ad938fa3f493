/*
 * Tests the live module's web-page fragments and a channel's program guide under Robolectric. Each
 * fragment is hosted in one of the module's activities. For the web pages, the tests read
 * ShadowWebView state and call the fragment's WebViewClient.shouldOverrideUrlLoading directly to
 * see which links stay inside. For the guide, the tests seed liveEpg records on the test server,
 * timed relative to now, then check the day and program lists and the URI each click gives the
 * VideoView.
 */
package com.live.tidemedia.juxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.testing.AppTestSupport;
import com.live.tidemedia.juxian.fragment.ProgramFragment;
import com.live.tidemedia.juxian.fragment.WebCoreFragment;
import com.live.tidemedia.juxian.fragment.WebExpandFragment;
import com.live.tidemedia.juxian.util.liveutil.LiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The live module's pages the app carries: the image-text web pages and a channel's program guide. */
@RunWith(RobolectricTestRunner.class)
public class LivePagesTest extends AppTestSupport {

    private static <A extends android.support.v4.app.FragmentActivity> A host(Class<A> type, Fragment page) {
        A activity = Robolectric.buildActivity(type).setup().get();
        // commitNow builds the fragment's view before the helpers below read it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    private static ShadowWebView web(Fragment page) {
        // Works only after the fragment is hosted, since getView is null before that.
        return shadowOf((WebView) page.getView().findViewById(R.id.web_view));
    }

    @Test
    public void imageTextPageKeepsEveryLinkInside() {
        String url = server.getBaseUrl() + "h5/welcome?id=live7";
        WebCoreFragment page = WebCoreFragment.newInstance(url, 7);
        host(LibLiveActivity.class, page);
        ShadowWebView web = web(page);
        assertEquals(url, web.getLastLoadedUrl());
        WebView view = page.getView().findViewById(R.id.web_view);
        // This page returns true for any link and loads it itself, so the outside link becomes the
        // last loaded URL.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/a"));
        assertEquals("http://example.org/a", web.getLastLoadedUrl());
    }

    @Test
    public void expandedPageHasTheBridgeSendsOtherSitesOutAndBackLeaves() {
        String url = server.getBaseUrl() + "h5/welcome";
        WebExpandFragment page = WebExpandFragment.newInstance(url, "42", "s1");
        LibLiveActivity activity = host(LibLiveActivity.class, page);
        ShadowWebView web = web(page);
        // The id argument and type=1 are appended as query parameters. The third argument does not
        // appear in the URL.
        assertEquals(url + "?id=42&type=1", web.getLastLoadedUrl());
        // The page exposes a LiveData bridge to scripts under the name "juxian".
        assertTrue(web.getJavascriptInterface("juxian") instanceof LiveData);

        WebView view = page.getView().findViewById(R.id.web_view);
        // A URL on the same server returns false, which lets the WebView load it in place.
        assertFalse("same site loads here", web.getWebViewClient().shouldOverrideUrlLoading(view, server.getBaseUrl() + "h5/x"));
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/a"));
        // A browser is registered for the view intent so the outside link has somewhere to go.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browse, browser);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/a"));
        // The outside link is handed to an activity as an ACTION_VIEW intent with that Uri.
        assertEquals(Uri.parse("http://example.org/a"), shadowOf(activity).getNextStartedActivity().getData());

        // Only the first page was loaded, so there is no history to go back through.
        activity.onBackPressed();
        assertTrue("no history: the screen closes", activity.isFinishing());
    }

    private static String at(long offsetMillis) {
        // Formats now plus the offset as "yyyy-MM-dd HH:mm:ss" in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    private void program(String name, long startOffset, long endOffset) {
        JSONObject p = new JSONObject();
        p.put("globalid", "g_test");
        // The first ten characters, "yyyy-MM-dd", give today's date for the record.
        p.put("date", at(0).substring(0, 10));
        p.put("name", name);
        p.put("starttime", at(startOffset));
        p.put("endtime", at(endOffset));
        server.getStore().add("liveEpg", p);
    }

    private static TextView row(RecyclerView list, int position) {
        // measure(0, 0) is an unspecified size. The fixed layout that follows creates the view
        // holders that findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void programGuideShowsTheLastDayAndPlaysLiveOrReplay() throws Exception {
        long hour = 3_600_000L;
        // Today has three programs: one ended two hours ago, one running now and one starting in
        // two hours.
        program("昨夜剧场", -3 * hour, -2 * hour);
        program("午间新闻", -hour / 2, hour / 2);
        program("晚间新闻", 2 * hour, 3 * hour);
        // A record on an earlier fixed day gives the guide a second day.
        JSONObject older = new JSONObject();
        older.put("globalid", "g_test");
        older.put("date", "2024-05-01");
        older.put("name", "往期节目");
        older.put("starttime", "2024-05-01 07:00:00");
        older.put("endtime", "2024-05-01 08:00:00");
        server.getStore().add("liveEpg", older);

        String stream = server.getBaseUrl() + "live/g_test.m3u8";
        ProgramFragment guide = ProgramFragment.getInstance(stream, "g_test", "", "7", server.getBaseUrl());
        ActivityController<JxCanSwitchActivity> controller = Robolectric.buildActivity(JxCanSwitchActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();
        RecyclerView days = guide.getView().findViewById(R.id.rv_week);
        RecyclerView programs = guide.getView().findViewById(R.id.rv_program);
        // The wait ends once today's three programs are listed.
        idleUntil(() -> programs.getAdapter() != null && programs.getAdapter().getItemCount() == 3);
        // The older day comes first, so today sits at index 1.
        assertEquals(2, days.getAdapter().getItemCount());
        assertEquals(at(0).substring(0, 10), row(days, 1).getText().toString());
        assertTrue(row(programs, 1).getText().toString().endsWith("午间新闻"));

        // The player is the content frame's first child, since the fragment's view was added after
        // it.
        VideoView player = (VideoView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        row(programs, 2).performClick();
        // A program that has not started shows a toast instead of playing.
        assertEquals("还未开始，不能播放", ShadowToast.getTextOfLatestToast());
        row(programs, 1).performClick();
        // The running program plays the plain stream URL.
        assertEquals(stream, shadowOf(player).getVideoURIString());
        row(programs, 0).performClick();
        // Removing dashes, spaces and colons leaves 14 digits, yyyyMMddHHmmss. Only the first 12
        // are compared, so a second ticking over between seeding and this line does not matter.
        String start = at(-3 * hour).replaceAll("[- :]", "");
        assertTrue(shadowOf(player).getVideoURIString().startsWith(stream + "?beginTime=" + start.substring(0, 12)));

        row(days, 0).performClick();
        // Choosing the older day lists only its one program.
        assertEquals(1, programs.getAdapter().getItemCount());
        assertTrue(row(programs, 0).getText().toString().endsWith("往期节目"));
    }
}
