package com.evterio.base.service.interact;

/**
 * Result of a page-view count: the new count, or an error message.
 */
public interface PvCallback {
    void onSuccess(int count);

    void onError(String error);
}
