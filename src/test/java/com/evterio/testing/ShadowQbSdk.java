package com.evterio.testing;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The X5 core is downloaded from its maker's server at run time; tests keep that download out and
 * the WebView falls back to the system one.
 */
@Implements(QbSdk.class)
public class ShadowQbSdk {

    @Implementation
    public static void initX5Environment(Context context, QbSdk.PreInitCallback callback) {
    }
}
