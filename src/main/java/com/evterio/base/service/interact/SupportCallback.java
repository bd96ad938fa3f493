package com.evterio.base.service.interact;

/**
 * Results of the like requests of IInteract.
 */
public interface SupportCallback {

    /** Whether the user has liked the item, and its like count. */
    void supportStatus(boolean liked, int num);

    void addSupportSuccess(int num);

    void cancelSupportSuccess(int num);

    /** A like (isAdd) or unlike request failed. */
    void failed(boolean isAdd);
}
