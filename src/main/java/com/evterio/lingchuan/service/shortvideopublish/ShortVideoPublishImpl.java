/*
 * Runs queued short-video publish jobs on a background thread that the constructor starts. The
 * thread loops without end: while `isPublishing` is false it polls the queue, and when it gets a
 * job it closes the gate and posts `startPublish` through `HandlerUtils`. The chain then runs
 * through upload callbacks: `startPublish`, `uploadImage` for the cover, `uploadVideo` for the
 * file, then `createVideoClips` to post the create request. A failing upload stage retries, then
 * re-queues the job through `publish`. Every end of the chain calls `reset`, which reopens the
 * gate. `mCurrentPublish`, the two retry counters and `isPublishing` are shared between the loop
 * thread and whatever thread runs the callbacks.
 */
package com.evterio.lingchuan.service.shortvideopublish;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.shortvideopublish.IShortVideoPublish;
import com.evterio.base.service.shortvideopublish.ShortVideoPublishInfo;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.lingchuan.network.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Publishes queued jobs one at a time: cover upload, then video upload, then the create request.
 * isPublishing is true from the moment a job is taken until reset clears it.
 */
public class ShortVideoPublishImpl implements IShortVideoPublish {

    /**
     * Volatile because the loop thread reads it while `reset`, running on another thread, writes
     * it; without volatile the loop might never see the gate reopen.
     */
    private volatile boolean isPublishing = false;
    /**
     * The job in progress, read by every stage method; it is set by the loop and nulled by
     * `reset`.
     */
    private ShortVideoPublishInfo mCurrentPublish;
    /**
     * Cover upload retries used by the current job; it goes from 0 to 3 before the stage gives up.
     */
    private int imageUploadCount = 0;
    private int videoUploadCount = 0;

    /**
     * Never blocks: `poll` returns null at once on an empty queue, and the loop simply tries
     * again.
     */
    private Runnable looperRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                if (isPublishing) {
                    continue;
                }
                synchronized (publishQeque) {

                    mCurrentPublish = publishQeque.poll();
                    if (mCurrentPublish != null) {
                        // Set before posting so the loop skips polling until `reset`, which stops
                        // a second job from starting while this one runs.
                        isPublishing = true;
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                startPublish();
                            }
                        });
                    } else {
                        isPublishing = false;
                    }

                }
            }
        }
    };

    /**
     * FIFO and thread-safe, so `publish` may add from any thread while the loop polls.
     */
    private LinkedBlockingQueue<ShortVideoPublishInfo> publishQeque = new LinkedBlockingQueue<>();

    public ShortVideoPublishImpl() {
        // The thread has no exit from its loop, so it runs for as long as the process lives.
        new Thread(looperRunnable).start();
    }

    private void startPublish() {
        // A job already flagged complete is deleted and skipped without any upload, and the gate
        // is reopened at once.
        if (mCurrentPublish.isHasPublishComplete()) {
            mCurrentPublish.delete();
            reset();
        } else {
            Log.d("TAG", "开始上传：" + mCurrentPublish.getTitle());
            uploadImage();
        }
    }

    private void uploadImage() {
        List<String> coverLsit = new ArrayList<>();
        coverLsit.add(mCurrentPublish.getCover());
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {

            @Override
            public void onSuccess(IUpload.SrcType type, List<String> urls) {
                // A null or empty URL list counts as a failed upload, the same as `onError`.
                String imageUrl = urls != null && urls.size() > 0 ? urls.get(0) : "";
                if (!TextUtils.isEmpty(imageUrl)) {
                    mCurrentPublish.setCover(imageUrl);
                    mCurrentPublish.setCoverUploaded(true);
                    // The cover URL is not saved here; the next save in `uploadVideo` stores it
                    // together with the video state.
                    uploadVideo();
                } else {
                    mCurrentPublish.setCoverUploaded(false);
                    mCurrentPublish.save();
                    // The count goes 0, 1 and 2 into the retry branch, giving one first attempt
                    // plus three retries. At 3 the stage gives up.
                    if (imageUploadCount < 3) {
                        imageUploadCount++;
                        uploadImage();
                    } else {
                        imageUploadCount = 0;
                        ToastUtils.show("发布失败，请检查网络～");
                        // Giving up re-adds the same job to the queue through `publish`, which
                        // saves it. `reset` then opens the gate, so the loop may take this job
                        // again next.
                        publish(mCurrentPublish);
                        reset();
                    }
                }
            }

            @Override
            public void onError(IUpload.SrcType type, String error) {
                mCurrentPublish.setCoverUploaded(false);
                mCurrentPublish.save();
                if (imageUploadCount < 3) {
                    imageUploadCount++;
                    uploadImage();
                } else {
                    imageUploadCount = 0;
                    ToastUtils.show("发布失败，请检查网络～");
                    publish(mCurrentPublish);
                    reset();
                }
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, coverLsit);
    }

    private void uploadVideo() {
        List<String> videoList = new ArrayList<>();
        videoList.add(mCurrentPublish.getVideoPath());
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {

            @Override
            public void onSuccess(IUpload.SrcType type, List<String> urls) {
                String videoUrl = urls != null && urls.size() > 0 ? urls.get(0) : "";
                if (!TextUtils.isEmpty(videoUrl)) {
                    mCurrentPublish.setVideoPath(videoUrl);
                    mCurrentPublish.setVideoUploaded(true);
                    // Saved at once so the remote video URL and uploaded flag are kept before the
                    // create request is sent.
                    mCurrentPublish.save();
                    createVideoClips();
                } else {
                    mCurrentPublish.setVideoUploaded(false);
                    mCurrentPublish.save();
                    if (videoUploadCount < 3) {
                        videoUploadCount++;
                        uploadVideo();
                    } else {
                        videoUploadCount = 0;
                        ToastUtils.show("发布失败，请检查网络～");
                        publish(mCurrentPublish);
                        reset();
                    }
                }
            }

            @Override
            public void onError(IUpload.SrcType type, String error) {
                mCurrentPublish.setVideoUploaded(false);
                mCurrentPublish.save();
                if (videoUploadCount < 3) {
                    videoUploadCount++;
                    uploadVideo();
                } else {
                    videoUploadCount = 0;
                    ToastUtils.show("发布失败，请检查网络～");
                    publish(mCurrentPublish);
                    reset();
                }
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.VIDEO, videoList);
    }

    private void createVideoClips() {
        String baseUrl = Api.createVideoClips();
        JSONObject params = new JSONObject();
        // An empty title is sent as a default placeholder title instead.
        params.put("title", TextUtils.isEmpty(mCurrentPublish.getTitle()) ? "暂无标题" : mCurrentPublish.getTitle());
        params.put("thumbnail", mCurrentPublish.getCover());
        params.put("videourl", mCurrentPublish.getVideoPath());
        params.put("duration", mCurrentPublish.getDuration());
        params.put("width", mCurrentPublish.getWidth());
        params.put("height", mCurrentPublish.getHeight());
        params.put("videoSize", mCurrentPublish.getVideoSize());
        Log.d("http", "url:" + baseUrl);
        Log.d("http", "params:" + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, baseUrl, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject resultObject = JSON.parseObject(response);
                // If the response cannot be parsed or has no "code", no toast is shown and the job
                // is neither deleted nor re-queued; only `reset` runs.
                if (null != resultObject && resultObject.containsKey("code")) {
                    if (resultObject.getInteger("code").intValue() == 0) {
                        //发布成功
                        boolean success = true;
                        // `success` stays true unless `data.isRelease` exists and is not "yes",
                        // which switches the toast to the under-review message.
                        if (resultObject.containsKey("data") && resultObject.getJSONObject("data") != null && resultObject.getJSONObject("data").containsKey("isRelease")) {
                            String isRelease = resultObject.getJSONObject("data").getString("isRelease");
                            success = "yes".equals(isRelease);
                        }
                        if (success) {
                            ToastUtils.show("发布成功");
                        } else {
                            ToastUtils.show("发布成功, 正在审核中...");
                        }
                        // The job is flagged complete and saved before it is deleted.
                        mCurrentPublish.setHasPublishComplete(true);
                        mCurrentPublish.save();
                        mCurrentPublish.delete();
                    } else {
                        // 10103：标题含敏感词
                        if (resultObject.getInteger("code").intValue() == 10103) {
                            ToastUtils.show("标题包含敏感词");
                        } else {
                            ToastUtils.show(resultObject.getString("message"));
                        }
                    }
                }
                // Runs on every parsed response, success or not, so the loop is never left waiting
                // on this job.
                reset();
            }

            @Override
            public void onResponseError(Throwable e) {
                // On a transport error the job is not re-queued here; its earlier saves remain.
                ToastUtils.show("发布失败");
                e.printStackTrace();
                reset();
            }
        });
    }

    /**
     * Clears the gate so the loop takes the next job. Zeroing both counters gives the next job the
     * full number of attempts. The job is cleared before the gate opens, so a job the loop takes at
     * once is not cleared with it.
     */
    private void reset() {
        mCurrentPublish = null;
        isPublishing = false;
        imageUploadCount = 0;
        videoUploadCount = 0;
    }

    @Override
    public void publish(final ShortVideoPublishInfo info) {
        // Saved before queuing, so the job is stored even before the loop takes it.
        info.save();
        publishQeque.add(info);
    }
}
