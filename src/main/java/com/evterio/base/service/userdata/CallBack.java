package com.evterio.base.service.userdata;

/**
 * Answer of IUserData.querySpeakStatus.
 */
public interface CallBack {
    void status(boolean canSpeak);
}
