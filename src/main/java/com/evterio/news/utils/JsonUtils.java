package com.evterio.news.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads one member of a JSON object text without throwing on bad input.
 */
public class JsonUtils {

    /**
     * The array under key, or an empty array when the text or the member is missing or not an array.
     */
    public static JSONArray safeParserJSONArrary(String json, String key) {
        try {
            JSONObject object = JSON.parseObject(json);
            if (object != null && object.get(key) instanceof JSONArray) {
                return object.getJSONArray(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * The object under key, or null when the text or the member is missing or not an object.
     */
    public static JSONObject safeParserJSONObject(String json, String key) {
        try {
            JSONObject object = JSON.parseObject(json);
            if (object != null && object.get(key) instanceof JSONObject) {
                return object.getJSONObject(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
