/*
 * Scans one file into the media store through a MediaScannerConnection. The constructor connects
 * right away, and the scan starts only in the connected callback. When the scan completes, the
 * optional listener is notified and then the connection is closed. setListener must be called
 * before the scan finishes, or no one is told.
 */
package com.evterio.ugc.thirdlibrary;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection mMs;
    private File mFile;

    private ScannerCompleteListener listener;

    public void setListener(ScannerCompleteListener listener) {
        this.listener = listener;
    }

    public SingleMediaScanner(Context context, File f) {
        mFile = f;
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        mMs.scanFile(mFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (listener != null) {
            listener.onComplete(path, uri);
        }
        // The connection closes after the one scan, so each instance serves a single file.
        mMs.disconnect();
        Log.i("TAG", "Finished scanning " + path);
    }

    public interface ScannerCompleteListener {
        void onComplete(String path, Uri uri);
    }

    public void disConnect() {
        mMs.disconnect();
    }
}
