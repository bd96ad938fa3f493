package com.evterio.usercenter.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens.
 */
public class CheckUtil {

    /**
     * 11-digit mainland mobile number: 1, then 3-9, then nine digits.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True when the text holds something other than blanks and is not the text "null".
     */
    public static boolean checkNotNull(String str) {
        return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
    }

    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
