/*
 * Gives OkHttp a RequestBody whose size is known up front through contentLength, so the request
 * carries a Content-Length. Its bytes come from a RandomAccessFile opened anew on every writeTo,
 * so the body can be written again if writeTo is called more than once. The caller must choose an
 * offset and length that lie inside the file.
 */
package com.evterio.base.http.retrofit.requestbody;

import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;

import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request body made of the slice [offset, offset + length) of a file. It is streamed in chunks
 * and reports progress after each chunk.
 */
public class CustomRequestBody extends RequestBody {

    /**
     * Reads 8 KiB at a time. A 20,000-byte slice is sent as 8192, 8192 and 3616 bytes, with three
     * progress calls.
     */
    private static final int CHUNK_SIZE = 8 * 1024;

    private final String filePath;
    private final MediaType mediaType;
    private final long offset;
    private final long length;
    private final ProgressCallback progressCallback;

    public CustomRequestBody(String filePath, MediaType mediaType, long offset, long length,
                             ProgressCallback progressCallback) {
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.offset = offset;
        this.length = length;
        this.progressCallback = progressCallback;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        try {
            file.seek(offset);
            byte[] buffer = new byte[CHUNK_SIZE];
            long written = 0;
            while (written < length) {
                // Math.min stops the last read at the slice end. The int cast cannot overflow,
                // because the value is at most 8192.
                int read = file.read(buffer, 0, (int) Math.min(buffer.length, length - written));
                // A file shorter than offset + length ends early. Throwing stops the upload
                // instead of sending fewer bytes than contentLength promised.
                if (read == -1) {
                    throw new IOException("file ended before the slice: " + filePath);
                }
                sink.write(buffer, 0, read);
                written += read;
                if (progressCallback != null) {
                    progressCallback.onProgress(written, length);
                }
            }
        } finally {
            // Closed in finally so the file handle is released even when the sink or the callback
            // throws.
            file.close();
        }
    }
}
