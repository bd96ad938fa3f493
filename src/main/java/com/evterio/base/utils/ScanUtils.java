/*
 * Keeps an in-memory set of opened docIds, mirrored to a private SharedPreferences string set,
 * behind a lazily created singleton. Both the query and the add call load the stored set on first
 * use if init() has not run. Each newly added id rewrites the whole stored set.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evterio.base.RippleApi;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which list items (by docId) the user has opened, so rows can grey their titles. The
 * ids are kept in SharedPreferences and loaded once by init().
 */
public class ScanUtils {

    private static final String PREF_NAME = "scan_record";
    private static final String KEY_SCAN_IDS = "SCAN_IDS";

    private static ScanUtils instance;
    private final Set<String> scanIds = new HashSet<>();
    /**
     * Stays false while no context is available, so later calls retry the load.
     */
    private boolean loaded;

    private ScanUtils() {
    }

    public static synchronized ScanUtils getInstance() {
        if (instance == null) {
            instance = new ScanUtils();
        }
        return instance;
    }

    public void init() {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            scanIds.clear();
            // The set returned by SharedPreferences must not be modified, so its contents are
            // copied into scanIds.
            scanIds.addAll(sp.getStringSet(KEY_SCAN_IDS, new HashSet<String>()));
            loaded = true;
        }
    }

    public void addScan(String docId) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        if (!loaded) {
            init();
        }
        // Set.add returns false for a duplicate, so a repeated id causes no write.
        if (scanIds.add(docId)) {
            SharedPreferences sp = getPreferences();
            if (sp != null) {
                // A fresh copy is stored rather than the live set; apply() writes to disk
                // asynchronously.
                sp.edit().putStringSet(KEY_SCAN_IDS, new HashSet<>(scanIds)).apply();
            }
        }
    }

    public boolean isScan(String docId) {
        if (TextUtils.isEmpty(docId)) {
            return false;
        }
        if (!loaded) {
            init();
        }
        return scanIds.contains(docId);
    }

    private SharedPreferences getPreferences() {
        Context context = RippleApi.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
