/*
 * Shows a launch screen, loads the remote global configuration and then opens the home screen.
 * onCreate makes the status bar transparent, starts the config request, restores the saved title
 * font size, wires the skip button and, if storage and location permissions are granted, asks for
 * a location to log. The config response is parsed off the main thread with fastjson, and its
 * fields are written into SpManager and RippleApi. Its welcome section picks either a remote image
 * with a configurable timer or the bundled image with a 2 s timer. Skip, a timer or an ad tap each
 * set isSkip so the home screen is launched once, and onDestroy removes the pending timers.
 */
package com.evterio.shanxixian1.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.YSLoggerUtil;
import com.evterio.lingchuan.R;
import com.evterio.lingchuan.model.CommentBean;
import com.evterio.lingchuan.model.ConfigModel;
import com.evterio.lingchuan.model.ConfigResult;
import com.evterio.lingchuan.model.LogoBean;
import com.evterio.lingchuan.model.NavigationBarBean;
import com.evterio.lingchuan.model.WelcomeModel;
import com.evterio.lingchuan.network.Api;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity {
    private final static String TAG = SplashActivity.class.getSimpleName();
    private ImageView adImage;
    private TextView skip;
    /**
     * Guard shared by the skip button, the ad tap and both timers; whichever sets it first decides
     * the exit, and later timers then do nothing.
     */
    private boolean isSkip = false;
    /**
     * Set only by a tap on the ad image; onResume reads it to go home once the web view returns,
     * so it stays false on the first resume.
     */
    private boolean toWebView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSplash();
        setContentView(R.layout.fecore_activity_splash_layout);
        skip = (TextView) findViewById(R.id.skip);
        adImage = (ImageView) findViewById(R.id.adImage);
        // The request is asynchronous and its callbacks use skip and adImage, which is why the
        // views are looked up before this call.
        queryConfig();
        // Falls back to 17 when no size has been stored yet.
        int fontSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 17);
        RippleApi.getInstance().setCurrentFontSize(fontSize);
        addListener();
        checkAllPermission();
    }

    /**
     * @Description 初始化SplashView以及显示位置等
     */
    private void initSplash() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Lets the view apply the insets first, then returns them with the top inset set to 0 so
        // the layout draws under the transparent status bar while left, right and bottom stay as
        // given.
        decorView.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
            // 只设置顶部状态栏
            return defaultInsets.replaceSystemWindowInsets(
                    defaultInsets.getSystemWindowInsetLeft(),
                    0,
                    defaultInsets.getSystemWindowInsetRight(),
                    defaultInsets.getSystemWindowInsetBottom());
        });
        ViewCompat.requestApplyInsets(decorView);
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
    }

    /**
     * @Description 检查所有相关的权限
     */
    private void checkAllPermission() {
        // If any of the four permissions is missing, no location is requested and the log gets
        // empty province, city and district; otherwise the location callback sends the log.
        if (!EasyPermissions.hasPermissions(this,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            loginUploadLog("", "", "");
        } else {
            getLocationStr();
        }
    }

    /**
     * @Description 使用高德地图获取位置字符串
     */
    private void getLocationStr() {
        LocationManager.getGDLocationInfo(getApplicationContext(), new MyGdLocationListener());
    }

    /**
     * @Description 上传地理位置信息
     */
    private void loginUploadLog(String province, String city, String address) {
        // Only logged-in users get an action log; for anyone else the call does nothing.
        if (!IService.getService(IUserData.class).isLogined()) {
            return;
        }
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.provice = province;
        statisticsInfo.city = city;
        statisticsInfo.district = address;
        IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);
    }

    /**
     * @Description 查询欢迎页和底部TAB配置
     */
    private void queryConfig() {
        YSLoggerUtil.e(TAG, "获取全局配置URL--->>>" + Api.queryConfig());
        // Non-empty bodies go through the parse pipeline below; empty bodies and request errors
        // both end in the default welcome image.
        DefaultHttpManager.getInstance().callForStringData(1,
                Api.queryConfig(), null, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        YSLoggerUtil.e(TAG, "获取全局配置成功响应--->>>" + response);
                        if (!TextUtils.isEmpty(response)) {
                            // Parsing runs on the io scheduler and the result is handled on the
                            // main thread because it touches views; a parse exception reaches the
                            // error consumer and shows the default image.
                            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                                emitter.onNext(response);
                            }).map(json -> JSON.parseObject(json, ConfigResult.class)).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(result -> {
                                        // A null result, a non-zero code, missing data, an empty
                                        // body or a request error all fall back to the bundled
                                        // welcome image with its own 2 s timer.
                                        if (result != null) {
                                            if (result.getCode() == 0) {
                                                ConfigModel configModel = result.getData();
                                                if (configModel != null) {
                                                    SpManager.getInstance().set("APP_MAIN_COLOR_KEY", configModel.getColor());
                                                    NavigationBarBean navigationBar = configModel.getNavigationBar();
                                                    // The selected tab color falls back to the main app
                                                    // color when the config has no navigation bar
                                                    // section.
                                                    if (navigationBar != null) {
                                                        SpManager.getInstance().set("APP_TAB_SELECTED_COLOR_KEY", navigationBar.getColor());
                                                    } else {
                                                        SpManager.getInstance().set("APP_TAB_SELECTED_COLOR_KEY", configModel.getColor());
                                                    }

                                                    // Stored as a Gson JSON string; a missing about
                                                    // section is written as the text "null".
                                                    SpManager.getInstance().set("APP_ABOUT_KEY", new Gson().toJson(configModel.getAbout()));

                                                    CommentBean comment = configModel.getComment();
                                                    if (comment != null) {
                                                        // A state of "1" sets the comment type to "no" and
                                                        // any other state sets "yes"; a missing comment
                                                        // section also gives "no".
                                                        if ("1".equals(comment.getState())) {
                                                            RippleApi.getInstance().setCommentType("no");
                                                        } else {
                                                            RippleApi.getInstance().setCommentType("yes");
                                                        }
                                                    } else {
                                                        RippleApi.getInstance().setCommentType("no");
                                                    }

                                                    // Posts the welcome timer synchronously, so the
                                                    // settings below are stored before that timer can
                                                    // fire.
                                                    configWelcome(configModel.getWelcomePage());
                                                    LogoBean logoBean = configModel.getLogo();
                                                    if (logoBean != null) {
                                                        SpManager.getInstance().setCommit("NEWS_TOP_LOGO_SHOW", logoBean.getShow());
                                                        SpManager.getInstance().setCommit("TOP_LOGO", logoBean.getImgUrl());
                                                    }
                                                    ConfigModel.ShareBean share = configModel.getShare();
                                                    if (share != null) {
                                                        SpManager.getInstance().set("SHARE_TITLE_SWITCH", share.getShareTitleSwitch());
                                                        SpManager.getInstance().set("SHARE_TITLE", share.getShareTitle());
                                                        SpManager.getInstance().set("SHARE_DESC_SWITCH", share.getShareDescSwitch());
                                                        SpManager.getInstance().set("SHARE_DESC", share.getShareDesc());
                                                        SpManager.getInstance().set("SHARE_URL_SWITCH", share.getShareUrlSwitch());
                                                        SpManager.getInstance().set("SHARE_URL", share.getShareUrl());
                                                    }

                                                    String baseMap = configModel.getBaseMap();
                                                    // Only a non-empty base map URL is handed to
                                                    // ImageBinder.
                                                    if (!TextUtils.isEmpty(baseMap)) {
                                                        ImageBinder.loadGetDrawable(SplashActivity.this, baseMap);
                                                    }
                                                    SpManager.getInstance().setCommit("PUT_GRAY", configModel.isPutGray());
                                                } else {
                                                    showDefaultWelcomeImage();
                                                }
                                            } else {
                                                showDefaultWelcomeImage();
                                            }
                                        } else {
                                            showDefaultWelcomeImage();
                                        }
                                    }, throwable -> showDefaultWelcomeImage());
                        } else {
                            showDefaultWelcomeImage();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        YSLoggerUtil.e(TAG, "获取全局配置失败响应--->>>" + error.getMessage());
                        showDefaultWelcomeImage();
                    }
                });
    }

    /**
     * Disables skip and the ad image first, so a tap after the timeout can neither open the web
     * view nor launch home again; home is opened only if nothing else set isSkip.
     */
    private final Runnable welcomeRunnable = () -> {
        skip.setEnabled(false);
        adImage.setEnabled(false);
        if (!isSkip) {
            isSkip = true;
            finishSelf(null);
        }
    };

    private final Runnable runnable = () -> {
        // Shares isSkip with the welcome timer, so home opens once when both are posted.
        if (!isSkip) {
            isSkip = true;
            finishSelf(null);
        }
    };

    /**
     * @Description 显示本地图片欢迎页
     */
    private void showDefaultWelcomeImage() {
        adImage.setImageResource(R.drawable.welcome);
        // Uses the separate runnable rather than welcomeRunnable, so the views stay enabled on
        // this path.
        HandlerUtils.postDelay(runnable, 2000);
    }

    /**
     * @Description adImage的匹配
     */
    private void configWelcome(WelcomeModel welcomePage) {
        // Returns before the skip button is shown, so only the 2 s default timer runs.
        if (welcomePage == null) {
            showDefaultWelcomeImage();
            return;
        }
        String showState = welcomePage.getShow(); // 是否显示，1显示0为不显示
        // Used unchanged when the page is hidden or displayTime is empty or not a number.
        int showTime = 2000; // 默认显示时间，单位2000毫秒
        if ("1".equals(showState)) { // 配置了欢迎页
            List<WelcomeModel.ImgsBean> imgs = welcomePage.getImgs();
            String imgUrl = "";
            String linkUrl = "";
            if (imgs != null && !imgs.isEmpty()) { // 图片信息
                // Only the first image of the list is used; a missing or empty list leaves both
                // URL and link empty.
                WelcomeModel.ImgsBean imgsBean = imgs.get(0);
                imgUrl = imgsBean.getImgUrl();
                linkUrl = imgsBean.getLink();
            }

            // 显示图片的填充模式
            if (TextUtils.isEmpty(imgUrl) || !UrlUtils.isGif(imgUrl)) {
                adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageBinder.bind(adImage, imgUrl, 0);
            } else {
                adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageBinder.bindGifFromNet(adImage, imgUrl, 0);
            }

            // 跳转
            if (!TextUtils.isEmpty(linkUrl)) {
                final String webUrl = linkUrl;
                // Setting isSkip stops the timer from also opening home, and toWebView makes
                // onResume open home when the user comes back from the web view.
                adImage.setOnClickListener(v -> {
                    isSkip = true;
                    toWebView = true;
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 0);
                    bundle.putString("WEB_URL", webUrl);
                    Router.launchWebViewActivity(v.getContext(), bundle, false);
                });
            }

            if (!TextUtils.isEmpty(welcomePage.getDisplayTime())) {
                String duration = welcomePage.getDisplayTime(); // 显示时间，单位秒
                try {
                    // Seconds to milliseconds, for example "3" gives 3000; on a parse failure the
                    // 2000 default is kept.
                    showTime = Integer.parseInt(duration) * 1000;
                } catch (NumberFormatException e) {
                    YSLoggerUtil.e(TAG, "displayTime--->>>" + duration);
                }
            }
        } else { // 没有配置欢迎页，显示本地图片欢迎页
            showDefaultWelcomeImage();
        }

        // Also reached when the show state is not "1", so the skip button and this timer appear
        // over the bundled image too.
        skip.setVisibility(View.VISIBLE);
        HandlerUtils.postDelay(welcomeRunnable, showTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toWebView) { // 点击跳转到了webView关闭
            finishSelf(null);
        }
    }

    /**
     * @Description 添加跳过事件
     */
    private void addListener() {
        // isSkip is set before launching so a timer that fires before onDestroy clears it does not
        // open home a second time.
        skip.setOnClickListener((v) -> {
            isSkip = true;
            finishSelf(null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * @Description 跳转首页
     */
    private void finishSelf(Bundle mBundle) {
        // Every caller in this class passes null, so home opens with no extras.
        HomeActivity.launch(this, mBundle);
        // Must follow the launch and precede finish so the slide animation applies to this
        // transition.
        overridePendingTransition(R.anim.slide_activiy_in, R.anim.slide_activity_out);
        finish();
    }

    /**
     * @ClassName 高德定位回调
     */
    private class MyGdLocationListener implements GdLocationInfoListener {
        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                int errorCode = aMapLocation.getErrorCode();
                // A successful fix logs province, city and district; error code 12 logs empty
                // values; other error codes and a null location log nothing.
                if (errorCode == AMapLocation.LOCATION_SUCCESS) {
                    loginUploadLog(aMapLocation.getProvince(), aMapLocation.getCity(),
                            aMapLocation.getDistrict());
                } else if (12 == errorCode) {
                    loginUploadLog("", "", "");
                }
            }
        }

        @Override
        public void onLocationFail(int errorCode) {
            // A failed location still logs, with empty place fields.
            loginUploadLog("", "", "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending default-image and welcome timers so they cannot open the home screen
        // after this activity is gone.
        HandlerUtils.clearRunnable(runnable);
        HandlerUtils.clearRunnable(welcomeRunnable);
    }

}
