package com.evterio.base.service.userdata;

/**
 * The signed-in user's data, kept on the device.
 */
public interface IUserData {

    boolean isLogined();

    String getUserId();

    String getNickName();

    String getUserHead();

    String getPhoneNum();

    String getDesc();

    String getSexy();

    String getEmail();

    String getBirthday();

    /**
     * Clears the signed-in user.
     */
    void loginOut();

    /**
     * Asks the server whether the user may comment (not muted); the answer arrives through
     * callBack.
     */
    void querySpeakStatus(CallBack callBack);
}
