package com.evterio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared test base: a fresh stand-in server per test, the app pointed at it, main-looper idling. */
public abstract class AppTestSupport {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        server.start(0);
        CommonApi.setBaseUrl(server.getBaseUrl());
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "taigu");
        SpManager.init(RuntimeEnvironment.getApplication());
        // Process-wide state a row tap leaves for a list's next onResume.
        ViewCountApi.getInstance().reset();
        // ARouter keeps the first test's Application in statics: point it at this test's one.
        for (String holder : new String[]{"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void stopServer() throws Exception {
        // Replies still on their way land in this test: Robolectric clears the main looper after
        // @After, and one posted later would lay out this test's screens in the next test's start.
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10_000;
        int served = server.getServedPaths().size();
        while (System.currentTimeMillis() - quietSince < 150 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || server.getServedPaths().size() != served;
            served = server.getServedPaths().size();
            shadowOf(Looper.getMainLooper()).idle();
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
        }
        server.stop();
    }

    /** Signs the user in as a login reply does: the profile saved with this id and name. */
    protected static void login(String id, String name) {
        UserInfo info = new UserInfo();
        info.setData(new UserInfo.DataBean());
        info.getData().setId(id);
        info.getData().setName(name);
        SaveUserInfoUtils.saveUserInfo(info);
    }

    protected static void login(String id) {
        login(id, "用户" + id);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in 60 s");
            }
            Thread.sleep(10);
        }
    }

    /** The texts a user sees under the view, each followed by '|'. */
    protected static String visibleTexts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(visibleTexts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
