/*
 * Shows the signed-in user's profile from the IUserData service and lets the user edit it. Most
 * rows open ModifyUserInfoActivity for a result. Head picture, nickname and description edits are
 * only held in pending fields until Save, which sends all three to the server. On creation,
 * checkStatus asks the server for the review state and may replace the shown values with ones
 * still pending review. Results arrive through onResult, which is not an override of
 * onActivityResult, so it runs only when a caller forwards the host activity's results to it.
 */
package com.evterio.usercenter.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.RoundImageView;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.event.RefreshUserInfoEvent;
import com.evterio.usercenter.modify.ModifyType;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.live.tidemedia.juxian.impl.CallBackUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserInfoFragment extends Fragment implements View.OnClickListener{

    private String TAG = "UserInfoFragment";
    private TextView save;
    private RoundImageView head;
    private TextView nickName;
    private TextView birthday;
    private TextView sex;
    private TextView phone;
    private TextView email;
    private TextView desc;
    private Button loginOff;

    private CommonLoadingDialog loadingDialog;

    private ImageView back;
    private TextView headStatus;
    private TextView nameStatus;
    private TextView descStatus;

    private LinearLayout headLayout;
    private LinearLayout nickLayout;
    private LinearLayout sexLayout;
    private LinearLayout desc_layout;
    private LinearLayout phoneLayout;
    private LinearLayout emailLayout;
    private LinearLayout bindLayout;
    private LinearLayout birthdayLayout;
    private LinearLayout logoff_layout;

    /**
     * Passed to glideOverride as both width and height for gallery thumbnails.
     */
    private int photoWidth = 200;

    /**
     * Request codes that onResult switches on; MODIFY_OTHER_CODE is shared by the birthday, sex,
     * phone, bind and email rows.
     */
    private static final int MODIFY_USERNAME_CODE = 4369;
    private static final int MODIFY_OTHER_CODE = 13107;
    private static final int MODIFY_USERDESC_CODE = 8738;

    /**
     * Pending edits that are not yet saved; an empty string means no pending change, and
     * checkModify then falls back to the stored value.
     */
    private String modifyHead = "";
    private String modifyName = "";
    private String modifyDesc = "";

    /**
     * Builds the fragment with an empty argument bundle; nothing reads the arguments.
     */
    public static UserInfoFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_userinfo,container,false);
        LinearLayout titleLayout = view.findViewById(R.id.titleLayout);
        // Status bar setup runs before any view is bound; setPaddingSmart pads the title bar so it
        // is not drawn under the immersive status bar.
        StatusBarUtil.darkMode(this.getActivity(), true);// 独立设置状态颜色
        StatusBarUtil.immersive(this.getActivity());// 独立设置沉浸式
        StatusBarUtil.setPaddingSmart(this.getActivity(), titleLayout);

        save = view.findViewById(R.id.save);
        headStatus = view.findViewById(R.id.headStatus);
        nameStatus = view.findViewById(R.id.nameStatus);
        descStatus = view.findViewById(R.id.descStatus);
        loginOff = view.findViewById(R.id.loginoff);

        // Tints the logout button's background with the app's main color; SRC_IN keeps the
        // drawable's shape and replaces its color.
        loginOff.getBackground().setColorFilter(MainColorUtils.getMainColor(this.getActivity()), PorterDuff.Mode.SRC_IN);

        back = view.findViewById(R.id.back);
        back.setImageResource(R.drawable.base_icon_back_black);

        head = view.findViewById(R.id.head);
        nickName = view.findViewById(R.id.nickname);
        birthday = view.findViewById(R.id.birthday);
        sex = view.findViewById(R.id.sex);
        phone = view.findViewById(R.id.phone);
        email = view.findViewById(R.id.email);
        desc = view.findViewById(R.id.desc);

        headLayout = view.findViewById(R.id.headLayout);
        nickLayout = view.findViewById(R.id.nickname_layout);
        sexLayout = view.findViewById(R.id.sex_layout);
        phoneLayout = view.findViewById(R.id.phone_layout);
        emailLayout = view.findViewById(R.id.email_layout);
        bindLayout = view.findViewById(R.id.bind_layout);
        birthdayLayout = view.findViewById(R.id.birthday_layout);
        logoff_layout = view.findViewById(R.id.logoff_layout);
        desc_layout = view.findViewById(R.id.desc_layout);

        save.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        back.setOnClickListener(this);

        birthdayLayout.setOnClickListener(this);
        desc_layout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        logoff_layout.setOnClickListener(this);
        loginOff.setOnClickListener(this);

        // Order matters: refreshUI fills fields from local data first, the dialog must exist
        // before Save can show it, and checkStatus answers asynchronously and may then overwrite
        // the fields with values pending review.
        refreshUI();
        initDialog();
        checkStatus();
        return view;
    }

    /**
     * Not cancellable by back or outside touch, so it stays up until one of modifyInfo's callbacks
     * dismisses it.
     */
    private void initDialog(){
        loadingDialog = new CommonLoadingDialog(this.getActivity());
        loadingDialog.setMessage("正在保存...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reads every field fresh from IUserData, so any pending name or description shown on screen
     * is replaced by the stored value; the head falls back to the user_head drawable.
     */
    private void refreshUI(){
        nickName.setText(IService.getService(IUserData.class).getNickName());
        birthday.setText(IService.getService(IUserData.class).getBirthday());
        sex.setText(IService.getService(IUserData.class).getSexy());
        email.setText(IService.getService(IUserData.class).getEmail());
        phone.setText(IService.getService(IUserData.class).getPhoneNum());
        desc.setText(IService.getService(IUserData.class).getDesc());

        ImageBinder.bind(head,IService.getService(IUserData.class).getUserHead(),R.drawable.user_head);
    }


    /**
     * Dispatches on the clicked view's id; an id with no branch, or logoff_layout's empty branch,
     * only reaches the tracking call below.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back){
            this.getActivity().finish();
        }else if(v.getId() == R.id.loginoff){
            // Logout steps: flag the focus list for refresh, record analytics, clear local user
            // data, post RefreshUserInfoEvent so listeners reload, pass an empty user id to
            // CallBackUtils, then close the activity.
            FocusChangeApi.getInstance().setRefreshItem(true);
            UMengAnalyticsApi.onProfileSignOff();
            IService.getService(IUserData.class).loginOut();
            EventBus.getDefault().post(new RefreshUserInfoEvent());
            CallBackUtils.updateUser("", OnAirConsts.COMPANY_ID, OnAirConsts.APP_CODE, 1, this.getActivity().getPackageName());
            this.getActivity().finish();
        }else if (v.getId() == R.id.birthday_layout) {
            ModifyUserInfoActivity.launchForResult(this.getActivity(), ModifyType.MODIFYBIRTHDAY, IService.getService(IUserData.class).getBirthday(),MODIFY_OTHER_CODE);
        }else if (v.getId() == R.id.nickname_layout) {
            ModifyUserInfoActivity.launchForResult(this.getActivity(), ModifyType.MODIFYNICKNAME,IService.getService(IUserData.class).getNickName(),MODIFY_USERNAME_CODE);
        }else if (v.getId() == R.id.sex_layout) {
            ModifyUserInfoActivity.launchForResult(this.getActivity(), ModifyType.MODIFYSEX,IService.getService(IUserData.class).getSexy(),MODIFY_OTHER_CODE);
        }else if (v.getId() == R.id.phone_layout) {
            // Unlike the other rows, phone passes the text on screen rather than the IUserData
            // value.
            ModifyUserInfoActivity.launchForResult(this.getActivity(), ModifyType.MODIFYPHONE,phone.getText().toString(),MODIFY_OTHER_CODE);
        }else if (v.getId() == R.id.bind_layout) {
            // Binding starts from an empty value instead of any current data.
            ModifyUserInfoActivity.launchForResult(this.getActivity(), ModifyType.MODIFYLOGINNAME,"",MODIFY_OTHER_CODE);
        }else if (v.getId() == R.id.email_layout) {
            ModifyUserInfoActivity.launchForResult(this.getActivity(), ModifyType.MODIFYEMAIL,IService.getService(IUserData.class).getEmail(),MODIFY_OTHER_CODE);
        }else if(v.getId() == R.id.desc_layout){
            ModifyUserInfoActivity.launchForResult(this.getActivity(), ModifyType.USER_DESC,IService.getService(IUserData.class).getDesc(),MODIFY_USERDESC_CODE);
        }else if(v.getId() == R.id.headLayout){
            // Opens the gallery limited to images in single-selection mode; the pick comes back
            // under PictureConfig.CHOOSE_REQUEST and is handled in onResult.
            PictureSelector.create(this.getActivity())
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .glideOverride(photoWidth,photoWidth)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }else if(v.getId() == R.id.logoff_layout){
        }else if(v.getId() == R.id.save){
            // Saving only happens here; head, name and description edits stay pending until this
            // click.
            checkModify();
        }
        // Runs for every click, including back and logout after finish() was called.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * For each of head, name and description, a pending value wins only if it is non-empty and
     * differs from the stored one. Example: modifyName "Amy", stored "Bob", modifyHead "" gives
     * endName "Amy" with hasName true, and endHead set to the stored head. If no field changed,
     * nothing is sent and no message is shown.
     */
    private void checkModify(){

        String endHead = "";
        boolean hasHead = false;
        if(!TextUtils.isEmpty(this.modifyHead) && !this.modifyHead.equals(IService.getService(IUserData.class).getUserHead())){
            endHead = this.modifyHead;
            hasHead = true;
        }else{
            endHead = IService.getService(IUserData.class).getUserHead();
        }

        String endName = "";
        boolean hasName = false;
        if(!TextUtils.isEmpty(this.modifyName) && !this.modifyName.equals(IService.getService(IUserData.class).getNickName())){
            endName = this.modifyName;
            hasName = true;
        }else{
            endName = IService.getService(IUserData.class).getNickName();
        }

        String endDesc = "";
        boolean hasDesc = false;
        if(!TextUtils.isEmpty(this.modifyDesc) && !this.modifyDesc.equals(IService.getService(IUserData.class).getDesc())){
            endDesc = this.modifyDesc;
            hasDesc = true;
        }else{
            endDesc = IService.getService(IUserData.class).getDesc();
        }

        // The dialog is shown before the request so it covers the whole round trip.
        if(hasHead || hasName || hasDesc) {
            loadingDialog.show();
            modifyInfo(endHead, endName, endDesc);
        }
    }

    /**
     * The body always carries all three fields, so unchanged ones are resent with their stored
     * values.
     */
    private void modifyInfo(final String endHead,final String endName,final String endDesc) {
        String url = Api.updateInfo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name",endName);
        jsonObject.put("thumbnail",endHead);
        jsonObject.put("userDesc",endDesc);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Dismissed first so the dialog closes whatever the response holds.
                loadingDialog.dismiss();
                JSONObject jsonObject = JSON.parseObject(response);
                // Code 0 stores all three values locally and posts RefreshUserInfoEvent; the
                // pending fields are not cleared here.
                if(jsonObject != null && jsonObject.containsKey("code")){
                    if(jsonObject.getIntValue("code") == 0){
                        UserInfoManager.saveNickName(endName);
                        UserInfoManager.saveHeadpic(endHead);
                        UserInfoManager.saveDesc(endDesc);
                        EventBus.getDefault().post(new RefreshUserInfoEvent());
                    }else if(jsonObject.getIntValue("code") == 10025){
                        // Code 10025 only shows the review labels and locks the three rows.
                        updateStatus(true);
                    }else if(jsonObject.getIntValue("code") == 10028){
                        // Code 10028 also locks the rows, then checkStatus fetches and shows the
                        // values under review.
                        updateStatus(true);
                        checkStatus();
                    }else {
                        // Any other code shows the server's message text.
                        ToastUtils.show(jsonObject.getString("message"));
                    }
                }else{
                    // A body that parses to null or has no code key gets a generic failure toast.
                    ToastUtils.show("修改失败");
                }
            }
            @Override
            public void onResponseError(Throwable e) {
                loadingDialog.dismiss();
                ToastUtils.show("修改失败");
            }
        });
    }

    //edittext自动回显
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled result leaves pending edits and the display as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Reads only the first item, matching the single-selection mode used when the
                    // gallery was opened.
                    String path = selectList.get(0).getPath();
                    uploadImage(path);
                    break;
                case MODIFY_USERNAME_CODE:
                    // The new name is shown at once but only kept as pending until Save.
                    modifyName = data.getStringExtra("modifyName");
                    nickName.setText(modifyName);
                    break;
                case MODIFY_USERDESC_CODE:
                    modifyDesc = data.getStringExtra("modifyDesc");
                    desc.setText(modifyDesc);
                    break;

                case MODIFY_OTHER_CODE:
                    // Fields edited through MODIFY_OTHER_CODE are reloaded from IUserData only
                    // when the result sets the refresh flag to true.
                    if(data.getBooleanExtra("refresh",false))
                    refreshUI();
                    break;
            }
        }
    }

    /**
     * Registers the listener before starting the upload. On success the first returned URL becomes
     * the pending head and is shown. On error the pending head is reset to "", so checkModify
     * falls back to the stored head.
     */
    private void uploadImage(String path){
        final List<String> imageList = new ArrayList<>();
        imageList.add(path);
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> list) {
                // An empty or null list leaves modifyHead and the shown picture unchanged.
                if (list != null && list.size() > 0) {
                    String url = list.get(0);
                    modifyHead = url;
                    ImageBinder.bind(head, modifyHead, R.drawable.user_head);
                }
            }

            @Override
            public void onError(IUpload.SrcType srcType, String s) {
                Log.e(TAG, "upload head pic error, msg:  " + s);
                modifyHead = "";
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, imageList);
    }

    /**
     * true shows the three review labels and makes the head, name and description rows
     * non-clickable so no edit can be started for them; false reverses both.
     */
    private void updateStatus(boolean show){
        if(show){
            headStatus.setVisibility(View.VISIBLE);
            nameStatus.setVisibility(View.VISIBLE);
            descStatus.setVisibility(View.VISIBLE);

            headLayout.setClickable(false);
            nickLayout.setClickable(false);
            desc_layout.setClickable(false);
        }else{
            headStatus.setVisibility(View.GONE);
            nameStatus.setVisibility(View.GONE);
            descStatus.setVisibility(View.GONE);

            headLayout.setClickable(true);
            nickLayout.setClickable(true);
            desc_layout.setClickable(true);
        }
    }

    /**
     * Asks the server for the user's record by id. When checkState is 0 (under review), the rows
     * are locked and the pending head, name and description are shown. When it is -1, only the
     * labels are hidden and the rows unlocked. Any other state also unlocks, saves the returned
     * record locally and redraws from IUserData.
     */
    private void checkStatus(){
        String url = Api.queryFansById();
        Map<String,String> params = new HashMap<>();
        params.put("id",IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d( "TAG","/queryFansById success: "+response);
                UserInfo userInfo = JSON.parseObject(response,UserInfo.class);
                // A null parse result, a non-zero code or missing data is ignored without any
                // message.
                if(userInfo != null && userInfo.getCode() == 0) {
                    if(userInfo.getData() != null) {
                        if (userInfo.getData().getCheckState() == 0) {//审核中
                            updateStatus(true);
                            ImageBinder.bind(head, userInfo.getData().getCheckThumbnail(), R.drawable.user_head);
                            nickName.setText(userInfo.getData().getCheckName());
                            desc.setText(userInfo.getData().getCheckUserDesc());
                        }else if (userInfo.getData().getCheckState() == -1) {
                            updateStatus(false);
                        }else {
                            updateStatus(false);
                            SaveUserInfoUtils.saveUserInfo(userInfo);
                            refreshUI();
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // Failures are only logged; the fields keep the local values from refreshUI.
                Log.d( "TAG","/queryFansById error: "+error.getMessage());
            }
        });
    }

    /**
     * The lifecycle overrides below only call super and then forward the same event to the Sensors
     * Data tracker.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
