/*
 * Hosts a Tencent X5 WebView that renders one article through a bundled local page and hands that
 * page the article data. loadData stores the content and doc id, then loads details.html. When any
 * page finishes, the client calls the page's getDetailsSuccess with the stored content and then
 * funWithApp, and then notifies the listener. refreshCache rebuilds the user agent from the agent
 * string captured at init, adding a JSON block of login info between "#ys_app#" markers.
 * Navigations under the asset detail directory stay in this view; every other non-null URL opens
 * in WebViewActivity.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.R;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class NewDetailWebView extends FrameLayout {

    /**
     * Prefix that decides which navigations stay inside this view; details.html, loaded by
     * loadData, sits under it.
     */
    private static final String DETAIL_PAGE_BASE = "file:///android_asset/detail/";

    // webview
    private WebView x5WebView;
    // JS调APP类
    private JavaScriptBridge javaScriptBridge;

    private OnLoadFinishListener onLoadFinishListener;

    /**
     * The user agent as it was before any change, so each refreshCache builds on this base instead
     * of stacking blocks.
     */
    private String oldUserAgient;
    /**
     * Raw text placed directly inside a JavaScript call as its argument, so it must already be a
     * valid script expression; if it is null, the page receives the literal null.
     */
    private String content;

    public NewDetailWebView(Context context) {
        this(context, null);
    }

    public NewDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.new_detail_withcomment_webitem_layout, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initWebView();
    }

    // 初始化Web
    private void initWebView() {
        x5WebView = (WebView) findViewById(R.id.x5WebView);

        // 针对JS的一些对话框
        x5WebView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = x5WebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);

        // 允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        // Must be read before refreshCache, which replaces the agent string.
        oldUserAgient = webSettings.getUserAgentString();

        // Relies on x5WebView being found and oldUserAgient being captured, so it cannot move
        // above those lines.
        refreshCache();

        javaScriptBridge = new JavaScriptBridge(getContext());
        // Page script reaches the bridge as the global object named "android".
        x5WebView.addJavascriptInterface(javaScriptBridge, "android");

        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Always returns true, so the WebView never navigates on its own: detail URLs are
                // reloaded here, others go to WebViewActivity, and null is dropped.
                if (s != null && s.startsWith(DETAIL_PAGE_BASE)) {
                    webView.loadUrl(s);
                } else if (s != null) {
                    // 外部链接在独立页面中打开
                    WebViewActivity.launch(webView.getContext(), s, "");
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书无效时取消加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // 页面加载完毕后把详情数据传给H5
                x5WebView.loadUrl("javascript:getDetailsSuccess(" + content + ")");
                // Runs after the content is handed over; the listener fires only after both
                // scripts are queued.
                x5WebView.loadUrl("javascript:funWithApp()");
                super.onPageFinished(webView, s);
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.onFinish();
                }
            }
        });

        // 首次根据当前大小设置
        setTextZoom(zoom(RippleApi.getInstance().getCurrentFontSize()));
    }

    /**
     * 刷新UserAgent中的用户信息
     */
    public void refreshCache() {
        // Produces {"userinfo":{"auth","userid","headimgUrl","nickname"},"version":"1.0.0"},
        // JSON-encoded and wrapped in "#ys_app#" markers after the original agent.
        JSONObject jo = new JSONObject();
        JSONObject jo2 = new JSONObject();
        boolean logined = IService.getService(IUserData.class).isLogined();
        jo2.put("auth", logined ? "yes" : "no");
        // A guest has no id, so the current time in milliseconds stands in, and it changes on each
        // call.
        String userId = logined ? IService.getService(IUserData.class).getUserId() : (System.currentTimeMillis() + "");
        jo2.put("userid", userId);
        String headImgUrl = logined ? IService.getService(IUserData.class).getUserHead() : OnAirConsts.defaultHeadUrl;
        jo2.put("headimgUrl", headImgUrl);
        String nickName = logined ? IService.getService(IUserData.class).getNickName() : "游客";
        jo2.put("nickname", nickName);

        jo.put("userinfo", jo2);
        jo.put("version", "1.0.0");
        String newUserAgent = oldUserAgient + " #ys_app#" + jo.toString() + "#ys_app#";
        x5WebView.getSettings().setUserAgent(newUserAgent);
    }

    /**
     * 通过Api获取字体的大小设置值textZoom设置WebView展示文字的大小
     * 默认（小15）：90，（中17）：100，（大19）：105，（特大21）：110
     */
    private int zoom(int currentTextSize) {
        // Any size other than the four listed keeps 100; for example 18 gives 100 and 19 gives
        // 105.
        int zoomValue = 100;
        if (currentTextSize == 15) {
            zoomValue = 90;
        } else if (currentTextSize == 17) {
            zoomValue = 100;
        } else if (currentTextSize == 19) {
            zoomValue = 105;
        } else if (currentTextSize == 21) {
            zoomValue = 110;
        }
        return zoomValue;
    }

    /**
     * 设置文字大小
     */
    public void setTextZoom(int value) {
        x5WebView.getSettings().setTextZoom(value);
    }

    /**
     * 设置H5加载完成的监听
     */
    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    /**
     * The WebView is detached from this layout before it is destroyed.
     */
    public void destroy() {
        if (x5WebView != null) {
            removeView(x5WebView);
            x5WebView.destroy();
        }
    }

    /**
     * content must be stored before loadUrl, because onPageFinished reads it when the page
     * finishes.
     */
    public void loadData(String content, String docId) {
        this.content = content;
        javaScriptBridge.setDocId(docId);
        x5WebView.loadUrl("file:///android_asset/detail/details.html");
    }

    public void onResume() {
        if (x5WebView != null) {
            x5WebView.onResume();
        }
    }

    /**
     * Called at the end of every finished page load, including navigations within the detail
     * directory.
     */
    public interface OnLoadFinishListener {

        /**
         * 加载完成
         */
        void onFinish();
    }
}
