package com.evterio.usercenter.utils.userinfo;

import com.evterio.base.model.UserInfo;

/**
 * Writes a user returned by the server into the account store (UserInfoManager), which IUserData
 * reads. Saving a user logs it in.
 */
public class SaveUserInfoUtils {

    /**
     * A null user or a reply without data leaves the store unchanged.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null || userInfo.getData() == null) {
            return;
        }
        UserInfoManager.saveUserId(userInfo.getData().getId());
        UserInfoManager.saveNickName(userInfo.getData().getName());
        UserInfoManager.saveHeadpic(userInfo.getData().getThumbnail());
        UserInfoManager.savePhone(userInfo.getData().getPhone());
        UserInfoManager.saveSex(userInfo.getData().getSex());
        UserInfoManager.saveBirthday(userInfo.getData().getBirthday());
        UserInfoManager.saveEmail(userInfo.getData().getEmail());
        UserInfoManager.saveDesc(userInfo.getData().getUserDesc());
    }

    /**
     * Keeps the raw reply of a third-party registration as it came.
     */
    public static void saveThirdPlatformInfo(String info) {
        UserInfoManager.saveThirdPlatformInfo(info);
    }
}
