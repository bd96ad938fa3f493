/*
 * Shows an expanded web page for a live event in a WebView, exposes a LiveData bridge to its
 * JavaScript, and takes part in the host activity's back handling. newInstance stores the url,
 * live id and session. onCreateView registers this fragment as LibLiveActivity's back listener,
 * and initView builds the final URL with the id and loads it. Links with the same scheme, host and
 * port as that URL stay in the WebView; others go to an external app through openWebPage.
 */
package com.live.tidemedia.juxian.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.util.liveutil.LiveData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 图文扩展页
 **/
public class WebExpandFragment extends Fragment implements LibLiveActivity.OnBackOnClickListener {

    private static final String ARG_PARAM1 = "url";
    private static final String ARG_PARAM2 = "id";
    private static final String ARG_PARAM3 = "session";

    private String mParam1;
    private String mParam2;
    private String mUrl = "";
    private String liveid;
    private String session;
    private WebView mWebView;
    private LibLiveActivity mActivity;
    /**
     * Static, so the three user fields are shared by every instance and are read into each
     * LiveData built in initView.
     */
    private static String liveUserName;
    private static String liveUserAvatar;
    private static String liveUserId;

    /**
     * Puts all three values into the arguments bundle under the keys that onCreate reads.
     */
    public static WebExpandFragment newInstance(String url, String liveid, String session) {
        WebExpandFragment fragment = new WebExpandFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        args.putString(ARG_PARAM2, liveid);
        args.putString(ARG_PARAM3, session);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            mUrl = getArguments().getString(ARG_PARAM1);
            liveid = getArguments().getString(ARG_PARAM2);
            session = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mActivity = (LibLiveActivity) getActivity();
        // Registers this fragment as the host's back listener; the host must be a LibLiveActivity,
        // or the cast above throws.
        mActivity.setOnBackListener(this);
        return inflater.inflate(R.layout.jx_fragment_blank, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initView(View view) {

        mWebView = (WebView) view.findViewById(R.id.web_view);
        final WebSettings webSettings = mWebView.getSettings();
        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setBuiltInZoomControls(false);
        mWebView.setWebViewClient(new BaseWebViewClient());
        mWebView.setWebChromeClient(new BaseWebChromeClient());
        if (mUrl != null && !mUrl.equals("")) {
            // Appends the query to the argument URL, not to mUrl, which already holds it when the
            // view is recreated. The origin check and the back check compare against this full
            // URL, e.g. base + "?id=42&type=1".
            mUrl = getArguments().getString(ARG_PARAM1) + "?id=" + liveid+"&type=1";
            // A new LiveData is registered under the JavaScript name juxian before loadUrl, so the
            // page being loaded can call it. The static user fields are read at this moment.
            LiveData liveData = new LiveData(getActivity(), liveUserName, liveUserAvatar, liveUserId);
            mWebView.addJavascriptInterface(liveData, "juxian");
            mWebView.loadUrl(mUrl);
        }
    }

    class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only links to other origins are diverted. Same-origin links fall through to the
            // default handling, which lets the WebView load them.
            if (!isSameOrigin(url)) {
                openWebPage(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        //复写WebViewClient类的onReceivedSslError方法，接收证书错误回调
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops loading any page whose certificate fails validation.
            handler.cancel();
        }
    }

    @Override
    public boolean onBackPressed() {

        // Returns true when the WebView has no history. It does not step back onto the
        // landing URL, and returns true in that case too.
        if (mWebView.canGoBack()) {
            // When the previous history entry is another page, the WebView steps back and the
            // method returns false. The check uses exact string equality with the full mUrl, so an
            // entry for the bare base URL does not count as the landing page.
            WebBackForwardList wbfList = mWebView.copyBackForwardList();
            if(wbfList.getCurrentIndex()>0){
                String url = wbfList.getItemAtIndex(wbfList.getCurrentIndex()-1).getUrl();
                if(!url.equals(mUrl)){
                    mWebView.goBack();
                } else {
                    return true;
                }
            }
            // Also returns false when the current index is 0, even though canGoBack was true.
            return false;
        } else {
            return true;
        }
    }

    class BaseWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);

        }
    }

    /**
     * Scheme and host are compared ignoring case, and ports exactly. getPort is -1 when no port is
     * written, so a URL without a port and one with its explicit default port count as different
     * origins. A null URL counts as foreign.
     */
    private boolean isSameOrigin(String url) {
        if (url == null || mUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(mUrl);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    /**
     * Opens the URL in whichever app handles ACTION_VIEW. If no app does, nothing happens. Any
     * exception, such as one from a missing activity, is ignored, so the link silently goes
     * nowhere.
     */
    public void openWebPage(String webPageUrl) {
        Intent intent;
        try {
            Uri uri = Uri.parse(webPageUrl);
            // 创建Intent
            intent = new Intent(Intent.ACTION_VIEW, uri);

            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }

        } catch (Exception e) {

        }


    }


    public WebExpandFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Loading empty content and clearing history stops the page. The view is removed from its
        // parent before destroy(), because a WebView should be out of the hierarchy when
        // destroyed; nulling the field lets a later onDetach skip this.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDetach();
    }

    /**
     * Forwards visibility changes to the Sensors analytics helper so fragment page views are
     * tracked.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
