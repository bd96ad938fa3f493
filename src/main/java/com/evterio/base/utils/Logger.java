/*
 * Writes error-level Android log lines, but only while RippleApi's isDebug() returns true.
 */
package com.evterio.base.utils;

import android.util.Log;

import com.evterio.base.RippleApi;

public class Logger {

    public static void e(String tag, String msg) {
        if (RippleApi.getInstance().isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
