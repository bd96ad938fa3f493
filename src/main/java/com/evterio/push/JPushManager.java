/*
 * Stand-in for the JPush client: JPush needs its own native library and push servers, which
 * cannot run here, so this class does only the app's local part of setting push up.
 */
package com.evterio.push;

import android.util.Log;

import com.evterio.base.service.push.IPush;

/**
 * Push service. init is called once from the Application; with no push client there is nothing to
 * register, so it only logs that push was set up.
 */
public class JPushManager implements IPush {

    @Override
    public void init() {
        Log.d("TAG", "push init: no push client in this build");
    }
}
