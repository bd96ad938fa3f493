package com.evterio.base.umeng.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * Page and session analytics. The UMeng SDK is not served here, so this is a plain stand-in: it
 * keeps the page and session bookkeeping locally (what is open, for how long) and logs it instead
 * of sending it to an analytics server.
 */
public class UMengAnalyticsApi {

    private static final String TAG = "Analytics";

    /** Page name of the "mine" (user center) page. */
    public static final String USERPAGE = "UserPage";

    private static boolean initialized;
    private static final Deque<String> openPages = new ArrayDeque<>();
    private static final Deque<Long> pageStarts = new ArrayDeque<>();
    private static long resumedAt;

    public static void initUmengSDK(Context context) {
        initialized = true;
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static void onResume(Activity activity) {
        resumedAt = System.currentTimeMillis();
        log("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        long duration = resumedAt == 0 ? 0 : System.currentTimeMillis() - resumedAt;
        resumedAt = 0;
        log("pause " + activity.getClass().getSimpleName() + " after " + duration + " ms");
    }

    public static synchronized void onPageStart(String page) {
        openPages.push(page);
        pageStarts.push(System.currentTimeMillis());
        log("page start " + page);
    }

    /**
     * Ends the most recent start of the same page.
     */
    public static synchronized void onPageEnd(String page) {
        Iterator<String> pages = openPages.iterator();
        Iterator<Long> starts = pageStarts.iterator();
        while (pages.hasNext()) {
            long start = starts.next();
            if (pages.next().equals(page)) {
                pages.remove();
                starts.remove();
                long duration = System.currentTimeMillis() - start;
                log("page end " + page + " after " + duration + " ms");
                return;
            }
        }
        log("page end " + page);
    }

    public static void onProfileSignOff() {
        log("profile sign off");
    }

    private static void log(String message) {
        if (initialized) {
            Log.d(TAG, message);
        }
    }
}
