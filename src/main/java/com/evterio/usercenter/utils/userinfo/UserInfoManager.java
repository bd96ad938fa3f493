package com.evterio.usercenter.utils.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.evterio.base.RippleApi;

/**
 * The account store: the logged-in user's profile in its own SharedPreferences file. Nothing is
 * stored until a login saves the user, so the app starts logged out. Every getter returns "" for a
 * value that was never saved, never null.
 */
public class UserInfoManager {

    private static final String SP_NAME = "user_info";

    private static final String USER_ID = "userId";
    private static final String NICK_NAME = "nickName";
    private static final String HEAD_PIC = "headpic";
    private static final String PHONE = "phone";
    private static final String SEX = "sex";
    private static final String BIRTHDAY = "birthday";
    private static final String EMAIL = "email";
    private static final String DESC = "desc";
    private static final String THIRD_PLATFORM_INFO = "thirdPlatformInfo";

    private static SharedPreferences getSp() {
        return RippleApi.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static void save(String key, String value) {
        getSp().edit().putString(key, value == null ? "" : value).apply();
    }

    private static String read(String key) {
        String value = getSp().getString(key, "");
        return value == null ? "" : value;
    }

    /**
     * A user counts as logged in while a user id is stored.
     */
    public static boolean isLogined() {
        return read(USER_ID).length() > 0;
    }

    /**
     * Removes the whole profile, so every getter reads "" again and isLogined is false.
     */
    public static void clear() {
        getSp().edit().clear().apply();
    }

    public static void saveUserId(String userId) {
        save(USER_ID, userId);
    }

    public static String getUserId() {
        return read(USER_ID);
    }

    public static void saveNickName(String nickName) {
        save(NICK_NAME, nickName);
    }

    public static String getNickName() {
        return read(NICK_NAME);
    }

    public static void saveHeadpic(String headpic) {
        save(HEAD_PIC, headpic);
    }

    public static String getHeadpic() {
        return read(HEAD_PIC);
    }

    public static void savePhone(String phone) {
        save(PHONE, phone);
    }

    public static String getPhone() {
        return read(PHONE);
    }

    public static void saveSex(String sex) {
        save(SEX, sex);
    }

    public static String getSex() {
        return read(SEX);
    }

    public static void saveBirthday(String birthday) {
        save(BIRTHDAY, birthday);
    }

    public static String getBirthday() {
        return read(BIRTHDAY);
    }

    public static void saveEmail(String email) {
        save(EMAIL, email);
    }

    public static String getEmail() {
        return read(EMAIL);
    }

    public static void saveDesc(String desc) {
        save(DESC, desc);
    }

    public static String getDesc() {
        return read(DESC);
    }

    public static void saveThirdPlatformInfo(String info) {
        save(THIRD_PLATFORM_INFO, info);
    }
}
