/*
 * Appends one fixed processing query to a non-empty image URL that has no "?" yet, when size is
 * one of the three type constants, so all three types get the same suffix; otherwise the URL comes
 * back unchanged.
 */
package com.evterio.base.business;

import android.text.TextUtils;

public class ImageSizeUtils {
    public static final int TYPE_MIN = 1;
    public static final int TYPE_MIDDLE = 2;
    public static final int TYPE_MAX = 3;

    public static String getLoadedImageSize(String url, int size) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("?") && (size == TYPE_MIN || size == TYPE_MIDDLE || size == TYPE_MAX)) {
                url += "?x-oss-process=style/540w_100q.src";
            }
        }
        return url;
    }
}
