package com.evterio.base.service.dynamic;

/**
 * Dynamic (user post) management.
 */
public interface IDynamic {

    interface DynamicCallback {
        void onTrash(boolean success);
    }

    /**
     * Moves the dynamic described by the JSON body params to the trash.
     */
    void trashContent(String params, DynamicCallback callback);
}
