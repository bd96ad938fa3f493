/*
 * Builds the "mine" page of the user center and routes each tap to the matching screen. Most
 * entries send a logged-out user to the login screen. onCreateView inflates and wires the view
 * once and caches it, then registers for EventBus and fetches the location if permission is
 * already held. Each time the page is shown, onPageShow redraws the login label and avatar and
 * sends three requests that set the circle-manager entry, the two count badges and the
 * server-checked profile. Runtime permission results pass through EasyPermissions back into
 * onPermissionsGranted or onPermissionsDenied. These either continue the live-stream launch or
 * start the location lookup.
 */
package com.evterio.usercenter;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.event.UpdateLocationEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.onAirUpdateVersion;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.bindcode.BindCodeActivity;
import com.evterio.usercenter.circlemanager.CircleManagerActivity;
import com.evterio.usercenter.collection.CollectionActivity;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.event.RefreshUserInfoEvent;
import com.evterio.usercenter.history.HistoryActivity;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.myfans.MyFansActivity;
import com.evterio.usercenter.mynotices.MyNoticesActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.recommend.RecommendActivity;
import com.evterio.usercenter.settings.SettingsActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Acts as the click listener for every entry on the page and as the EasyPermissions callback for
 * the camera/audio and location requests it makes itself.
 */
public class MineFragment extends BasePageFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the camera plus audio request made by the live entry; onPermissionsGranted
     * compares against it to tell the two requests apart.
     */
    private static final int CAMERA_AND_RECORD_AUDIO_PERMISSION = 1111;
    /**
     * Request code for the location request; onPermissionsGranted sends any code other than the
     * camera one to the location branch, so this value is never compared directly.
     */
    private static final int LOCATION_PERMISSION = 2222;
    /**
     * Cached root view; once set, onCreateView returns it unchanged, so the setup below runs only
     * for the first view creation of this fragment instance.
     */
    private View mView;
    private LinearLayout mUserInfo;
    private ImageView headpic1;
    private TextView versionText;
    private LinearLayout mUpdate;
    private TextView location;
    private LinearLayout liveLayout;
    private LinearLayout collectionLayout;
    private LinearLayout myFocusLayout;
    private LinearLayout mHistory;
    private LinearLayout mTask;
    private TextView logintxt;
    /**
     * Host activity captured at first view creation, used only to read the version name.
     */
    private Context content;
    private LinearLayout settingsLayout;
    private LinearLayout inviteCodeLayout;
    private LinearLayout recommendLayout;
    private LinearLayout myFansLayout;
    private LinearLayout circleManagerLayout;
    private LinearLayout messageManagerLayout;
    /**
     * Progress dialog shown during a user-requested location lookup and dismissed by both location
     * callbacks.
     */
    private CommonLoadingDialog loadingDialog;
    /**
     * Badge on the circle-manager entry, filled by countAllCirclesInfoNumByMemberId and hidden
     * when the count is not positive or the user is not a manager.
     */
    private TextView managersCount;
    /**
     * Badge on the message entry, filled by countInvitesByMemberId.
     */
    private TextView noticeCount;

    /**
     * 创建一个MineFragment实例
     */
    public static MineFragment newInstance() {
        // Sets an empty argument bundle; nothing in this class reads arguments back.
        Bundle bundle = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view avoids inflating twice and, more importantly, avoids registering
        // with EventBus a second time, which would throw for an already registered subscriber.
        if (mView != null) {
            return mView;
        }
        mView = inflater.inflate(R.layout.feuc_mine_fragment_layout, null);
        content = getActivity();
        logintxt = mView.findViewById(R.id.logintxt);
        location = mView.findViewById(R.id.location);
        mUserInfo = mView.findViewById(R.id.userinfo_layout);
        mUpdate = mView.findViewById(R.id.update_layout);
        mTask = mView.findViewById(R.id.mytask_layout);
        collectionLayout = mView.findViewById(R.id.mycollection_layout);
        myFocusLayout = mView.findViewById(R.id.myFocus_layout);
        mHistory = mView.findViewById(R.id.mHistory);
        liveLayout = mView.findViewById(R.id.liveLayout);
        settingsLayout = mView.findViewById(R.id.settingsLayout);
        inviteCodeLayout = mView.findViewById(R.id.inviteCodeLayout);
        recommendLayout = mView.findViewById(R.id.recommendLayout);
        myFansLayout = mView.findViewById(R.id.myFansLayout);
        circleManagerLayout = mView.findViewById(R.id.circleManagerLayout);
        messageManagerLayout = mView.findViewById(R.id.messageManagerLayout);
        versionText = mView.findViewById(R.id.version);
        headpic1 = mView.findViewById(R.id.headpic1);
        managersCount = mView.findViewById(R.id.managersCount);
        noticeCount = mView.findViewById(R.id.noticeCount);
        mHistory.setOnClickListener(this);
        location.setOnClickListener(this);
        myFansLayout.setOnClickListener(this);
        circleManagerLayout.setOnClickListener(this);
        messageManagerLayout.setOnClickListener(this);

        mUpdate.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        myFocusLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        mUserInfo.setOnClickListener(this);
        mTask.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        // Formats the app version into the label, for example a version name of 2.1.0 gives
        // "当前版本2.1.0".
        versionText.setText(String.format(Locale.CHINA,"当前版本%s", ApplicationUtils.getVersionName(content)));
        // This placeholder text also acts as state: onClick starts a lookup only while the label
        // shows exactly this string, and every failure path writes it back.
        location.setText("点击获取位置");

        // Paired with the onPageEnd call in onDestroyView.
        UMengAnalyticsApi.onPageStart(UMengAnalyticsApi.USERPAGE);
        // Registered once here and unregistered in onDestroy, which keeps updateLocationAddress
        // and refreshUserInfo live across view re-creation.
        EventBus.getDefault().register(this);
        loadingDialog = new CommonLoadingDialog(getActivity());
        loadingDialog.setMessage("正在获取位置...");
        // The message entry is always shown, while the circle-manager entry starts hidden until
        // queryIsManager finds managed circles.
        messageManagerLayout.setVisibility(View.VISIBLE);
        circleManagerLayout.setVisibility(View.GONE);
        // Only fills in the location silently; no permission prompt is shown on page creation.
        checkAllPermission();
        return mView;
    }


    /**
     * Requests the location without the dialog when both location permissions are already granted,
     * and otherwise does nothing, leaving the placeholder so a tap can ask for permission.
     */
    private void checkAllPermission() {
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            getLocationStr(false);
        }
    }

    @Override
    public void onDestroyView() {
        UMengAnalyticsApi.onPageEnd(UMengAnalyticsApi.USERPAGE);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the single register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts the current user id and shows data.sum on the message badge. A sum of 3 shows "3", and
     * 0 or below hides the badge. A non-zero code or a network error leaves the badge as it was.
     */
    private void countInvitesByMemberId() {
        String url = Api.countInvitesByMemberId();
        JSONObject params = new JSONObject();
        params.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responseData) {
                JSONObject jsonObject = JSON.parseObject(responseData);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    // Assumes a zero-code response always carries data.sum; a missing value would
                    // fail when unboxed to int.
                    int sum = jsonObject.getJSONObject("data").getInteger("sum");
                    if (sum > 0) {
                        noticeCount.setVisibility(View.VISIBLE);
                        noticeCount.setText(String.format(Locale.CHINA, "%d", sum));
                    } else {
                        noticeCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }

    /**
     * Applies the manager check: shows the circle-manager entry and loads its count, or hides both
     * entry and badge.
     */
    private void isManager(boolean isManager) {
        circleManagerLayout.setVisibility(isManager ? View.VISIBLE : View.GONE);
        if(isManager){
            countAllCirclesInfoNumByMemberId();
        }else{
            managersCount.setVisibility(View.GONE);
        }
    }

    /**
     * Same request and badge logic as countInvitesByMemberId, but against the circle count
     * endpoint and the managersCount badge.
     */
    private void countAllCirclesInfoNumByMemberId() {
        String url = Api.countAllCirclesInfoNumByMemberId();
        JSONObject params = new JSONObject();
        params.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responseData) {
                JSONObject jsonObject = JSON.parseObject(responseData);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    int sum = jsonObject.getJSONObject("data").getInteger("sum");
                    if (sum > 0) {
                        managersCount.setVisibility(View.VISIBLE);
                        managersCount.setText(String.format(Locale.CHINA, "%d", sum));
                    } else {
                        managersCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }


    //查询当前用户是否为管理员
    private void queryIsManager() {
        // Asks for the first page (five rows) of circles where this user is an active manager, and
        // treats any non-empty result list as proof of manager status. Zero rows means not a
        // manager.
        final String configUrl = Api.getCirclesByFansId();
        JSONObject params = new JSONObject();
        params.put("currentPage", 1);
        params.put("pageNum", 5);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("memberId", IService.getService(IUserData.class).getUserId());
        conditionParam.put("status", "1");
        conditionParam.put("isManager", "1");
        params.put("conditionParam", conditionParam);

        Log.d("http", "url: " + configUrl);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, configUrl, params.toString(), new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult responseData) {
                // Starts false so a non-zero code, a null body or an empty list all hide the
                // entry.
                boolean isManager = false;
                if(responseData != null && responseData.getCode() == 0){
                    if(responseData.getData() != null && responseData.getData().getResults() != null && responseData.getData().getResults().size() > 0){
                        isManager = true;
                    }
                }
                isManager(isManager);
            }

            @Override
            public void onResponseError(Throwable error) {
                // On a network error isManager is never called, so the entry keeps its previous
                // visibility, which is hidden on first show.
                error.printStackTrace();
            }
        });
    }

    /**
     * Shows the nickname when present, else the phone number, and "请登录" when logged out. The
     * avatar is bound in every case, and default_img covers a missing image.
     */
    public void initData() {
        if (IService.getService(IUserData.class).isLogined()) {
            if (CheckUtil.checkNotNull(IService.getService(IUserData.class).getNickName())) {
                logintxt.setText(IService.getService(IUserData.class).getNickName());
            } else {
                logintxt.setText(IService.getService(IUserData.class).getPhoneNum());
            }
        } else {
            logintxt.setText("请登录");
        }
        ImageBinder.bind(headpic1, IService.getService(IUserData.class).getUserHead(), R.drawable.default_img);
    }


    @Override
    public void onClick(View view) {
        // Every branch checks the id of the tapped view, and most gate on login and open
        // LoginActivity with argument 0 otherwise.
        int id = view.getId();
        if (id == R.id.update_layout) { //检查版本更新
            new onAirUpdateVersion(getActivity()).CheckUpdateVersion(true);
        } else if (id == R.id.userinfo_layout) { //个人信息
            if (IService.getService(IUserData.class).isLogined()) {
                UserInfoActivity.launch(getActivity());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.mHistory) {
            if (IService.getService(IUserData.class).isLogined()) {
                HistoryActivity.launch(getActivity(), "浏览历史", CollectionApi.TYPE_BROWSE);
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
            // The analytics click is recorded whether or not the user was sent to login.
            IService.getService(ISensors.class).clickModel("无", "无", "无", "浏览历史");
        } else if (id == R.id.mytask_layout) { //我的报料
            if (IService.getService(IUserData.class).isLogined()) {
                Router.launchMyUgcActivity(view.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
            IService.getService(ISensors.class).clickModel("无", "无", "无", "我的报料");
        } else if (id == R.id.liveLayout) {
            //我要直播
            if (IService.getService(IUserData.class).isLogined()) {
                // Launches live streaming straight away only when both camera and audio are
                // granted. Otherwise the request is made with its own code, and
                // onPermissionsGranted finishes the launch.
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    Router.launchStartLiveActivity(view.getContext());
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, CAMERA_AND_RECORD_AUDIO_PERMISSION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).setRationale("没有相关权限，是否允许权限申请？").build());
                }
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.mycollection_layout) { //我的收藏
            if (IService.getService(IUserData.class).isLogined()) {
                CollectionActivity.launch(getActivity(), "我的收藏", CollectionApi.TYPE_NEWS);
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
            IService.getService(ISensors.class).clickModel("无", "无", "无", "我的收藏");
        } else if (id == R.id.myFocus_layout) {  //我的关注
            if (IService.getService(IUserData.class).isLogined()) {
                Router.launchMyMediaNumActivity(view.getContext(), new Bundle());

            } else {
                LoginActivity.launch(getActivity(), 0);
            }
            IService.getService(ISensors.class).clickModel("无", "无", "无", "我的关注");
        } else if (id == R.id.settingsLayout) {
            // Settings is the one entry here that opens without a login check.
            SettingsActivity.launch(view.getContext());
            IService.getService(ISensors.class).clickModel("无", "无", "无", "系统设置");
        } else if (id == R.id.location) { //当前位置
            // Taps are ignored while a lookup is in progress or after a location is shown, because
            // the label then differs from the placeholder. A failed lookup restores the
            // placeholder so the user can tap again.
            if ("点击获取位置".equals(location.getText())) {
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    getLocationStr(true);
                } else {
                    // 申请定位权限
                    EasyPermissions.requestPermissions(
                            new PermissionRequest.Builder(this, LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .setRationale("没有相关权限，是否允许权限申请？")
                                    .build());
                }
            }
        } else if (id == R.id.recommendLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                RecommendActivity.launch(view.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.inviteCodeLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                BindCodeActivity.launch(view.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.myFansLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                MyFansActivity.launch(view.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.circleManagerLayout) { // 管理圈子
            if (IService.getService(IUserData.class).isLogined()) {
                CircleManagerActivity.launch(view.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.messageManagerLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                MyNoticesActivity.launch(view.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        }
        // Runs after every branch, so each tap on this page reaches the analytics auto-tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * isToast only decides whether the loading dialog appears. Silent lookups from page creation
     * or a permission grant skip it, while a tap shows it.
     */
    public void getLocationStr(boolean isToast) {
        if (isToast)
            loadingDialog.show();
        if (location != null)
            location.setText("正在获取位置...");
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation amapLocation) {
                // Dismissed unconditionally, covering silent lookups where the dialog was never
                // shown.
                loadingDialog.dismiss();
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    String currentLocation = "";
                    // Drops the province when it equals the city, to avoid repeating it. Province
                    // "A市", city "A市" and district "B区" give "A市B区", while province "C省", city
                    // "D市" and district "E区" give "C省D市E区".
                    if (amapLocation.getProvince().equals(amapLocation.getCity())) {
                        currentLocation = amapLocation.getCity() + amapLocation.getDistrict();
                    } else {
                        currentLocation = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict();
                    }
                    if (location != null)
                        location.setText(currentLocation);

                } else if (amapLocation != null && amapLocation.getErrorCode() == 12) {
                    ToastUtils.show("请先打开位置权限！");
                    location.setText("点击获取位置");
                } else {
                    ToastUtils.show("定位失败，请稍后重试！");
                    location.setText("点击获取位置");
                }
            }

            @Override
            public void onLocationFail(int errorCode) {
                loadingDialog.dismiss();
                ToastUtils.show("定位失败，请稍后重试！");
                location.setText("点击获取位置");
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLocationAddress(UpdateLocationEvent event) {
        if (location != null)
            location.setText(event.locationAddress);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted and/or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (CAMERA_AND_RECORD_AUDIO_PERMISSION == requestCode) {
            // The granted list can cover only some of the requested permissions, so both camera
            // and audio are checked again before launching.
            if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                Router.launchStartLiveActivity(getActivity());
            }
        } else {
            // Any grant not for the camera request is handled as a location grant and starts a
            // lookup without the dialog.
            getLocationStr(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(RefreshUserInfoEvent event) {
        // Redraws name and avatar from local user data when another screen reports a profile
        // change.
        initData();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shown for either request code, with no retry.
        ToastUtils.show("没有相关权限");
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        initData();
        queryIsManager();
        countInvitesByMemberId();
        checkStatus();
    }

    /**
     * Loads this user's profile from the server. Only when checkState is 1 does it save the
     * profile locally and then overwrite the label with its name and the avatar with its
     * thumbnail. Because this happens after initData, server data replaces the cached nickname or
     * phone number. Errors and other states leave the page unchanged.
     */
    private void checkStatus() {
        String url = Api.queryFansById();
        Map<String, String> params = new HashMap<>();
        params.put("id", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responseData) {
                UserInfo userInfo = JSON.parseObject(responseData, UserInfo.class);
                if (userInfo != null && userInfo.getCode() == 0 && userInfo.getData() != null) {
                    if (userInfo.getData().getCheckState() == 1) {
                        SaveUserInfoUtils.saveUserInfo(userInfo);

                        // 登陆状态的刷新
                        logintxt.setText(userInfo.getData().getName());
                        ImageBinder.bind(headpic1, userInfo.getData().getThumbnail(), R.drawable.default_img);

                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
            }
        });
    }
}
