package com.evterio.base.http.retrofit.defaultimp;

/**
 * Upload progress of a CustomRequestBody, called on the sending thread.
 */
public interface ProgressCallback {

    /**
     * @param written bytes sent so far
     * @param total   bytes to send
     */
    void onProgress(long written, long total);
}
