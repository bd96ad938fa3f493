/*
 * Converts between dp and px by display density, rounding to the nearest int, and reads screen
 * size from a given context.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.evterio.base.RippleApi;

/**
 * dp/px conversion and screen size. The Context-free forms use the app context's display, or the
 * system display before RippleApi is initialised.
 */
public class DPUtils {

    private static DisplayMetrics metrics() {
        Context context = RippleApi.getInstance().getContext();
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest. For example, 10 dp at density 2.75
        // gives 27.5 + 0.5, which casts to 28 px. This rounding holds only for positive values,
        // since the cast truncates toward zero.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
