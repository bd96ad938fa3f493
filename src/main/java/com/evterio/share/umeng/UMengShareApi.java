/*
 * Stand-in for the UMeng share SDK set-up: the UMeng SDK and its platform keys are not available
 * here, so there is nothing to configure. Sharing itself is done by ShareManager.
 */
package com.evterio.share.umeng;

/**
 * Holds the share SDK set-up; created once from the Application.
 */
public class UMengShareApi {

    private static UMengShareApi instance;

    private UMengShareApi() {
    }

    public static synchronized UMengShareApi getInstance() {
        if (instance == null) {
            instance = new UMengShareApi();
        }
        return instance;
    }
}
