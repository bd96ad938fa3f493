/*
 * Home screen whose bottom tabs and pages come from a menu list loaded from the server. onCreate
 * styles the status bar and opens a web page when the launch intent carries a type and a link. It
 * also binds the music PlayService, and on first launch shows the privacy dialog before asking for
 * the storage and location permissions. Granted permissions start a location lookup, posted as an
 * UpdateLocationEvent, and a version update check. Back presses go first to the video player, then
 * to a visible web view through EventBus, and otherwise to the launcher home screen. onDestroy
 * undoes the service binding and the download receiver, and logs out of chat.
 */
package com.evterio.shanxixian1.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayer;

import com.amap.api.location.AMapLocation;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.UpdateLocationEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.chat.IChat;
import com.evterio.base.ui.BaseAppCompatActivity;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.YSLoggerUtil;
import com.evterio.base.utils.onAirUpdateVersion;
import com.evterio.base.utils.update.DownloadApk;
import com.evterio.lingchuan.R;
import com.evterio.lingchuan.model.BottomMenusResult;
import com.evterio.lingchuan.network.Api;
import com.evterio.news.page.htmlcontent.BackPressedEvent;
import com.evterio.shanxixian1.ui.adapter.NewHomePagerAdapter;
import com.evterio.shanxixian1.ui.widget.HomeNewsAudioPlayLayout;
import com.evterio.shanxixian1.ui.widget.NoScrollViewPager;
import com.evterio.shanxixian1.ui.widget.TabView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends BaseAppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = HomeActivity.class.getSimpleName();
    private TabView tabView;
    private HomeNewsAudioPlayLayout newPlayLayout;
    private View emptyView;
    private RelativeLayout loadingView;
    private NoScrollViewPager viewPager;
    private NewHomePagerAdapter homePagerAdapter;
    private ServiceConnection mPlayServiceConnection;
    /**
     * One code is used for the first request and for every repeat, so both permission callbacks
     * filter on it.
     */
    private static final int REQUEST_CODE = 222;
    /** Set when a denied permission has been asked for again, so a second denial is accepted. */
    private boolean askedAgain = false;
    private UserPrivacyPolicyDialog userPrivacyPolicyDialog;//用户协议和隐私政策弹框

    /**
     * Extras are copied only when a bundle is given.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    private void checkAllPermission() {
        // If any of the four permissions is missing, all four are requested at once. The answer
        // comes back through onRequestPermissionsResult to the granted and denied callbacks. When
        // all four are already held, the location and update steps run at once.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            EasyPermissions.requestPermissions(this, "获取相关权限", REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            getLocationStr();
            update();
        }
    }

    /**
     * The update check is paired with a download broadcast receiver, which onDestroy unregisters.
     */
    private void update() {
        onAirUpdateVersion mUpdateFun = new onAirUpdateVersion(this);
        mUpdateFun.CheckUpdateVersion(false);//检查版本更新
        DownloadApk.registerBroadcast(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fecore_activity_home);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.immersive(this);
        handleIntent();
        initViews();
        bindPlayService();
        // FIRST_OPEN reads as true when never stored, so the dialog appears only until one of its
        // buttons stores false.
        boolean mFirstOpen = (boolean) SpManager.getInstance().get("FIRST_OPEN", true);
        if (mFirstOpen) {
            userPrivacyPolicyDialog = new UserPrivacyPolicyDialog(HomeActivity.this);
            // Both buttons clear FIRST_OPEN and go on to the permission check; they differ only in
            // the value stored under USER_AGREEMENT_KEY, false on the left and true on the right.
            userPrivacyPolicyDialog.setLeftButtonClickListener(v -> {
                SpManager.getInstance().set("FIRST_OPEN", false);
                SpManager.getInstance().set("USER_AGREEMENT_KEY", false);
                userPrivacyPolicyDialog.dismiss();
                checkAllPermission();
            });
            userPrivacyPolicyDialog.setRightButtonClickListener(v -> {
                userPrivacyPolicyDialog.dismiss();
                SpManager.getInstance().set("FIRST_OPEN", false);
                SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
                checkAllPermission();
            });
            userPrivacyPolicyDialog.show();
        } else {
            checkAllPermission();
        }
    }

    /**
     * 处理链接跳转
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        // A web page opens only when TYPE is present, not -1, and LINK_URL is non-empty; the type
        // value itself is not used further.
        int type = intent.getIntExtra("TYPE", -1);
        if (type == -1) return;
        String linkUrl = intent.getStringExtra("LINK_URL");
        if (TextUtils.isEmpty(linkUrl)) return;
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", linkUrl);
        Router.launchWebViewActivity(this, bundle, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState = new Bundle();//传入空 Bundle，不保存 Fragment 状态
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tabView = (TabView) findViewById(R.id.tabView);
        newPlayLayout = findViewById(R.id.newPlayLayout);
        emptyView = findViewById(R.id.emptyView);
        loadingView = findViewById(R.id.loadingView);
        homePagerAdapter = new NewHomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(homePagerAdapter);
        tabView.setViewPager(viewPager);
        // These are static player settings, so every JZVideoPlayer is held in portrait, both
        // normally and in full screen.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        queryBottomMenus();
        // The empty view doubles as a retry button that reloads the menus.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryBottomMenus();
            }
        });
    }

    /**
     * 查询底部菜单
     */
    private void queryBottomMenus() {
        // Loading is shown and the empty view hidden until the callback decides which of them to
        // reveal.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        String url = Api.queryMenusBaseInfoByProductId();
        YSLoggerUtil.e(TAG, "底部菜单栏请求URL--->>>" + url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, null, new DefaultHttpCallback<BottomMenusResult>() {
            @Override
            public void handleResponse(BottomMenusResult bottomMenusResult) {
                loadingView.setVisibility(View.GONE);
                // A response counts only if it is non-null, has code 0 and a non-empty menu list;
                // anything else shows the empty view for retry.
                if (null != bottomMenusResult && bottomMenusResult.getCode() == 0
                        && null != bottomMenusResult.getData() && bottomMenusResult.getData().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    tabView.setMenus(bottomMenusResult.getData());
                    // The tab view and the pager adapter get the same menu list, so tab positions
                    // match page positions.
                    homePagerAdapter.setMenus(bottomMenusResult.getData());
                    homePagerAdapter.notifyDataSetChanged();
                    // A 3dp elevation and translation with a background-shaped outline give the
                    // tab bar its shadow.
                    tabView.setElevation(DPUtils.dp2px(3));
                    tabView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                    tabView.setTranslationZ(DPUtils.dp2px(3));
                    // Selects the first menu page after each load.
                    viewPager.setCurrentItem(0);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A network error shows the same retry view as an unusable response and logs the
                // message.
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                YSLoggerUtil.e(TAG, "底部菜单栏请求失败响应--->>>" + e.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        newPlayLayout.onResume();
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to handle back, such as leaving full screen; when it
        // consumes the press nothing else runs.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // When the web view is set up and visible, a BackPressedEvent with type 0 is posted for
        // the web page to handle instead of leaving.
        if (RippleApi.getInstance().isWebViewInit() && RippleApi.getInstance().isVisibleToUser()) {
            BackPressedEvent backPressed = new BackPressedEvent();
            backPressed.type = 0;
            EventBus.getDefault().post(backPressed);
        } else {
            backToHome();
        }
    }

    /**
     * Starting the launcher's home intent sends the app to the background rather than finishing
     * this activity.
     */
    private void backToHome() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All playing videos are released whenever the screen pauses.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed, and the connection is kept so onDestroy can
     * unbind it.
     */
    private void bindPlayService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Each granted permission triggers its own step, so granting both location permissions
        // runs getLocationStr twice. For example, [COARSE, FINE] gives two lookups.
        // READ_EXTERNAL_STORAGE starts nothing.
        if (requestCode == REQUEST_CODE && !perms.isEmpty()) {
            for (String permission : perms) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {//定位
                    getLocationStr();
                }
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    update();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A repeat request happens only once, and only while none of the denied permissions is
        // permanently denied. askedAgain is set first, so a second denial falls through and
        // nothing happens. For example, with perms [WRITE, FINE] only the write permission is
        // asked for again.
        if (requestCode == REQUEST_CODE && perms.size() > 0 && !askedAgain && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            askedAgain = true;
            for (String permission : perms) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {//定位
                    // The first denied permission is requested again, once, under the same request code.
                    EasyPermissions.requestPermissions(this, "获取位置权限", REQUEST_CODE, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                    return;
                }
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    EasyPermissions.requestPermissions(this, "获取内存卡写入权限", REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    EasyPermissions.requestPermissions(this, "获取内存卡读取权限", REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    return;
                }
            }
        }
    }

    /**
     * The address is province, city and district, but when the province equals the city only city
     * and district are used. For example, province "A", city "A" and district "B" give "AB".
     */
    private void getLocationStr() {
        LocationManager.getGDLocationInfo(this, new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                    String address = "";
                    if (aMapLocation.getProvince().equals(aMapLocation.getCity())) {
                        address = aMapLocation.getCity() + aMapLocation.getDistrict();
                    } else {
                        address = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict();
                    }
                    UpdateLocationEvent locationEvent = new UpdateLocationEvent();
                    locationEvent.locationAddress = address;
                    EventBus.getDefault().post(locationEvent);
                } else {
                    // Only error code 12 produces a toast; every other failure, and
                    // onLocationFail, is silent.
                    if (null != aMapLocation && aMapLocation.getErrorCode() == 12) {
                        ToastUtils.show("请先打开位置权限！");
                    }
                }
            }

            @Override
            public void onLocationFail(int i) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each step undoes one made during creation: the service binding, the chat login and the
        // download receiver.
        super.onDestroy();
        unbindService(mPlayServiceConnection);
        IService.getService(IChat.class).loginOut();//退出聊天账号
        DownloadApk.unregisterBroadcast(this);
    }

    /**
     * A static nested class keeps no reference to the activity. On connect it takes the
     * PlayService from the binder and stores it in the RippleApi singleton.
     */
    private static class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PlayService playService = ((PlayService.PlayBinder) service).getService();
            RippleApi.getInstance().setPlayService(playService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
