// Stand-in for the juxian live SDK (com.live.tidemedia.juxian), a private vendor AAR that no public
// registry serves; the live service behind it is outside this app.
// Holds the app's share hook for the SDK.
package com.live.tidemedia.juxian.impl;

public class ShareManager {

    private static onShareListener sOnShareListener;

    public static void setOnShareListener(onShareListener listener) {
        sOnShareListener = listener;
    }
}
