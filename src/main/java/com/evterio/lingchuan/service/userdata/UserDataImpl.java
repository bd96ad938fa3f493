package com.evterio.lingchuan.service.userdata;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.lingchuan.network.Api;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user as the rest of the app sees it. Everything is read from the account store
 * (UserInfoManager) on each call, so a login or logout elsewhere shows at once. Logged out, every
 * getter returns "".
 */
public class UserDataImpl implements IUserData {

    private static UserDataImpl instance;

    private UserDataImpl() {
    }

    public static synchronized UserDataImpl getInstance() {
        if (instance == null) {
            instance = new UserDataImpl();
        }
        return instance;
    }

    @Override
    public boolean isLogined() {
        return UserInfoManager.isLogined();
    }

    @Override
    public String getUserId() {
        return UserInfoManager.getUserId();
    }

    @Override
    public String getNickName() {
        return UserInfoManager.getNickName();
    }

    @Override
    public String getUserHead() {
        return UserInfoManager.getHeadpic();
    }

    @Override
    public String getPhoneNum() {
        return UserInfoManager.getPhone();
    }

    @Override
    public String getDesc() {
        return UserInfoManager.getDesc();
    }

    @Override
    public String getSexy() {
        return UserInfoManager.getSex();
    }

    @Override
    public String getEmail() {
        return UserInfoManager.getEmail();
    }

    @Override
    public String getBirthday() {
        return UserInfoManager.getBirthday();
    }

    @Override
    public void loginOut() {
        UserInfoManager.clear();
    }

    /**
     * Asks the server whether the user may comment (speakStatus 1) or is muted (0). The callback
     * runs only for a reply with code 0; a failed check leaves the caller's input as it is.
     */
    @Override
    public void querySpeakStatus(CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        DefaultHttpManager.getInstance().callForStringData(1, Api.querySpeakStatus(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject json = JSON.parseObject(response);
                if (json != null && json.getIntValue("code") == 0 && json.getJSONObject("data") != null) {
                    if (callBack != null) {
                        callBack.status(json.getJSONObject("data").getIntValue("speakStatus") != 0);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "querySpeakStatus error: " + (t != null ? t.getMessage() : null));
            }
        });
    }
}
