/*
 * Builds the three headers a signed request carries: the app code, the timestamp and a sign
 * computed from the request parameters. The caller must send the same params and timeStamp it
 * passed here, since the sign is derived from both.
 */
package com.evterio.base.http.retrofit.defaultimp;

import com.evterio.base.onair.OnAirConsts;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signature headers for signed requests (the SMS code request).
 * sign = lower-case hex MD5 of "k1=v1&k2=v2..." (params sorted by key, null values as "") +
 * timeStamp + OnAirConsts.APP_SECRECT.
 */
public class HeaderUtils {

    public static final String HEADER_APP_CODE = "appCode";
    public static final String HEADER_TIMESTAMP = "timeStamp";
    public static final String HEADER_SIGN = "sign";

    public static Map<String, String> buildSignHeader(Map<String, String> params, long timeStamp)
            throws Exception {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            // Copying into a TreeMap sorts the keys by natural String order, so the sign does not
            // depend on the caller's map order. For example, {b=2, a=1} becomes a=1&b=2. A null
            // key makes the TreeMap throw.
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(entry.getKey()).append('=')
                        .append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // The timestamp and secret follow the last pair with no separator: params {a=1} with
        // timeStamp 1000 give a=1, then 1000, then the secret. With null or empty params the
        // string is just the timestamp plus the secret.
        builder.append(timeStamp).append(OnAirConsts.APP_SECRECT);
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_APP_CODE, OnAirConsts.APP_CODE);
        headers.put(HEADER_TIMESTAMP, String.valueOf(timeStamp));
        headers.put(HEADER_SIGN, md5Hex(builder.toString()));
        return headers;
    }

    private static String md5Hex(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // b & 0xff maps the signed byte to 0..255, so -1 prints as ff. %02x pads each byte to
            // two digits, which gives 32 characters for the 16-byte digest.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
