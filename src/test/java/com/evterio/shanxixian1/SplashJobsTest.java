/*
 * Drives SplashActivity under Robolectric against the server's appConfig record for product 1,
 * checking how long the welcome image stays, when HomeActivity starts and what settings are saved.
 * Each test builds the activity with startSplash, waits with idleUntil until the reply has shown
 * the skip button or image, then moves the main looper's clock with advance and reads the started
 * activities through started. Tests that need another config edit or remove the store record
 * before startSplash, because setup already sends the config request.
 */
package com.evterio.shanxixian1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.lingchuan.R;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.shanxixian1.ui.activity.HomeActivity;
import com.evterio.shanxixian1.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The splash: the server's welcome page for its display time, skip, the ad link, and the fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest extends ShellTestSupport {

    /**
     * Kept so tests can drive the lifecycle (pause, stop, restart, destroy) and so started() can
     * read this activity's shadow.
     */
    private ActivityController<SplashActivity> controller;
    private ImageView adImage;
    private TextView skip;

    private void startSplash() {
        // setup runs create, start and resume, so the config request is sent here and any store
        // edit must come before this call.
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        adImage = controller.get().findViewById(R.id.adImage);
        skip = controller.get().findViewById(R.id.skip);
    }

    private static void advance(long millis) {
        // idleFor moves the looper's clock and runs only tasks due by then, so delayed splash
        // timers fire only through this call and not by real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activities the splash started since the last call, by simple name. */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        Intent next;
        // getNextStartedActivity removes each intent it returns, so a later call sees only newer
        // starts; this is what lets a test assert that a timer started nothing more.
        while ((next = shadowOf(controller.get()).getNextStartedActivity()) != null) {
            // An intent without a component is listed by its action; otherwise the package is cut
            // off, e.g. "com.evterio.shanxixian1.ui.activity.HomeActivity" becomes "HomeActivity".
            names.add(next.getComponent() == null ? next.getAction()
                    : next.getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }

    private JSONObject config() {
        // Returns the store's own record, so a put on its welcomePage changes what the server
        // replies to the next request.
        return server.getStore().find("appConfig", "productId", "1");
    }

    @Test
    public void serverWelcomeImageShowsForItsDisplayTimeThenHomeOpens() throws Exception {
        startSplash();
        // Waits until skip is visible and the image holds a BitmapDrawable, i.e. the server's
        // image has been set.
        idleUntil(() -> skip.getVisibility() == View.VISIBLE && adImage.getDrawable() instanceof BitmapDrawable);
        // The config is kept for the rest of the app.
        assertEquals("#E63A3A", SpManager.getInstance().get("APP_MAIN_COLOR_KEY"));
        assertEquals(server.getBaseUrl() + "img/top_logo.png", SpManager.getInstance().get("TOP_LOGO"));
        assertEquals("本地新闻客户端", SpManager.getInstance().get("SHARE_TITLE"));
        assertEquals("yes", RippleApi.getInstance().getCommentType());

        // At 2900 ms nothing has started; 200 ms more makes 3100 ms, past the 3 s display time, so
        // home starts then.
        advance(2900);
        assertEquals("displayTime is 3 s", new ArrayList<String>(), started());
        advance(200);
        assertEquals(listOf("HomeActivity"), started());
        // The splash also finishes itself after starting home.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void skipOpensHomeAtOnceAndTheTimerAddsNothing() throws Exception {
        startSplash();
        idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        assertEquals(listOf("HomeActivity"), started());
        // The click already started home; 5000 more ms show the countdown does not start it a
        // second time.
        advance(5000);
        assertEquals(new ArrayList<String>(), started());
    }

    @Test
    public void tappingTheImageOpensItsPageAndComingBackOpensHome() throws Exception {
        startSplash();
        idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        adImage.performClick();
        Intent web = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The ad's link reaches the page in the WEB_URL extra, resolved against the server's base
        // URL.
        assertEquals(server.getBaseUrl() + "h5/welcome?id=w1", web.getStringExtra("WEB_URL"));

        controller.pause().stop();
        // While the splash is stopped, 5000 ms of looper time start nothing; home opens only on
        // restart and resume, without further advancing.
        advance(5000);
        assertEquals("the timer waits for the page", new ArrayList<String>(), started());
        controller.restart().resume();
        assertEquals(listOf("HomeActivity"), started());
    }

    @Test
    public void noWelcomeConfigShowsTheBundledImageAndOpensHomeOnceAfterTwoSeconds() throws Exception {
        // With show set to "0" the splash falls back to the bundled welcome drawable.
        config().getJSONObject("welcomePage").put("show", "0");
        startSplash();
        idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.welcome, shadowOf(adImage.getDrawable()).getCreatedFromResId());
        advance(1900);
        assertEquals(new ArrayList<String>(), started());
        // 6900 ms in all, so every pending timer has run, yet HomeActivity appears once.
        advance(5000);
        assertEquals("both timers run, home opens once", listOf("HomeActivity"), started());
    }

    @Test
    public void errorReplyShowsTheBundledImageForTwoSeconds() throws Exception {
        // Without the record the config request gets an error reply.
        server.getStore().remove("appConfig", "productId", "1");
        startSplash();
        idleUntil(() -> adImage.getDrawable() != null);
        assertEquals(R.drawable.welcome, shadowOf(adImage.getDrawable()).getCreatedFromResId());
        assertFalse("no skip without a config", skip.isShown());
        advance(1900);
        assertEquals(new ArrayList<String>(), started());
        advance(200);
        assertEquals(listOf("HomeActivity"), started());
    }

    @Test
    public void aDisplayTimeWithAFractionKeepsTheWelcomeImageForTheDefaultTwoSeconds() throws Exception {
        // A fractional displayTime is expected to give the 2 s default: nothing at 1900 ms, home
        // at 2100 ms.
        config().getJSONObject("welcomePage").put("displayTime", "2.5");
        startSplash();
        idleUntil(() -> skip.getVisibility() == View.VISIBLE && adImage.getDrawable() instanceof BitmapDrawable);
        advance(1900);
        assertEquals(new ArrayList<String>(), started());
        advance(200);
        assertEquals(listOf("HomeActivity"), started());
    }

    @Test
    public void backDuringTheWelcomeImageOpensNoHomeLater() throws Exception {
        startSplash();
        idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        controller.get().onBackPressed();
        // Back is pressed while the welcome image shows, then the activity is destroyed; 5000 ms
        // afterwards no home must start.
        controller.pause().stop().destroy();
        advance(5000);
        assertEquals(new ArrayList<String>(), started());
    }

    /**
     * Builds an ArrayList in argument order for comparing with started().
     */
    private static List<String> listOf(String... names) {
        List<String> list = new ArrayList<>();
        for (String n : names) {
            list.add(n);
        }
        return list;
    }
}
