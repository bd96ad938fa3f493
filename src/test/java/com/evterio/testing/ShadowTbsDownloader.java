/*
 * Robolectric shadow for TbsDownloader's static entry points: each needDownload overload answers
 * false and startDownload does nothing, so tests never check for or start a core download.
 */
package com.evterio.testing;

import android.content.Context;

import com.tencent.smtt.sdk.TbsDownloader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** X5 WebViews ask their maker's server whether to download a core; tests keep that request out. */
@Implements(TbsDownloader.class)
public class ShadowTbsDownloader {

    @Implementation
    public static boolean needDownload(Context context, boolean a, boolean b, boolean c,
                                       TbsDownloader.TbsDownloaderCallback callback) {
        return false;
    }

    @Implementation
    public static boolean needDownload(Context context, boolean a, boolean b,
                                       TbsDownloader.TbsDownloaderCallback callback) {
        return false;
    }

    @Implementation
    public static boolean needDownload(Context context, boolean a) {
        return false;
    }

    @Implementation
    public static void startDownload(Context context, boolean a) {
    }
}
