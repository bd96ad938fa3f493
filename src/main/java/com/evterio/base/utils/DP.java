/*
 * Wraps Log.d and Log.e behind RippleApi's debug flag; String.valueOf turns a null message into
 * the text "null" before logging.
 */
package com.evterio.base.utils;

import android.util.Log;

import com.evterio.base.RippleApi;

/**
 * Debug print: logs only while RippleApi is in debug mode.
 */
public class DP {

    private static final String TAG = "DP";

    public static void d(String tag, String msg) {
        if (RippleApi.getInstance().isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (RippleApi.getInstance().isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
