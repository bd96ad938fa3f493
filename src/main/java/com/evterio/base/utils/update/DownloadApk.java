/*
 * Two halves meet through the stored download id. startDownload() enqueues the request and saves
 * its id, and the receiver installed by registerBroadcast() compares each completion broadcast
 * with that id before it launches the installer. The receiver is one static instance, so
 * registration and unregistration share it, and only one download id is tracked at a time.
 */
package com.evterio.base.utils.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.utils.ToastUtils;

/**
 * Downloads a new APK through the system DownloadManager and opens the installer when that
 * download completes. The id of the running download is kept in SP "DOWNLOAD_ID_KEY", so only
 * our own download triggers the installer.
 */
public class DownloadApk {

    private static final String DOWNLOAD_ID_KEY = "DOWNLOAD_ID_KEY";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private static BroadcastReceiver receiver;

    public static void registerBroadcast(Context context) {
        // A second call does nothing, so the receiver is never registered twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                long ownId = SpManager.getInstance().get(DOWNLOAD_ID_KEY, -1L);
                // -1 is the default both for a missing extra and for no stored id, so it is ruled
                // out explicitly; the completion of any other download is ignored.
                if (id != -1L && id == ownId) {
                    install(context, id);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static void unregisterBroadcast(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // not registered with this context
            }
            // Cleared even when unregistering threw, so a later registerBroadcast() creates a
            // fresh receiver.
            receiver = null;
        }
    }

    /**
     * Queues the download of url into the public Download folder and remembers its id.
     */
    public static void startDownload(Context context, String url, String title) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType(APK_MIME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "update.apk");
        long id = manager.enqueue(request);
        // Overwrites any earlier id, so only the latest download triggers the installer.
        SpManager.getInstance().set(DOWNLOAD_ID_KEY, id);
        ToastUtils.show("正在后台下载新版本");
    }

    private static void install(Context context, long id) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // A download with no file gives a null URI and ends at the failure toast.
        Uri uri = manager == null ? null : manager.getUriForDownloadedFile(id);
        if (uri == null) {
            ToastUtils.show("下载失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME);
        // NEW_TASK is needed when the context is not an activity; the read grant lets the
        // installer open the download's URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
