package com.evterio.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The directory &lt;external files dir&gt;/&lt;app&gt;/&lt;sub&gt;/, created when missing and
     * returned with a trailing separator. Falls back to the internal files dir when there is no
     * external storage; null when neither exists.
     */
    public static String getExternalContentDirectory(Context context, String app, String sub) {
        if (context == null) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        if (base == null) {
            return null;
        }
        File dir = new File(new File(base, app == null ? "" : app), sub == null ? "" : sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
