package com.evterio.recorder;

import android.app.Application;

/**
 * Gives the recorder module the Application; set once at start.
 */
public class BaseApplication {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
