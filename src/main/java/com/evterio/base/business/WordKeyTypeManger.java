/*
 * Maps three page-type labels to id strings through a static table filled at class load. Lookup is
 * by exact key, so any other label, or null, yields null. The separate source name and id are
 * public non-final statics.
 */
package com.evterio.base.business;

import java.util.HashMap;
import java.util.Map;

public class WordKeyTypeManger {
    public final static String PAGE_BAOLIAO_TYPE = "报料";
    public final static String PAGE_315_TYPE = "天天315";
    public final static String PAGE_ERSHOU_TYPE = "二手";

    private static Map<String, String> pageTypes = new HashMap<>();

    static {
        pageTypes.put(PAGE_BAOLIAO_TYPE, "WLcexO");
        pageTypes.put(PAGE_315_TYPE, "CgfBb2");
        pageTypes.put(PAGE_ERSHOU_TYPE, "DB5lyR");
    }

    public static String getWordType(String pageType) {
        return pageTypes.get(pageType);
    }

    public static String PAGE_SOUCENAME = "文明随拍";

    public static String PAGE_SOUCEID = "oFQgF8";
}
