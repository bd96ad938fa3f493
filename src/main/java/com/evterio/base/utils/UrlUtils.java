package com.evterio.base.utils;

import android.text.TextUtils;

public class UrlUtils {

    /**
     * True for a ".gif" URL, ignoring case and any query string.
     */
    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.toLowerCase().endsWith(".gif");
    }
}
