/*
 * Sharing and third-party sign-in. The platform SDKs (WeChat, QQ, Weibo through UMeng) cannot be
 * had here, so a share hands the content to the system's ACTION_SEND chooser, and third-party
 * sign-in is a plain stand-in.
 */
package com.evterio.share.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.share.view.ShareNormalDialog;

/**
 * Shows the share panel for a ShareInfo. A platform tap reports start to the share listener, hands
 * title, description and link to the chooser and reports onSuccess, or onError when no app can
 * take it. Copy, delete and report go to their listeners. Each listener is replaced by the next
 * add call; null removes it.
 */
public class ShareManager implements IShare, IThirdLogin {

    private IShareListener shareListener;
    private IActionListener actionListener;
    private IDeleteListener deleteListener;
    private IReportListener reportListener;

    @Override
    public void share(final Activity activity, final ShareInfo shareInfo) {
        if (activity == null || shareInfo == null) {
            return;
        }
        final ShareNormalDialog dialog = new ShareNormalDialog(activity);
        dialog.setListener(new ShareNormalDialog.OnItemClick() {
            @Override
            public void onClick(Platform platform) {
                dialog.dismiss();
                shareTo(activity, platform, shareInfo);
            }

            @Override
            public void copy() {
                dialog.dismiss();
                if (actionListener != null) {
                    actionListener.copy();
                }
            }

            @Override
            public void delete() {
                dialog.dismiss();
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
            }

            @Override
            public void report() {
                dialog.dismiss();
                if (reportListener != null) {
                    reportListener.report();
                }
            }
        });
        dialog.show();
        // The panel's views exist only once it is shown.
        dialog.copyVisibility(shareInfo.copyShow);
        dialog.reportVisibility(shareInfo.reportShow);
        dialog.deleteVisibility(shareInfo.deleteShow);
    }

    private void shareTo(Activity activity, Platform platform, ShareInfo shareInfo) {
        IShareListener listener = shareListener;
        if (listener != null) {
            listener.start(platform);
        }
        String title = configured("SHARE_TITLE_SWITCH", "SHARE_TITLE", shareInfo.title);
        String description = configured("SHARE_DESC_SWITCH", "SHARE_DESC", shareInfo.description);
        String url = configured("SHARE_URL_SWITCH", "SHARE_URL", shareInfo.pathUrl);
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(Intent.createChooser(send, "分享到" + platformName(platform)));
            if (listener != null) {
                listener.onSuccess(platform, shareInfo);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * The app's configured share text (SHARE_TITLE, SHARE_DESC, SHARE_URL from the config) takes
     * the place of the content's own when its switch is "1" (the config's on value) and it is not empty.
     */
    private static String configured(String switchKey, String valueKey, String own) {
        SpManager sp = SpManager.getInstance();
        String value = sp.get(valueKey);
        if ("1".equals(sp.get(switchKey)) && !TextUtils.isEmpty(value)) {
            return value;
        }
        return own;
    }

    private static String platformName(Platform platform) {
        switch (platform) {
            case WECHAT:
                return "微信";
            case WECHAT_CIRCLE:
                return "朋友圈";
            case QQ:
                return "QQ";
            case SINA:
                return "微博";
            default:
                return "";
        }
    }

    @Override
    public void addShareListener(IShareListener listener) {
        this.shareListener = listener;
    }

    @Override
    public void addActionListener(IActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void addDeleteListener(IDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public void addReportListener(IReportListener listener) {
        this.reportListener = listener;
    }

    /**
     * The chooser answers nothing back, so there is no result to pass on.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
