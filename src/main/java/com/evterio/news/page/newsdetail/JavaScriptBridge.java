package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.news.event.H5InfoMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * The "android" object of the app's web pages. A page hands over its share info (JSON text
 * {imgUrl,title,desc,link}) and, on the detail page, the height of its content in CSS pixels;
 * both are posted on EventBus (H5InfoMsg, WebviewHeightEvent with this bridge's docId).
 */
public class JavaScriptBridge {
    private Context context;
    private String docId;

    public JavaScriptBridge(Context context) {
        this.context = context;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    @JavascriptInterface
    public void shareInfo(String info) {
        H5InfoMsg msg = new H5InfoMsg();
        msg.info = info;
        EventBus.getDefault().post(msg);
    }

    @JavascriptInterface
    public void setWebviewHeight(float height) {
        WebviewHeightEvent event = new WebviewHeightEvent();
        event.docId = docId;
        event.height = height;
        EventBus.getDefault().post(event);
    }
}
