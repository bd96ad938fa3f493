package com.evterio.base.service.push;

/**
 * Push notifications.
 */
public interface IPush {

    /** Sets push up; called once from the Application. */
    void init();
}
