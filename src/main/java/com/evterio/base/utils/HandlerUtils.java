/*
 * Wraps one main-looper Handler so any thread can post or delay work onto the UI thread and cancel
 * it.
 */
package com.evterio.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread through one shared Handler.
 */
public class HandlerUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void clearRunnable(Runnable runnable) {
        // Removes each still-pending post of this runnable, delayed or not.
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
        }
    }
}
