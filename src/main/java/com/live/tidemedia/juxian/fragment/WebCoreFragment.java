/*
 * Shows one web page in a WebView for the URL given in the arguments, and keeps every link inside
 * that view. onCreate reads the arguments and onCreateView inflates the layout. onViewCreated then
 * configures and loads the WebView before reporting the view to the Sensors analytics helper.
 * onDetach tears the WebView down, and the remaining lifecycle overrides only forward visibility
 * and resume events to that helper.
 */
package com.live.tidemedia.juxian.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**图文*/
public class WebCoreFragment extends Fragment {
    private LibLiveActivity mActivity;
    private static final String ARG_PARAM1 = "url";
    private static final String ARG_PARAM2 = "id";
    private static final String ARG_PARAM3 = "session";

    private String mParam1;
    private String mParam2;
    private String mUrl="";
    private String liveid;
    private String session;
    private WebView mWebView;

    /**
     * Stores the URL in the arguments bundle that onCreate reads back under the same key.
     */
    public static WebCoreFragment newInstance(String url, int id) {
        WebCoreFragment fragment = new WebCoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        args.putInt(ARG_PARAM2, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveid = getArguments().getString(ARG_PARAM2);
            mUrl = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * The host must be a LibLiveActivity, or the cast in this method throws ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mActivity = (LibLiveActivity)getActivity();
        return inflater.inflate(R.layout.jx_fragment_blank, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initView(View view){

        mWebView = (WebView) view.findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setBuiltInZoomControls(false);
        // A cached copy is used even when stale, and the network is used only when nothing is
        // cached, so a changed page may not appear until the cache is cleared.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebViewClient(new BaseWebViewClient());
        mWebView.setWebChromeClient(new BaseWebChromeClient());
        // A null or empty URL leaves the WebView blank.
        if (mUrl != null&&!mUrl.equals("")) {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Keeps navigation in this WebView: every link is loaded here, and returning true stops the
     * system from handling it elsewhere.
     */
    class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops loading any page whose certificate fails validation; this code
            // shows no error page.
            handler.cancel();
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

public WebCoreFragment() {
        // Required empty public constructor
        }

@Override
public void onDestroy() {
        super.onDestroy();
        }

@Override
public void onDetach() {
        // Loading empty content and clearing history stops the current page. The view is removed
        // from its parent before destroy(), because a WebView should be out of the view hierarchy
        // when destroyed.
        if (mWebView != null) {
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        mWebView.clearHistory();
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.destroy();
        // Nulling the field lets a later onDetach skip the cleanup.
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
