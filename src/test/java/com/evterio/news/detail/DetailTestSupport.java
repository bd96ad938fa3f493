package com.evterio.news.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.lingchuan.service.ServiceImp;
import com.evterio.testing.AppTestSupport;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Helpers of the news detail tests: a launching screen, login, the page's system WebView. */
abstract class DetailTestSupport extends AppTestSupport {

    @Before
    public void loggedOut() {
        ServiceImp.getInstance();
        IService.getService(IUserData.class).loginOut();
    }

    /** A plain screen to start links from; answers the Intent the link started. */
    static Intent launchFrom(LinkStarter starter) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.start(host);
        return started(host);
    }

    /** The next Activity the screen started (ARouter starts it after its interceptors ran). */
    static Intent started(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    interface LinkStarter {
        void start(Activity host);
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** The system WebView the X5 view falls back to (first one under root). */
    static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the given type under root (depth first), or null. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Tells the page's client the page finished loading, as the engine would. */
    static void pageFinished(WebView web) {
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }
}
