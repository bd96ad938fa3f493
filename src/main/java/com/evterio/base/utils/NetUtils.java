/*
 * Reports whether the device has a connected active network, using the app context held by
 * RippleApi.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evterio.base.RippleApi;

public class NetUtils {

    public static boolean isNetworkAvailable() {
        Context context = RippleApi.getInstance().getContext();
        // Before RippleApi has a context, the answer is "no network" rather than an exception.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing active network or one still connecting both count as unavailable.
        return info != null && info.isConnected();
    }
}
