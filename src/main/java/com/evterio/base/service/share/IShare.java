package com.evterio.base.service.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Sharing: shows the share panel for a ShareInfo and reports the outcome to the listeners added
 * before the call.
 */
public interface IShare {

    enum Platform {
        WECHAT,
        WECHAT_CIRCLE,
        QQ,
        SINA,
        COPY
    }

    interface IShareListener {
        void start(Platform platform);

        void onSuccess(Platform platform, ShareInfo shareInfo);

        void onCancel();

        void onError();
    }

    /** The "copy link" action of the panel. */
    interface IActionListener {
        void copy();
    }

    /** The "delete" action of the panel. */
    interface IDeleteListener {
        void onDelete();
    }

    /** The "report" action of the panel. */
    interface IReportListener {
        void report();
    }

    void share(Activity activity, ShareInfo shareInfo);

    /**
     * Replaces the share listener; null removes it.
     */
    void addShareListener(IShareListener listener);

    void addActionListener(IActionListener listener);

    void addDeleteListener(IDeleteListener listener);

    void addReportListener(IReportListener listener);

    /**
     * Activities forward their results here, for platforms that answer through them.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
