/*
 * Parses server time strings (epoch seconds or milliseconds, or one of four date patterns) and
 * renders them either as a relative label measured from the current clock or as a fixed date-time
 * string. Both public formatters share parse() and fall back to echoing the raw input when it
 * cannot be read.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's time strings ("yyyy-MM-dd HH:mm:ss", or epoch milliseconds) into list
 * labels such as "刚刚", "5分钟前", "3小时前", "昨天", "2天前" or a date.
 */
public class RelativeDateFormat {

    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_DAY = 86400000L;

    public static String format(String time) {
        Date date = parse(time);
        if (date == null) {
            // Unreadable input is shown as it came, and null is shown as empty.
            return time == null ? "" : time;
        }
        long delta = System.currentTimeMillis() - date.getTime();
        // A time in the future gives a negative delta, so it also reads 刚刚.
        if (delta < ONE_MINUTE) {
            return "刚刚";
        }
        if (delta < ONE_HOUR) {
            // Integer division truncates: a delta of 150000 ms is 2分钟前.
            return delta / ONE_MINUTE + "分钟前";
        }
        if (delta < ONE_DAY) {
            return delta / ONE_HOUR + "小时前";
        }
        // Anything from 24 to under 48 hours ago reads 昨天, whatever the calendar day.
        if (delta < 2 * ONE_DAY) {
            return "昨天";
        }
        if (delta < 30 * ONE_DAY) {
            return delta / ONE_DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String formatYYMMddHHmm(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim();
        // Ten digits are taken as epoch seconds and scaled by 1000; 11 to 13 digits are used as
        // milliseconds.
        if (text.matches("\\d{10,13}")) {
            long value = Long.parseLong(text);
            return new Date(text.length() == 10 ? value * 1000 : value);
        }
        // Order matters because SimpleDateFormat.parse accepts a matching prefix: with
        // "yyyy-MM-dd" first, a full date-time would parse and silently lose its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss"};
        for (String pattern : patterns) {
            try {
                // Each attempt builds its own formatter, so no SimpleDateFormat instance is shared
                // between threads.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
