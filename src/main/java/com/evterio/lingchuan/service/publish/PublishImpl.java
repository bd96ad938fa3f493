package com.evterio.lingchuan.service.publish;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.lingchuan.network.Api;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a UGC post in the background, after the create screen has closed: the local images or
 * video are uploaded through IUpload first, then the post goes out with the uploaded urls. The
 * user learns the outcome from a toast. getPublishType is the kind of the post under way, null
 * when none is.
 */
public class PublishImpl implements IPublish {

    private static PublishImpl instance;

    private PublishInfo.PublishType publishType;

    private PublishImpl() {
    }

    public static synchronized PublishImpl getInstance() {
        if (instance == null) {
            instance = new PublishImpl();
        }
        return instance;
    }

    @Override
    public PublishInfo.PublishType getPublishType() {
        return publishType;
    }

    @Override
    public void startPublish(final PublishInfo publishInfo) {
        if (publishInfo == null) {
            return;
        }
        publishType = publishInfo.getType();
        List<String> source = publishInfo.getSource();
        if (source == null || source.isEmpty()) {
            createPost(publishInfo, new ArrayList<String>());
            return;
        }
        final IUpload.SrcType srcType = publishType == PublishInfo.PublishType.VIDEO
                ? IUpload.SrcType.VIDEO : IUpload.SrcType.IMAGE;
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType type, List<String> urls) {
                createPost(publishInfo, urls != null ? urls : new ArrayList<String>());
            }

            @Override
            public void onError(IUpload.SrcType type, String error) {
                Log.e("TAG", "publish upload error: " + error);
                ToastUtils.show("发布失败，请检查网络～");
                publishType = null;
            }
        });
        IService.getService(IUpload.class).upload(srcType, source);
    }

    /**
     * Sends the post with the uploaded urls: as "videos" for a video post, else as "images". The
     * author is the logged-in user.
     */
    private void createPost(PublishInfo info, List<String> urls) {
        JSONObject params = new JSONObject();
        params.put("title", info.getTitle());
        params.put("imgPath", info.getImgPath());
        params.put("content", info.getContent());
        params.put("contentHtml", info.getContentHtml());
        params.put("locationAddress", info.getLocationAddress());
        params.put("id", info.getId());
        params.put("parentId", info.getParentId());
        params.put("userId", info.getUserId());
        params.put("commentType", info.getCommentType());
        params.put("moduleNamePinyin", info.getModuleNamePinyin());
        params.put("isCache", info.getIsCache());
        params.put("src", info.getSrc());
        params.put("pageType", info.getPageType());
        params.put("publishType", info.getPublishType());
        if (info.getType() == PublishInfo.PublishType.VIDEO) {
            params.put("videos", urls);
        } else {
            params.put("images", urls);
        }
        IUserData userData = IService.getService(IUserData.class);
        params.put("releaseId", userData.getUserId());
        params.put("releaseName", userData.getNickName());
        params.put("releasePortrait", userData.getUserHead());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.publishPost(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                publishType = null;
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0) {
                    // A post that waits for review comes back with isRelease other than "yes".
                    JSONObject data = result.getJSONObject("data");
                    if (data != null && data.containsKey("isRelease") && !"yes".equals(data.getString("isRelease"))) {
                        ToastUtils.show("发布成功, 正在审核中...");
                    } else {
                        ToastUtils.show("发布成功");
                    }
                    // The user-post list still open under the create form reloads its first page.
                    EventBus.getDefault().post(new RefreshEvent());
                } else {
                    ToastUtils.show(result != null && result.getString("message") != null ? result.getString("message") : "发布失败");
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                publishType = null;
                Log.e("TAG", "publish error: " + (t != null ? t.getMessage() : null));
                ToastUtils.show("发布失败");
            }
        });
    }
}
