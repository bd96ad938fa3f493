package com.evterio.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.evterio.base.RippleApi;

import java.util.List;

/**
 * Tells the app's main process from its helper processes (push, web), so that image loading and
 * other UI work only run in the main one.
 */
public class ProcessUtils {

    private static Boolean mainProcess;

    /**
     * Compares this process's name with the package name. A name that cannot be found counts as
     * the main process.
     */
    public static boolean isMainProcess() {
        if (mainProcess == null) {
            Context context = RippleApi.getInstance().getContext();
            if (context == null) {
                return true;
            }
            String name = getProcessName(context);
            mainProcess = name == null || name.isEmpty() || name.equals(context.getPackageName());
        }
        return mainProcess;
    }

    private static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
