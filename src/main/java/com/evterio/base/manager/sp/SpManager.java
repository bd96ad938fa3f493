package com.evterio.base.manager.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. init(Context) must run (from the Application) before
 * getInstance(). Values are stored by their runtime type: String, Boolean, Integer, Long, Float.
 */
public class SpManager {

    private static final String SP_NAME = "app_sp";

    private static SpManager instance;

    private final SharedPreferences sp;

    private SpManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SpManager(context);
        }
    }

    public static SpManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SpManager.init(Context) has not been called");
        }
        return instance;
    }

    /**
     * The stored String, or null when the key is absent.
     */
    public String get(String key) {
        return get(key, (String) null);
    }

    /**
     * The stored value of the default's type; the default when the key is absent or the stored
     * value has another type. A null default reads a String.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        try {
            if (defaultValue == null || defaultValue instanceof String) {
                return (T) sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, (Long) defaultValue));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
            }
        } catch (ClassCastException e) {
            return defaultValue;
        }
        throw new IllegalArgumentException("unsupported type " + defaultValue.getClass());
    }

    /**
     * Stores asynchronously (apply).
     */
    public void set(String key, Object value) {
        put(sp.edit(), key, value).apply();
    }

    /**
     * Stores synchronously (commit), for values read right after.
     */
    public void setCommit(String key, Object value) {
        put(sp.edit(), key, value).commit();
    }

    private static SharedPreferences.Editor put(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        return editor;
    }
}
