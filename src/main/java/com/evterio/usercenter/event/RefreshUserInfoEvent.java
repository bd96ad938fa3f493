package com.evterio.usercenter.event;

/**
 * Posted on EventBus when the logged-in user changed (login, logout, profile saved); the Mine tab
 * redraws the user row on it.
 */
public class RefreshUserInfoEvent {

    public RefreshUserInfoEvent() {
    }
}
