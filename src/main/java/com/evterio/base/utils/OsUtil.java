package com.evterio.base.utils;

import android.os.Build;

/**
 * Vendor ROM checks, used to decide whether dark status-bar text can be requested below API 23.
 */
public class OsUtil {

    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
