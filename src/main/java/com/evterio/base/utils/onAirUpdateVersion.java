/*
 * Sends the installed version code to the check endpoint through DefaultHttpManager, and in the
 * callback chooses between an update dialog, a "latest version" toast or silence. The manual flag
 * is carried into the callback and decides whether the no-update and failure paths show anything.
 * Accepting the update hands the download URL to DownloadApk, which carries on in the background.
 */
package com.evterio.base.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.update.DownloadApk;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the latest Android version and offers the download when it is newer than
 * the installed one. The automatic check at start stays silent when there is nothing new; the
 * manual check from the "mine" page says so.
 */
public class onAirUpdateVersion {

    /**
     * Used for the version code, the dialog and the download, and it may be used long after the
     * request starts, once the reply arrives.
     */
    private final Activity activity;

    public onAirUpdateVersion(Activity activity) {
        this.activity = activity;
    }

    /**
     * GET &lt;base URL&gt;api/app/checkVersion {platform:"android", versionCode}; reply
     * {code, data:{versionCode:int, versionName, downloadUrl, updateContent}}.
     */
    public void CheckUpdateVersion(final boolean manual) {
        if (activity == null) {
            return;
        }
        // Captured before the request, so the reply is compared against the version that asked.
        final int currentCode = ApplicationUtils.getVersionCode(activity);
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("versionCode", String.valueOf(currentCode));
        DefaultHttpManager.getInstance().callForStringData(1, CommonApi.getBaseUrl() + "api/app/checkVersion", params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject data = null;
                        // Malformed JSON and any non-zero code both leave data null, which is
                        // treated as "no update".
                        try {
                            JSONObject object = JSON.parseObject(response);
                            if (object != null && object.getIntValue("code") == 0) {
                                data = object.getJSONObject("data");
                            }
                        } catch (Exception e) {
                            data = null;
                        }
                        // An update needs a strictly higher versionCode and a non-empty
                        // downloadUrl: with 12 installed, a reply of 13 with a URL shows the
                        // dialog, while 12 or a missing URL does not.
                        if (data != null && data.getIntValue("versionCode") > currentCode
                                && !TextUtils.isEmpty(data.getString("downloadUrl"))) {
                            showUpdateDialog(data);
                        } else if (manual) {
                            ToastUtils.show("当前已是最新版本");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // A network failure stays silent on the automatic check.
                        if (manual) {
                            ToastUtils.show("检查更新失败，请稍后重试");
                        }
                    }
                });
    }

    private void showUpdateDialog(JSONObject data) {
        // The reply can arrive after the activity has started finishing; in that case no dialog is
        // shown.
        if (activity.isFinishing()) {
            return;
        }
        final String url = data.getString("downloadUrl");
        String versionName = data.getString("versionName");
        String content = data.getString("updateContent");
        final CommonDialog dialog = new CommonDialog(activity);
        // For example, versionName "2.1" plus some content gives "发现新版本 v2.1", with the content on
        // the next line.
        StringBuilder message = new StringBuilder("发现新版本");
        if (!TextUtils.isEmpty(versionName)) {
            message.append(" v").append(versionName);
        }
        if (!TextUtils.isEmpty(content)) {
            message.append("\n").append(content);
        }
        dialog.setMessage(message.toString());
        dialog.setLeftButtonText("以后再说");
        dialog.setRightButtonText("立即更新");
        dialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; the download then continues in DownloadApk with no
                // further UI here.
                dialog.dismiss();
                DownloadApk.startDownload(activity, url, "版本更新");
            }
        });
        dialog.show();
    }
}
