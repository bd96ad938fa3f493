package com.evterio.base.service.upload;

import java.util.List;

/**
 * Uploads local files and reports the server urls to the listener.
 */
public interface IUpload {

    enum SrcType {
        IMAGE,
        VIDEO
    }

    interface UploadStatusListener {
        /** The urls, in the order of the uploaded paths. */
        void onSuccess(SrcType type, List<String> urls);

        void onError(SrcType type, String error);
    }

    void upload(SrcType type, List<String> paths);

    void addUploadStatusListener(UploadStatusListener listener);
}
