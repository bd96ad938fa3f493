package com.evterio.testing;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.usercenter.login.LoginActivity;

/**
 * The test compile runs arouter-compiler too (pom: the javac arguments of java-compile, which name
 * the Kotlin UserAgreementActivity, reach java-test-compile), and its ARouter$$Root$$app and
 * ARouter$$Group$$usercenter in target/test-classes hide the app's, so "/usercenter/LoginActivity"
 * is lost under test. This hands the login route over as the app's table declares it; drop it once
 * the test compile runs without annotation processing.
 */
public final class LoginRoute {

    private LoginRoute() {
    }

    public static void register() {
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/usercenter/LoginActivity",
                RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/usercenter/loginactivity", "usercenter", null, -1, -2147483648)));
    }
}
