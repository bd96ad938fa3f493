package com.evterio.base.utils;

import android.util.Log;

/**
 * Request logging; silent unless setDebugMode(true) was called at start-up.
 */
public class YSLoggerUtil {

    private static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void e(String tag, String msg) {
        if (debugMode) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
