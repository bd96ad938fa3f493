package com.evterio.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UtilsTools {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Plain text of an HTML fragment: tags, scripts and styles removed, common entities decoded,
     * runs of blank space collapsed.
     */
    public static String Html2Text(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        String text = html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                .replaceAll("(?s)<[^>]*>", "")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
        return text.replaceAll("[ \\t\\x0B\\f\\r\\n]+", " ").trim();
    }

    /**
     * True when time a is before time b; both are "yyyy-MM-dd HH:mm:ss" (shorter forms accepted).
     * False when either cannot be read.
     */
    public static boolean compareTwoTime(String a, String b) {
        Date first = RelativeDateFormat.parse(a);
        Date second = RelativeDateFormat.parse(b);
        if (first == null || second == null) {
            return false;
        }
        return first.before(second);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * The URL-decoded value that follows key (e.g. "docid=") in url, up to the next '&amp;' or
     * '#'; "" when the key is absent.
     */
    public static String decodeUrlInfo(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }
        int start = -1;
        int from = 0;
        while ((from = url.indexOf(key, from)) >= 0) {
            char before = from == 0 ? '?' : url.charAt(from - 1);
            if (before == '?' || before == '&' || before == '#' || before == '/') {
                start = from + key.length();
                break;
            }
            from += key.length();
        }
        if (start < 0) {
            int index = url.indexOf(key);
            if (index < 0) {
                return "";
            }
            start = index + key.length();
        }
        // A key given without its "=" (JumpUtils' "type") still reads just the value.
        if (!key.endsWith("=") && start < url.length() && url.charAt(start) == '=') {
            start++;
        }
        int end = url.length();
        int amp = url.indexOf('&', start);
        if (amp >= 0) {
            end = amp;
        }
        int hash = url.indexOf('#', start);
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        String value = url.substring(start, end);
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * Counts for display: below 10000 as is, then "1.2万".
     */
    public static String numberFormatToString(int number) {
        if (number < 10000) {
            return String.valueOf(Math.max(number, 0));
        }
        String text = String.format(Locale.CHINA, "%.1f", number / 10000f);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "万";
    }

    /**
     * A duration in seconds as "mm:ss", or "HH:mm:ss" from one hour up.
     */
    public static String timeFormat(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * The rows of a paged reply {code, data:{results:[...]}}: an empty list when it has none, null
     * when the reply is not a success.
     */
    public static <T> List<T> pageResults(String response, Class<T> type) {
        JSONObject object = JSON.parseObject(response);
        if (object == null || object.getIntValue("code") != 0 || object.getJSONObject("data") == null) {
            return null;
        }
        JSONArray results = object.getJSONObject("data").getJSONArray("results");
        return results == null ? new ArrayList<T>() : results.toJavaList(type);
    }
}
