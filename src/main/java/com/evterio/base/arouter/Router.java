package com.evterio.base.arouter;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens a screen by its ARouter path, e.g. "/usercenter/UserAgreementActivity" or
 * "/ugc/UgcCommonActivity". The target class declares the path with @Route.
 */
public class Router {

    public static void startActivity(String path, Bundle extras) {
        ARouter.getInstance().build(path).with(extras).navigation();
    }
}
