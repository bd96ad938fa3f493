package com.evterio.lingchuan.service.upload;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.service.upload.IUpload;
import com.evterio.lingchuan.network.Api;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads local files to the server one after another and hands the listener the server urls in
 * the order of the paths. There is one listener: each addUploadStatusListener replaces the one
 * before, and an upload reports to the listener set when it started. Progress is kept per upload
 * (the current file's index and its percentage).
 */
public class UploadImpl implements IUpload {

    private static UploadImpl instance;

    private UploadStatusListener listener;

    private volatile int currentIndex;
    private volatile int progress;

    private UploadImpl() {
    }

    public static synchronized UploadImpl getInstance() {
        if (instance == null) {
            instance = new UploadImpl();
        }
        return instance;
    }

    @Override
    public void addUploadStatusListener(UploadStatusListener listener) {
        this.listener = listener;
    }

    /**
     * An empty list succeeds at once with no urls. A path that is not a file fails the whole
     * upload, as does a reply without a url.
     */
    @Override
    public void upload(SrcType type, List<String> paths) {
        final UploadStatusListener statusListener = listener;
        List<String> files = paths != null ? new ArrayList<>(paths) : new ArrayList<String>();
        uploadNext(type, files, 0, new ArrayList<String>(), statusListener);
    }

    /** Index of the file being sent, from 0. */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Percentage sent of the current file, 0 to 100. */
    public int getProgress() {
        return progress;
    }

    private void uploadNext(final SrcType type, final List<String> paths, final int index,
                            final List<String> urls, final UploadStatusListener statusListener) {
        if (index >= paths.size()) {
            if (statusListener != null) {
                statusListener.onSuccess(type, urls);
            }
            return;
        }
        String path = paths.get(index);
        if (path == null || !new File(path).isFile()) {
            if (statusListener != null) {
                statusListener.onError(type, "文件不存在: " + path);
            }
            return;
        }
        currentIndex = index;
        progress = 0;
        Map<String, String> params = new HashMap<>();
        params.put("type", type == SrcType.VIDEO ? "video" : "image");
        DefaultHttpManager.getInstance().uploadFile(Api.upload(), params, path, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject json = JSON.parseObject(response);
                String url = null;
                if (json != null && json.getIntValue("code") == 0 && json.getJSONObject("data") != null) {
                    url = json.getJSONObject("data").getString("url");
                }
                if (url == null || url.length() == 0) {
                    if (statusListener != null) {
                        statusListener.onError(type, json != null ? json.getString("message") : "上传失败");
                    }
                    return;
                }
                urls.add(url);
                uploadNext(type, paths, index + 1, urls, statusListener);
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "upload error: " + (t != null ? t.getMessage() : null));
                if (statusListener != null) {
                    statusListener.onError(type, t != null ? t.getMessage() : "上传失败");
                }
            }
        }, new ProgressCallback() {
            @Override
            public void onProgress(long written, long total) {
                progress = total > 0 ? (int) (written * 100 / total) : 100;
                Log.d("TAG", "upload " + (index + 1) + "/" + paths.size() + ": " + progress + "%");
            }
        });
    }
}
