/*
 * Hosts a web page inside a WebViewFragment under a title bar with back, close and share buttons.
 * The static launch methods decide by URL content whether to open this activity or another route.
 * While it is alive, the activity is registered on EventBus, so H5InfoMsg events can replace the
 * share data used by doShare. Back presses are posted as BackPressedEvent. Activity results go to
 * the fragment.
 */
package com.evterio.news.page.htmlcontent;

import android.support.v4.content.ContextCompat;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.H5InfoMsg;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/news/WebViewActivity")
public class WebViewActivity extends BaseActivity {
    private String url;
    private String titleStr;
    private WebViewFragment webViewFragment;
    private ShareInfo shareInfo;

    public static void launch(Context context, String url, String title, String module, String columnName) {
        // Records the click through the sensors service before routing, then continues exactly
        // like the three-argument launch.
        IService.getService(ISensors.class).clickModel(module, "", title, columnName);
        launch(context, url, title);
    }

    public static void launch(Context context, String url, String title) {

        // The checks run in order, so a URL with "ys_type=YS_XY_ACTIVITY" goes to the action web
        // page even if it also has the company markers. The second route needs all four
        // substrings: companyId, productId, type=sjzx and sourceId.
        if (url.contains("ys_type=YS_XY_ACTIVITY")) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", url);
            bundle.putString("WEB_TITLE", title);
            Router.launchActionWebvewActivity(context, bundle);
        } else if (url.contains("companyId") && url.contains("productId") && url.contains("type=sjzx") && url.contains("sourceId")) {
            Uri uri = Uri.parse(url);
            //企业名称
            String companyName = uri.getQueryParameter("companyName");
            //企业ID
            String companyId = uri.getQueryParameter("companyId");
            //应用ID
            String productId = uri.getQueryParameter("productId");
            //用于统计
            WordKeyTypeManger.PAGE_SOUCEID = uri.getQueryParameter("sourceId");

            Bundle bundle = new Bundle();
            bundle.putString("NEW_TIMES_COMPANY_NAME", companyName);
            bundle.putString("NEW_TIMES_COMPANY_ID", companyId);
            bundle.putString("NEW_TIMES_PRODUCT_ID", productId);
            Router.launchNewTimesHomeActivity(context, bundle);
        } else {
            Intent intent = new Intent(context, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", url);
            bundle.putString("WEB_TITLE", title);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_webview_layout);
        setImmersiveStatusBar(true, ContextCompat.getColor(this, R.color.white));
        StatusBarUtil.darkMode(this);

        EventBus.getDefault().register(this);
        // Extras are expected to hold WEB_URL, as put by launch; WEB_TITLE may be missing and
        // falls back to a default in initTitle.
        url = getIntent().getExtras().getString("WEB_URL");
        titleStr = getIntent().getExtras().getString("WEB_TITLE");
        initTitle();
        // After recreation the fragment manager restores the fragment in the container. Reusing it
        // avoids adding a second WebViewFragment on top of the first.
        if (savedInstanceState != null) {
            webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            if (webViewFragment != null) {
                return;
            }
        }
        webViewFragment = WebViewFragment.newInstance(url);
        getSupportFragmentManager().beginTransaction().add(R.id.container, webViewFragment).commitAllowingStateLoss();
    }

    private void initTitle() {
        RelativeLayout layout = findViewById(R.id.webTopLayout);
        layout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        ImageView leftButton = findViewById(R.id.leftButton);
        ImageView closeButton = findViewById(R.id.close_webview);
        closeButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.base_icon_back_black);
        closeButton.setImageResource(R.drawable.base_icon_close_black);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        closeButton.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        leftButton.setOnClickListener(v -> {
            // The back button goes through onBackPressed, so it posts the same event as the system
            // back key.
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ImageView rightButton = findViewById(R.id.rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(v -> {
            doShare(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rightButton.setImageResource(R.drawable.base_icon_more_black);

        TextView title = findViewById(R.id.title);
        title.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        // A missing or empty title shows the default caption "详情".
        title.setText(TextUtils.isEmpty(titleStr) ? "详情" : titleStr);
    }

    private void doShare(View v) {
        String pathUrl;
        // The share data is built from the page URL only once and then reused, unless
        // receiveH5Info has replaced it. The thumbnail and title are read from URL parameters, and
        // the title falls back to the launch title.
        if (shareInfo == null) {
            shareInfo = new ShareInfo();
            shareInfo.imgUrl = UtilsTools.decodeUrlInfo(url, "thumbnail=");
            String title = UtilsTools.decodeUrlInfo(url, "title=");
            if (!TextUtils.isEmpty(title)) {
                shareInfo.title = title;
            } else {
                shareInfo.title = TextUtils.isEmpty(titleStr) ? "" : titleStr;
            }
            shareInfo.description = getString(R.string.app_name);
            // The download flag is joined with "&" or "?" depending on whether the URL already has
            // a query. For example, "a?b=1" becomes "a?b=1&downloadTips=true", and "a" becomes
            // "a?downloadTips=true".
            pathUrl = !TextUtils.isEmpty(url) && url.contains("?") ? url + "&downloadTips=true" : url + "?downloadTips=true";
            shareInfo.pathUrl = pathUrl;
            shareInfo.isH5Link = true;
            shareInfo.copyShow = true;
            shareInfo.reportShow = false;
        } else {
            pathUrl = shareInfo.pathUrl;
        }
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
        // A final copy is needed because the lambda cannot capture pathUrl, which is assigned on
        // two branches.
        String finalPathUrl = pathUrl;
        IService.getService(IShare.class).addActionListener(() -> {
            // The copy action places the share link on the clipboard and confirms it with a toast.
            CopyUtils.copy(RippleApi.getInstance().getContext(), finalPathUrl);
            ToastUtils.show("复制成功");
            SensorsDataAutoTrackHelper.trackTabHost(finalPathUrl);
        });
        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
    }

    @Override
    public void onBackPressed() {
        BackPressedEvent event = new BackPressedEvent();
        event.type = 1;
        event.url = url;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are forwarded to the fragment without calling super, for example the picker
        // result from a file chooser.
        webViewFragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    public void receiveH5Info(final H5InfoMsg msg){
        String info = msg.info;
        if(TextUtils.isEmpty(info)){
            return;
        }
        // The message holds a JSON string. Missing keys become empty strings, and the link always
        // gets "&downloadTips=true" appended.
        JSONObject jsonObject = JSON.parseObject(info);
        if(jsonObject == null){
            return;
        }
        String imgUrl = jsonObject.containsKey("imgUrl")? jsonObject.getString("imgUrl") : "";
        String title = jsonObject.containsKey("title")? jsonObject.getString("title") : "";
        String desc = jsonObject.containsKey("desc")? jsonObject.getString("desc") : "";
        String link = jsonObject.containsKey("link")? jsonObject.getString("link") : "";
        shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        shareInfo.title = title;
        shareInfo.description = desc;
        shareInfo.pathUrl = link+"&downloadTips=true";
        shareInfo.isH5Link = true;
        shareInfo.copyShow = true;
        shareInfo.reportShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
