/*
 * Shows short toasts. show() uses RippleApi's app context and switches thread through HandlerUtils
 * when it is called off the main thread. ShowCenterToast() centres its toast and shows it directly
 * on the caller's thread.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.evterio.base.RippleApi;

public class ToastUtils {

    /**
     * A short toast on the app context. Safe from any thread: it is posted to the main thread.
     */
    public static void show(final String msg) {
        final Context context = RippleApi.getInstance().getContext();
        // An empty or null message, or a missing context, shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // On the main thread the toast is shown at once; from any other thread it goes through
        // HandlerUtils.post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void ShowCenterToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Using the application context keeps the toast from holding on to the passed activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
