package com.evterio.usercenter.widget.timeselector.Utils;

/**
 * Text checks for the time selector and its callers.
 */
public class TextUtil {

    /**
     * True for null and for the empty string. Whitespace counts as text.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
