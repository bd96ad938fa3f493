package com.evterio.newtimes_center.page.utils;

import android.content.Context;
import android.content.Intent;

import com.evterio.base.utils.ToastUtils;

/**
 * Stand-in for the WeChat mini-program launch: the WeChat open SDK and its mini-program service
 * are outside services that cannot be had here. It does the local part: it opens WeChat when it
 * is installed, otherwise it says so.
 */
public class WechatUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Opens the knowledge-lecture mini-program (知识大讲堂) in WeChat.
     */
    public static void jumpSmallRoutine(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            ToastUtils.ShowCenterToast(context, "请先安装微信");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
