package com.evterio.base.business;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;

/**
 * The app's theme colours, written by the splash screen from the server config as "#rrggbb"
 * strings. A missing or unparsable value falls back to the default colour.
 */
public class MainColorUtils {

    public static final int DEFAULT_COLOR = Color.parseColor("#E63A3A");

    public static int getMainColor(Context context) {
        return parse(SpManager.getInstance().get("APP_MAIN_COLOR_KEY", ""));
    }

    public static int getMainTabColor(Context context) {
        return parse(SpManager.getInstance().get("APP_TAB_SELECTED_COLOR_KEY", ""));
    }

    private static int parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_COLOR;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return DEFAULT_COLOR;
        }
    }
}
