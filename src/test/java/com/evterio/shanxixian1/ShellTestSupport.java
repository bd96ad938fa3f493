package com.evterio.shanxixian1;

import android.content.SharedPreferences;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.testing.AppTestSupport;

import org.junit.After;

import java.lang.reflect.Field;

/**
 * The shell tests write the app's settings (the splash stores the server config, Home the consent).
 * SpManager keeps the first test's preferences for the whole run, so they are wiped after each test.
 */
public abstract class ShellTestSupport extends AppTestSupport {

    @After
    public void forgetSettings() throws Exception {
        Field sp = SpManager.class.getDeclaredField("sp");
        sp.setAccessible(true);
        ((SharedPreferences) sp.get(SpManager.getInstance())).edit().clear().commit();
        RippleApi.getInstance().setCommentType(null);
    }
}
