package com.evterio.base.utils;

public class TimeUtils {

    /**
     * Minimum gap between two repeated messages: the length of a long Toast.
     */
    private static final long INTERVAL = 3500L;

    /**
     * True when enough time has passed since last (both in ms) to show a message again.
     */
    public static boolean isTimesAvaiable(long now, long last) {
        return now - last > INTERVAL;
    }
}
