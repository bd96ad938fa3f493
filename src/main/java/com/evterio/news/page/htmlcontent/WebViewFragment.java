/*
 * Shows one web page in an X5 WebView, passes the user's login state to the page through the user
 * agent, and exposes a JavaScript bridge to it under the name "android". newInstance stores the
 * URL in the arguments. onCreateView reads it back, and initView sets up the view, its clients and
 * the user agent before loading the page. After each page load, a script rewrites links that open
 * in a new tab so they load in this same view, and then the listener is notified. refreshCache
 * runs again on every resume. Back presses arrive as BackPressedEvent over EventBus, for which the
 * fragment is registered from onCreateView until onDestroy.
 */
package com.evterio.news.page.htmlcontent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewFragment extends BasePageFragment {
    private static final String LOADURL = "load_url";
    /**
     * Set only through setUserVisibleHint; a type 0 back event is handled only while this is true.
     */
    private boolean isVisibleToUser = false;
    private String url;
    /**
     * Optional; called at the end of every onPageFinished, after the page scripts have been
     * queued.
     */
    private OnLoadFinishListener listener;

    public void setListener(OnLoadFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Callers must create the fragment this way, because onCreateView reads the URL from these
     * arguments and would fail on null arguments.
     */
    public static WebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(LOADURL, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Also forwards visibility to the shared RippleApi singleton, so the last fragment whose
        // visibility changed sets that value.
        RippleApi.getInstance().setVisibleToUser(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_webview_layout, container, false);
        url = getArguments().getString(LOADURL);
        initView(view);
        // Unregistering first keeps a second onCreateView on the same instance from registering
        // twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        return view;
    }

    private WebView x5WebView;
    private ProgressView progressView;
    private OpenFileWebChromeClient mOpenFileWebChromeClient;

    private void initView(View view) {
        x5WebView = view.findViewById(R.id.x5WebView);
        progressView = new ProgressView(view.getContext());
        // The progress bar is a 4dp-high, full-width child of the WebView that starts at 10; the
        // chrome client gets it so it can update the bar as the page loads.
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(view.getContext(), 4)));
        progressView.setColor(getActivity().getResources().getColor(R.color.blue));
        progressView.setProgress(10);
        x5WebView.addView(progressView);
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(getActivity(), progressView);
        x5WebView.setWebChromeClient(mOpenFileWebChromeClient);
        WebSettings webSettings = x5WebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);// 是否支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //开启调试
        WebView.setWebContentsDebuggingEnabled(true);
        // The original agent must be read before refreshCache runs, which appends login data to
        // it. Building from this saved value each time keeps repeated refreshes from stacking
        // markers; if refreshCache ran first, the string would begin with "null".
        oldUserAgient = webSettings.getUserAgentString();
        refreshCache();
        // Page scripts reach the bridge as window.android.
        x5WebView.addJavascriptInterface(new JavaScriptBridge(getActivity()), "android");
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("newtab:")) {
                        view.loadUrl(url.replace("newtab:", ""));
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError
                    error) {
                // 证书错误时中止连接
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Walks every anchor on the page and changes each one with target _blank to a
                // "newtab:" href with target _self, so a click navigates here and passes through
                // shouldOverrideUrlLoading.
                webView.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.href = 'newtab:'+link.href;link.setAttribute('target','_self');}}}");
                // These calls run only if the loaded page defines funWithApp and detailPageApp.
                webView.loadUrl("javascript:funWithApp()");
                // 隐藏logo
                webView.loadUrl("javascript:detailPageApp.hideLogoDiv();");
                super.onPageFinished(webView, s);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        // Loading comes last so the first request already carries the merged user agent and goes
        // through the clients set above.
        x5WebView.loadUrl(url);
    }

    private String oldUserAgient;

    @Override
    public void onResume() {
        super.onResume();
        refreshCache();
    }

    //每次Resume 都要刷新登陆状态
    public void refreshCache() {
        // Needs x5WebView, so it may only run after initView. A guest gets the current time in
        // milliseconds as userid, so that value changes on each call. The result looks like
        // "<original agent> #ys_app#{"userinfo":{...},"version":"1.0.0"}#ys_app#".
        final JSONObject userAgentObj = new JSONObject();
        JSONObject userInfo = new JSONObject();
        final boolean isLogined = IService.getService(IUserData.class).isLogined();
        userInfo.put("auth", isLogined ? "yes" : "no");
        userInfo.put("userid", isLogined ? IService.getService(IUserData.class).getUserId() : System.currentTimeMillis() + "");
        userInfo.put("headimgUrl", isLogined ? IService.getService(IUserData.class).getUserHead() : OnAirConsts.defaultHeadUrl);
        userInfo.put("nickname", isLogined ? IService.getService(IUserData.class).getNickName() : "游客");
        userAgentObj.put("userinfo", userInfo);
        userAgentObj.put("version", "1.0.0");
        String json = userAgentObj.toString();
        String mergeUA = oldUserAgient + " #ys_app#" + json + "#ys_app#";
        x5WebView.getSettings().setUserAgent(mergeUA);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view may never have been created if the fragment is destroyed before onCreateView.
        if (x5WebView != null) {
            x5WebView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBackPressed(BackPressedEvent event) {
        // Type 0 events are handled only by the visible fragment. It goes back in history, or
        // sends the user to the home screen when there is none, and then cancels delivery so no
        // later subscriber also acts. Other types are matched by URL and finish the activity when
        // there is no history.
        if (event.type == 0) {
            if (isVisibleToUser) {
                if (x5WebView.canGoBack()) {
                    x5WebView.goBack();
                } else {
                    backToHome();
                }
                EventBus.getDefault().cancelEventDelivery(event);
            }
        } else if (event.url.equals(url)) {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Launches the launcher's home screen, which leaves this activity running in the background
     * instead of finishing it.
     */
    private void backToHome() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to the chrome client without checking the request code.
        mOpenFileWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnLoadFinishListener {
        void onFinish();

    }
}
